// Stand-in for AdMob's interstitial (an ad service, not rebuilt): show() marks it shown; the ad is dismissed on the next main-loop turn.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public final AdLoad a = new AdLoad();
    /** Set once a loaded ad has been shown; read by tests. */
    public boolean shown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        a.load();
    }

    public void setAdListener(AdListener listener) {
        a.listener = listener;
    }

    public void show() {
        if (!a.loaded) {
            return;
        }
        a.loaded = false;
        shown = true;
        // Closes unseen here; the real interstitial stays on screen until the user dismisses it.
        AdLoad.post(new Runnable() {
            @Override
            public void run() {
                if (a.listener != null) {
                    a.listener.onAdClosed();
                }
            }
        });
    }
}
