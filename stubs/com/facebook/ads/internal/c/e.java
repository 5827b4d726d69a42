// Facebook ads SDK stand-in: the native ad request, fetched from AdConfig.serverUrl.
package com.facebook.ads.internal.c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.AdConfig;
import com.facebook.ads.AdError;
import com.facebook.ads.internal.error.AdErrorType;
import com.facebook.ads.internal.protocol.AdTrackers;
import com.facebook.ads.internal.util.http.UrlTask;
import com.facebook.ads.internal.util.json.JsonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class e {
    public interface Callback {
        void loaded(JSONObject data, AdTrackers trackers, byte[] icon);

        void failed(AdError error);
    }

    private final a_2 config;
    private Callback callback;

    public e(Context context, a_2 config) {
        this.config = config;
    }

    public void a(Callback callback) {
        this.callback = callback;
    }

    public void a(String bidPayload) {
        Map<String, String> extra = new HashMap<String, String>();
        if (config.d != null) {
            extra.putAll(config.d);
        }
        extra.put("template", config.b.name());
        extra.put("bid", bidPayload);
        final String url = AdConfig.requestUrl(config.a, config.c.name(), extra);
        Runnable fetch = new Runnable() {
            @Override
            public void run() {
                JSONObject data = null;
                AdTrackers trackers = null;
                byte[] icon = null;
                AdError error;
                try {
                    JSONObject json = UrlTask.getJson(url, config.e);
                    data = json.optJSONObject("data");
                    trackers = AdTrackers.from(json.optJSONObject("trackers"));
                    String iconUrl = JsonUtils.getString(data, "icon");
                    if (iconUrl != null && config.j == com.facebook.ads.internal.w.c_2.ALL) {
                        icon = UrlTask.get(iconUrl, null, config.e);
                    }
                    error = data == null ? new AdError(AdErrorType.NO_FILL.code, "No Fill") : null;
                } catch (IOException ex) {
                    error = new AdError(AdErrorType.NETWORK_ERROR.code, ex.toString());
                } catch (JSONException ex) {
                    error = new AdError(AdErrorType.SERVER_ERROR.code, ex.toString());
                }
                post(data, trackers, icon, error);
            }
        };
        if (url == null) {
            fetch.run();
        } else {
            UrlTask.background(fetch);
        }
    }

    private void post(final JSONObject data, final AdTrackers trackers, final byte[] icon, final AdError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (error != null) {
                    callback.failed(error);
                } else {
                    callback.loaded(data, trackers, icon);
                }
            }
        });
    }
}
