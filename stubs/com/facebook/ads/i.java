// Facebook ads SDK stand-in: the interstitial ad (an ad service, not rebuilt).
package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.internal.d.e;
import com.facebook.ads.internal.d.f;

public final class i implements a_2 {
    /** Passes events to the app's listener, set in {@code a.c}. */
    public final e a;
    public final f b;

    public i(Context context, String placementId) {
        a = new e();
        a.a(this);
        b = new f(context, placementId, a);
    }

    /** Loads an ad; the result reaches the listener. Allowed again once a shown ad is dismissed. */
    public void a() {
        b.a();
    }
}
