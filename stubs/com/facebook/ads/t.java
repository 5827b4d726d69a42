// Facebook ads SDK stand-in: the native banner ad (an ad service, not rebuilt).
package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.internal.r.g;

public final class t extends q {
    public t(Context context, String placementId) {
        super(context, placementId, g.NATIVE_BANNER);
    }
}
