// Facebook ads SDK stand-in: the native ad listener (called on the main thread).
package com.facebook.ads;

public interface NativeAdListener {
    void onAdLoaded(Ad ad);

    void onError(AdError error);

    void onLoggingImpression();

    void onAdClicked();
}
