// Facebook ads SDK stand-in: the native banner ad (an ad service, not rebuilt).
package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.internal.r.g;

public final class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId, g.NATIVE_BANNER);
    }
}
