/*
 * Loads a parsed rewarded-video response into a RewardedVideoAdRequest. The response yields one of
 * three kinds: a single video, a playable, or a choose-your-own set of videos. A local broadcast
 * receiver keyed to the ad's uniqueId is registered for the player's events. Media is then
 * preloaded, or the playable is loaded, and the load task or the ad reports back through a
 * listener. That listener forwards each event to the loader's listener. On error it also destroys
 * the ad and releases the loader. show uses the ad stored by onAdLoaded.
 */
package com.facebook.ads.internal.loader;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.facebook.ads.AdErrorLogger;
import com.facebook.ads.internal.adapters.AdBase;
import com.facebook.ads.internal.adapters.RewardedVideoAd;
import com.facebook.ads.internal.adapters.RewardedVideoAdListener;
import com.facebook.ads.internal.adapters.RewardedVideoAdReceiver;
import com.facebook.ads.internal.adapters.RewardedVideoAdRequest;
import com.facebook.ads.internal.adapters.RewardedVideoLoadTask;
import com.facebook.ads.internal.adapters.RewardedVideoMultiLoadTask;
import com.facebook.ads.internal.adapters.data.AdDataParser;
import com.facebook.ads.internal.adapters.data.MultiVideoAdData;
import com.facebook.ads.internal.adapters.data.VideoAdData;
import com.facebook.ads.internal.cache.VideoPreloader;
import com.facebook.ads.internal.error.AdError;
import com.facebook.ads.internal.error.AdErrorType;
import com.facebook.ads.internal.placement.AdPlacement.RewardedVideoType;
import com.facebook.ads.internal.protocol.AdDefinition;
import com.facebook.ads.internal.protocol.AdRequest;
import com.facebook.ads.internal.protocol.AdTrackers;
import com.facebook.ads.internal.view.video.broadcast.RewardedVideoBroadcastAction;

import java.util.Map;

import org.json.JSONObject;

/**
 * Loads ad responses into rewarded video ads.
 */
public final class RewardedVideoAdLoader extends AdLoader {

    public RewardedVideoAdLoader(Context context, AdLoaderConfig config) {
        super(context, config);
    }


