// Facebook ads SDK stand-in: passes a native ad controller's events to the app's native ad listener.
package com.facebook.ads;

import com.facebook.ads.internal.w.d_2;

public final class NativeAdBase$2 implements d_2.Listener {
    private final NativeAdBase ad;
    private final NativeAdListener listener;

    public NativeAdBase$2(NativeAdBase ad, NativeAdListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void loaded() {
        listener.onAdLoaded(ad);
    }

    @Override
    public void failed(AdError error) {
        listener.onError(error);
    }

    @Override
    public void clicked() {
        listener.onAdClicked();
    }

    @Override
    public void impression() {
        listener.onLoggingImpression();
    }
}
