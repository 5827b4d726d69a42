// Facebook ads SDK stand-in: what an interstitial ad adapter reports to its loader.
package com.facebook.ads.internal.adapters;

import com.facebook.ads.internal.error.AdError;

public interface InterstitialAdListener {
    void onAdLoaded(InterstitialAd ad);

    void onAdImpression();

    void onAdError(InterstitialAd ad, AdError error);

    void onAdClicked();
}
