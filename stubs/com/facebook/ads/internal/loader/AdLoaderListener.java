// Facebook ads SDK stand-in: what an ad loader reports to its owner (override what is needed).
package com.facebook.ads.internal.loader;

import com.facebook.ads.internal.adapters.AdBase;
import com.facebook.ads.internal.adapters.InterstitialAd;
import com.facebook.ads.internal.error.AdError;

public abstract class AdLoaderListener {
    public void onAdLoaded(AdBase ad) {
    }

    public void onAdError(AdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void showInterstitial(InterstitialAd ad) {
    }

    public void onRewardedVideoCompleted() {
    }

    public void onRewardedVideoClosed() {
    }

    public void onRewardServerSucceeded() {
    }

    public void onRewardServerFailed() {
    }

    public void onLoggingImpression() {
    }
}
