// Facebook ads SDK stand-in: downloads ad media into the app's cache before an ad counts as loaded.
package com.facebook.ads.internal.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.internal.util.http.UrlTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class VideoPreloader {
    private final File dir;
    private final List<String> urls = new ArrayList<String>();
    private final Map<String, File> files = new ConcurrentHashMap<String, File>();

    public VideoPreloader(Context context) {
        dir = new File(context.getCacheDir(), "ad_media");
    }

    public void add(String url) {
        if (!TextUtils.isEmpty(url)) {
            urls.add(url);
        }
    }

    public List<String> urls() {
        return urls;
    }

    public File file(String url) {
        return url == null ? null : files.get(url);
    }

    /** Downloads the queued URLs off the main thread, then runs {@code then} on the main thread. */
    public void load(final Runnable then) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (urls.isEmpty()) {
            main.post(then);
            return;
        }
        UrlTask.background(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    try {
                        byte[] bytes = UrlTask.get(url, null, UrlTask.TIMEOUT_MS);
                        dir.mkdirs();
                        File file = new File(dir, Integer.toHexString(url.hashCode()));
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            out.write(bytes);
                        } finally {
                            out.close();
                        }
                        files.put(url, file);
                    } catch (IOException e) {
                        Log.w("AudienceNetwork", "caching " + url + ": " + e);
                    }
                }
                main.post(then);
            }
        });
    }
}
