// Stand-in for AdMob's internal ad state: loads (no fill = code 3 unless MobileAds.setTestFill(true)) and reports on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdLoad {
    AdListener listener;
    boolean loaded;

    /** Whether an ad is loaded and not yet shown. */
    public boolean a() {
        return loaded;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    void load() {
        final boolean fill = MobileAds.fill;
        loaded = false;
        // The listener is read when the result arrives, so one set after loadAd still hears it.
        post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(3);
                }
            }
        });
    }
}
