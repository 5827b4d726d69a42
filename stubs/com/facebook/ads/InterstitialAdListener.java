// Facebook ads SDK stand-in: the interstitial ad listener (called on the main thread).
package com.facebook.ads;

public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    /** The ad failed to load or to show. */
    void onError(AdError error);

    /** The ad was shown. */
    void onInterstitialDisplayed();

    /** The shown ad was closed. */
    void onInterstitialDismissed();

    /** The ad was clicked. */
    void onAdClicked();

    /** The ad's impression was logged. */
    void onLoggingImpression();
}
