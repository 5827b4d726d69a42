// Facebook ads SDK stand-in: turns a rewarded video player's broadcasts into listener calls.
package com.facebook.ads.internal.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.ads.internal.view.video.broadcast.RewardedVideoBroadcastAction;

public final class RewardedVideoAdReceiver extends BroadcastReceiver {
    public final String uniqueId;
    private final RewardedVideoAdRequest ad;
    private final RewardedVideoAdListener listener;

    public RewardedVideoAdReceiver(String uniqueId, RewardedVideoAdRequest ad, RewardedVideoAdListener listener) {
        this.uniqueId = uniqueId;
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (RewardedVideoBroadcastAction event : RewardedVideoBroadcastAction.values()) {
            if (event.getAction(uniqueId).equals(intent.getAction())) {
                switch (event) {
                    case REWARDED_VIDEO_COMPLETE:
                        listener.onRewardedVideoCompleted();
                        break;
                    case REWARDED_VIDEO_ERROR:
                        listener.onAdError(ad);
                        break;
                    case REWARDED_VIDEO_AD_CLICK:
                        listener.onAdClicked();
                        break;
                    case REWARDED_VIDEO_IMPRESSION:
                        listener.onAdImpression();
                        listener.onLoggingImpression();
                        break;
                    case REWARDED_VIDEO_CLOSED:
                        listener.onRewardedVideoClosed();
                        break;
                    case REWARD_SERVER_SUCCESS:
                        listener.onRewardServerSucceeded();
                        break;
                    case REWARD_SERVER_FAILED:
                        listener.onRewardServerFailed();
                        break;
                    default:
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            }
        }
    }
}
