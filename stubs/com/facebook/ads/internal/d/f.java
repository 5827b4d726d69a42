// Facebook ads SDK stand-in: the interstitial controller; loads through InterstitialAdLoader.
package com.facebook.ads.internal.d;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.internal.adapters.AdBase;
import com.facebook.ads.internal.adapters.InterstitialAd;
import com.facebook.ads.internal.error.AdError;
import com.facebook.ads.internal.loader.AdLoader;
import com.facebook.ads.internal.loader.AdLoaderConfig;
import com.facebook.ads.internal.loader.AdLoaderListener;
import com.facebook.ads.internal.loader.InterstitialAdLoader;
import com.facebook.ads.internal.placement.AdPlacement;

public final class f extends AdLoaderListener {
    private final Context context;
    private final String placementId;
    /** The foreground tracker; {@code b.b} is true while the app is in the background. */
    public final g b;
    public AdLoader c;
    public final a_2 d = new a_2();
    public final e e;
    public d_2 f;

    public f(Context context, String placementId, e events) {
        this.context = context;
        this.placementId = placementId;
        this.e = events;
        b = g.get(context);
    }

    public void a() {
        if (d.a(a_2.a_3.LOADING, "load()")) {
            return;
        }
        f = null;
        c = new InterstitialAdLoader(context, new AdLoaderConfig(placementId, AdPlacement.INTERSTITIAL));
        c.load(this);
    }

    /** Reports a failed show with the given code; the loaded ad stays loaded. */
    public void a(int code) {
        d.a = a_2.a_3.LOADED;
        f = null;
        e.send(e.ERROR, new com.facebook.ads.AdError(code, "the ad can't be shown now"));
    }

    @Override
    public void onAdLoaded(AdBase ad) {
        if (!d.a(a_2.a_3.LOADED, "onAdLoaded()")) {
            e.send(e.LOADED, null);
        }
    }

    @Override
    public void onAdError(AdError error) {
        d.a = a_2.a_3.IDLE;
        e.send(e.ERROR, new com.facebook.ads.AdError(error.type.code, error.message));
    }

    @Override
    public void onAdClicked() {
        e.send(e.CLICKED, null);
    }

    @Override
    public void showInterstitial(InterstitialAd ad) {
        Activity activity = b.current();
        if (activity == null) {
            a(1011);
            return;
        }
        if (f == null) {
            f = new d_2(e, this, c);
        }
        ad.show(activity, f, f);
    }
}
