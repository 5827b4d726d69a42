// Facebook ads SDK stand-in: passes interstitial events to the app's listener on the main thread.
package com.facebook.ads.internal.d;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public final class e implements Handler.Callback {
    static final int LOADED = 0;
    static final int ERROR = 1;
    static final int DISPLAYED = 2;
    static final int DISMISSED = 3;
    static final int CLICKED = 4;
    static final int IMPRESSION = 5;

    public InterstitialAdListener c;
    private InterstitialAd ad;
    private final Handler handler = new Handler(Looper.getMainLooper(), this);

    public void a(InterstitialAd ad) {
        this.ad = ad;
    }

    void send(int event, AdError error) {
        handler.obtainMessage(event, error).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message m) {
        InterstitialAdListener to = c;
        if (to == null) {
            return true;
        }
        if (m.what == LOADED) {
            to.onAdLoaded(ad);
        } else if (m.what == ERROR) {
            to.onError((AdError) m.obj);
        } else if (m.what == DISPLAYED) {
            to.onInterstitialDisplayed();
        } else if (m.what == DISMISSED) {
            to.onInterstitialDismissed();
        } else if (m.what == CLICKED) {
            to.onAdClicked();
        } else {
            to.onLoggingImpression();
        }
        return true;
    }
}
