// Facebook ads SDK stand-in: what a rewarded video ad reports to its loader.
package com.facebook.ads.internal.adapters;

public interface RewardedVideoAdListener {
    void onAdLoaded(RewardedVideoAd ad);

    void onAdError(RewardedVideoAd ad);

    void onAdImpression();

    void onAdClicked();

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();

    void onRewardServerSucceeded();

    void onRewardServerFailed();

    void onLoggingImpression();
}