    @Override
    protected final void loadAd(final AdBase adBase, AdRequest request, AdTrackers trackers, Map<String, Object> parsedResponseMap) {
        // The caller must pass a RewardedVideoAdRequest, or this cast throws.
        final RewardedVideoAdRequest ad = (RewardedVideoAdRequest) adBase;
        Context context = this.context;
        RewardedVideoAdListener videoListener =
                new RewardedVideoAdListener() {
                    @Override
                    public final void onAdLoaded(RewardedVideoAd rewardedVideoAd) {
                        // Storing the ad here is what lets show() later find a RewardedVideoAd.
                        loadedAd = rewardedVideoAd;
                        listener.onAdLoaded(rewardedVideoAd);
                    }

                    @Override
                    public final void onAdError(RewardedVideoAd ad) {
                        // Every failure reaches the loader's listener as INTERNAL_ERROR with a
                        // null message, whatever the cause. Destroy and release run only after
                        // that notification.
                        listener.onAdError(new AdError(AdErrorType.INTERNAL_ERROR, null));
                        destroyAd(ad);
                        release();
                    }

                    @Override
                    public final void onAdImpression() {
                        listener.onAdImpression();
                    }

                    @Override
                    public final void onAdClicked() {
                        listener.onAdClicked();
                    }

                    @Override
                    public final void onRewardedVideoCompleted() {
                        listener.onRewardedVideoCompleted();
                    }

                    @Override
                    public final void onRewardedVideoClosed() {
                        listener.onRewardedVideoClosed();
                    }

                    @Override
                    public final void onRewardServerSucceeded() {
                        listener.onRewardServerSucceeded();
                    }

                    @Override
                    public final void onRewardServerFailed() {
                        listener.onRewardServerFailed();
                    }

                    @Override
                    public final void onLoggingImpression() {
                        listener.onLoggingImpression();
                    }
                };
        boolean clearTextAllowed = config.clearTextAllowed;
        String userId = config.userId;
        ad.context = context;
        ad.listener = videoListener;
        // The loaded flag is reset before loading. The same object is handed to the load tasks.
        ad.loaded.set(false);
        ad.placementId = (String) parsedResponseMap.get("placementId");
        ad.requestTime = (Long) parsedResponseMap.get("requestTime");
        // The "definition" entry must be present here, since its ttl is read without a null check.
        // The value is copied onto adData below.
        int ttl = ((AdDefinition) parsedResponseMap.get("definition")).ttl;
        ad.userId = userId;
        // The prefix is the text before the first underscore. For example, "123_456" gives "123",
        // and a null id gives "".
        ad.placementPrefix = ad.placementId != null ? ad.placementId.split("_")[0] : "";
        boolean chooseYourOwnAd = "choose_your_own_ad_rewarded_video".equals(parsedResponseMap.get("data_model_type"));
        ad.adData = AdDataParser.parse(chooseYourOwnAd, (JSONObject) parsedResponseMap.get("data"));
        // The response's "data_model_type" decides which kind to use. When it marks a
        // choose-your-own ad, isPlayable is never evaluated, so adData is cast to VideoAdData only
        // for the single-ad kinds.
        ad.type = chooseYourOwnAd ? RewardedVideoType.REWARDED_VIDEO_CHOOSE_YOUR_OWN_AD
                : RewardedVideoAdRequest.isPlayable((VideoAdData) ad.adData, true) ? RewardedVideoType.REWARDED_PLAYABLE
                : RewardedVideoType.REWARDED_VIDEO;
        ad.adData.setUserId(ad.userId);
        ad.adData.ttl = ttl;
        // An empty URL is only checked for the plain video kind. Playables and choose-your-own ads
        // skip this test.
        if (ad.type == RewardedVideoType.REWARDED_VIDEO && TextUtils.isEmpty(((VideoAdData) ad.adData).video.url)) {
            // A rewarded video without a video URL cannot be loaded
            RewardedVideoAdListener adListener = ad.listener;
            AdErrorLogger.log(2003);
            // ad.listener is videoListener, so this ends in INTERNAL_ERROR for the loader's
            // listener, destroyAd and release.
            adListener.onAdError(ad);
        } else {
            ad.receiver = new RewardedVideoAdReceiver(ad.uniqueId, ad, videoListener);
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(ad.context);
            RewardedVideoAdReceiver receiver = ad.receiver;
            IntentFilter filter = new IntentFilter();
            // Every action name is derived from the receiver's uniqueId, so one ad's player
            // broadcasts reach only that ad's receiver.
            filter.addAction(RewardedVideoBroadcastAction.REWARDED_VIDEO_COMPLETE.getAction(receiver.uniqueId));
            filter.addAction(RewardedVideoBroadcastAction.REWARDED_VIDEO_ERROR.getAction(receiver.uniqueId));
            filter.addAction(RewardedVideoBroadcastAction.REWARDED_VIDEO_AD_CLICK.getAction(receiver.uniqueId));
            filter.addAction(RewardedVideoBroadcastAction.REWARDED_VIDEO_IMPRESSION.getAction(receiver.uniqueId));
            filter.addAction(RewardedVideoBroadcastAction.REWARDED_VIDEO_CLOSED.getAction(receiver.uniqueId));
            filter.addAction(RewardedVideoBroadcastAction.REWARD_SERVER_SUCCESS.getAction(receiver.uniqueId));
            filter.addAction(RewardedVideoBroadcastAction.REWARD_SERVER_FAILED.getAction(receiver.uniqueId));
            filter.addAction(RewardedVideoBroadcastAction.REWARDED_VIDEO_ACTIVITY_DESTROYED.getAction(receiver.uniqueId));
            broadcastManager.registerReceiver(receiver, filter);
            if (ad.type == RewardedVideoType.REWARDED_VIDEO) {
                VideoPreloader preloader = new VideoPreloader(context);
                VideoAdData videoData = (VideoAdData) ad.adData;
                // Assets are queued on the preloader first. The load task handed to preloader.load
                // then reports the outcome through ad.listener and the shared loaded flag.
                ad.preloadAssets(preloader, videoData);
                preloader.load(new RewardedVideoLoadTask(ad, ad, ad.listener, preloader, ad.loaded,
                        clearTextAllowed, videoData, clearTextAllowed));
            } else if (ad.type == RewardedVideoType.REWARDED_PLAYABLE) {
                ad.loadPlayable(context, clearTextAllowed, (VideoAdData) ad.adData);
            } else {
                // For choose-your-own ads, the assets of every video in videoAds go into one
                // preloader. A single multi-load task then covers them all.
                VideoPreloader preloader = new VideoPreloader(context);
                MultiVideoAdData multiVideoData = (MultiVideoAdData) ad.adData;
                for (VideoAdData videoData : multiVideoData.videoAds) {
                    ad.preloadAssets(preloader, videoData);
                }
                preloader.load(new RewardedVideoMultiLoadTask(ad, ad, ad.listener, preloader, ad.loaded,
                        clearTextAllowed, multiVideoData));
            }
        }
    }

    @Override
    final AdError checkClearText() {
        // An error is returned only when the config asks for clear text and isClearTextAllowed()
        // is false. Otherwise the result is null.
        return (config.clearTextAllowed && !isClearTextAllowed()) ? new AdError(AdErrorType.CLEAR_TEXT_SUPPORT_NOT_ALLOWED, "") : null;
    }

    @Override
    protected final void show() {
        RewardedVideoAd ad = (RewardedVideoAd) loadedAd;
        // extraHints is refreshed from the config just before showing. loadedAd must have been set
        // by onAdLoaded, or the call on ad fails.
        ad.extraHints = config.extraData;
        ad.show();
    }
}
