// Facebook ads SDK stand-in: HTTP for ads; a task fires tracking URLs off the main thread.
package com.facebook.ads.internal.util.http;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UrlTask {
    public static final int TIMEOUT_MS = 10000;
    private final Map<String, String> params;

    public UrlTask(Context context, Map<String, String> params) {
        this.params = params;
    }

    /** GETs each URL, with the params as query, on a background thread. */
    public void execute(final String... urls) {
        background(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    try {
                        get(url, params, TIMEOUT_MS);
                    } catch (IOException e) {
                        Log.w("AudienceNetwork", "tracking " + url + ": " + e);
                    }
                }
            }
        });
    }

    public static void background(Runnable task) {
        Thread thread = new Thread(task, "ads");
        thread.setDaemon(true);
        thread.start();
    }

    public static String url(String base, Map<String, String> params) {
        Uri.Builder url = Uri.parse(base).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    url.appendQueryParameter(param.getKey(), param.getValue());
                }
            }
        }
        return url.build().toString();
    }

    /** GETs the URL: the body, or an IOException on failure or an HTTP status of 400 and up. */
    public static byte[] get(String url, Map<String, String> params, int timeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url(url, params)).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /** GETs a JSON object; an empty body (or a null URL: no server) gives an empty object. */
    public static JSONObject getJson(String url, int timeoutMs) throws IOException, JSONException {
        String body = url == null ? "" : new String(get(url, null, timeoutMs), "UTF-8").trim();
        return new JSONObject(body.isEmpty() ? "{}" : body);
    }
}
