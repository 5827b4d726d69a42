// Facebook ads SDK stand-in: finishes a rewarded video load once its media is cached.
package com.facebook.ads.internal.adapters;

import com.facebook.ads.internal.adapters.data.VideoAdData;
import com.facebook.ads.internal.cache.VideoPreloader;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class RewardedVideoLoadTask implements Runnable {
    private final RewardedVideoAd ad;
    private final RewardedVideoAdRequest request;
    private final RewardedVideoAdListener listener;
    private final VideoPreloader preloader;
    private final AtomicBoolean loaded;
    private final boolean clearTextAllowed;
    private final List<VideoAdData> videos;
    private final boolean allowStream;

    /**
     * Loaded when every queued URL is https (or clear text is allowed) and was cached (or
     * {@code allowStream}: an uncached video plays from its URL).
     */
    public RewardedVideoLoadTask(RewardedVideoAd ad, RewardedVideoAdRequest request, RewardedVideoAdListener listener,
            VideoPreloader preloader, AtomicBoolean loaded, boolean clearTextAllowed, VideoAdData video, boolean allowStream) {
        this(ad, request, listener, preloader, loaded, clearTextAllowed, Collections.singletonList(video), allowStream);
    }

    RewardedVideoLoadTask(RewardedVideoAd ad, RewardedVideoAdRequest request, RewardedVideoAdListener listener,
            VideoPreloader preloader, AtomicBoolean loaded, boolean clearTextAllowed, List<VideoAdData> videos, boolean allowStream) {
        this.ad = ad;
        this.request = request;
        this.listener = listener;
        this.preloader = preloader;
        this.loaded = loaded;
        this.clearTextAllowed = clearTextAllowed;
        this.videos = videos;
        this.allowStream = allowStream;
    }

    @Override
    public void run() {
        if (request.destroyed) {
            return;
        }
        boolean ok = !videos.isEmpty();
        for (String url : preloader.urls()) {
            ok &= (clearTextAllowed || !url.startsWith("http:")) && (allowStream || preloader.file(url) != null);
        }
        if (!ok) {
            listener.onAdError(ad);
            return;
        }
        for (VideoAdData video : videos) {
            video.video.file = preloader.file(video.video.url);
        }
        loaded.set(true);
        listener.onAdLoaded(ad);
    }
}
