// Facebook ads SDK stand-in: the kinds of ad a loader loads (sent as ad_type).
package com.facebook.ads.internal.placement;

public enum AdPlacement {
    INTERSTITIAL, REWARDED_VIDEO;

    public enum RewardedVideoType {
        REWARDED_VIDEO, REWARDED_PLAYABLE, REWARDED_VIDEO_CHOOSE_YOUR_OWN_AD
    }
}
