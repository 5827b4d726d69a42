// Facebook ads SDK stand-in: finishes a choose-your-own-ad load once all its videos are cached.
package com.facebook.ads.internal.adapters;

import com.facebook.ads.internal.adapters.data.MultiVideoAdData;
import com.facebook.ads.internal.cache.VideoPreloader;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RewardedVideoMultiLoadTask extends RewardedVideoLoadTask {
    public RewardedVideoMultiLoadTask(RewardedVideoAd ad, RewardedVideoAdRequest request, RewardedVideoAdListener listener,
            VideoPreloader preloader, AtomicBoolean loaded, boolean clearTextAllowed, MultiVideoAdData data) {
        super(ad, request, listener, preloader, loaded, clearTextAllowed, data.videoAds, false);
    }
}
