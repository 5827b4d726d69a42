// Facebook ads SDK stand-in: the interstitial ad (an ad service, not rebuilt).
package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.internal.d.e;
import com.facebook.ads.internal.d.f;

/**
 * Unlike the SDK's InterstitialAd, this stub has no show() or destroy().
 */
public final class InterstitialAd implements Ad {
    /** Passes events to the app's listener, set in {@code a.c}. */
    public final e a;
    public final f b;

    public InterstitialAd(Context context, String placementId) {
        a = new e();
        a.a(this);
        b = new f(context, placementId, a);
    }

    /** Loads an ad; the result reaches the listener. Allowed again once a shown ad is dismissed. */
    public void loadAd() {
        b.a();
    }
}
