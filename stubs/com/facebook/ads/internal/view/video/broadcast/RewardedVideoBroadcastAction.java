// Facebook ads SDK stand-in: the broadcasts a rewarded video's player sends.
package com.facebook.ads.internal.view.video.broadcast;

public enum RewardedVideoBroadcastAction {
    REWARDED_VIDEO_COMPLETE, REWARDED_VIDEO_ERROR, REWARDED_VIDEO_AD_CLICK, REWARDED_VIDEO_IMPRESSION,
    REWARDED_VIDEO_CLOSED, REWARD_SERVER_SUCCESS, REWARD_SERVER_FAILED, REWARDED_VIDEO_ACTIVITY_DESTROYED;

    public String getAction(String uniqueId) {
        return "com.facebook.ads.rewarded_video." + name() + ":" + uniqueId;
    }
}
