// Facebook ads SDK stand-in: a rewarded video ad being loaded, and its player (a dialog).
package com.facebook.ads.internal.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.facebook.ads.internal.adapters.data.AdData;
import com.facebook.ads.internal.adapters.data.MultiVideoAdData;
import com.facebook.ads.internal.adapters.data.VideoAdData;
import com.facebook.ads.internal.cache.VideoPreloader;
import com.facebook.ads.internal.placement.AdPlacement.RewardedVideoType;
import com.facebook.ads.internal.view.video.broadcast.RewardedVideoBroadcastAction;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RewardedVideoAdRequest extends RewardedVideoAd implements DialogInterface.OnShowListener,
        DialogInterface.OnDismissListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, View.OnClickListener {
    public final String uniqueId = UUID.randomUUID().toString();
    public final AtomicBoolean loaded = new AtomicBoolean();
    public Context context;
    public RewardedVideoAdListener listener;
    public String placementId;
    public Long requestTime;
    public String userId;
    public String placementPrefix;
    public AdData adData;
    public RewardedVideoType type;
    public RewardedVideoAdReceiver receiver;

    /** A playable ad: playables are enabled and the data has a playable URL. */
    public static boolean isPlayable(VideoAdData data, boolean playablesEnabled) {
        return playablesEnabled && !TextUtils.isEmpty(data.playableUrl);
    }

    public void preloadAssets(VideoPreloader preloader, VideoAdData data) {
        preloader.add(data.video.url);
    }

    /** Loads a playable ad: its page is fetched, then the ad counts as loaded. */
    public void loadPlayable(Context context, boolean clearTextAllowed, VideoAdData data) {
        VideoPreloader preloader = new VideoPreloader(context);
        preloader.add(data.playableUrl);
        preloader.load(new RewardedVideoLoadTask(this, this, listener, preloader, loaded, clearTextAllowed, data, false));
    }

    /** Plays the ad in a full-screen dialog (a choose-your-own ad plays its first video); needs an activity context. */
    @Override
    public void show() {
        if (destroyed || !loaded.get()) {
            throw new IllegalStateException("ad is not loaded");
        }
        loaded.set(false);
        View view;
        if (type == RewardedVideoType.REWARDED_PLAYABLE) {
            WebView web = new WebView(context);
            web.loadUrl(((VideoAdData) adData).playableUrl);
            view = web;
        } else {
            VideoAdData data = type == RewardedVideoType.REWARDED_VIDEO_CHOOSE_YOUR_OWN_AD
                    ? ((MultiVideoAdData) adData).videoAds.get(0) : (VideoAdData) adData;
            VideoView video = new VideoView(context);
            video.setVideoURI(data.video.file != null ? Uri.fromFile(data.video.file) : Uri.parse(data.video.url));
            video.setOnCompletionListener(this);
            video.setOnErrorListener(this);
            video.start();
            view = video;
        }
        view.setOnClickListener(this);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setOnShowListener(this);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    private void send(RewardedVideoBroadcastAction event) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(event.getAction(uniqueId)));
    }

    @Override
    public void onShow(DialogInterface dialog) {
        send(RewardedVideoBroadcastAction.REWARDED_VIDEO_IMPRESSION);
    }

    @Override
    public void onClick(View v) {
        send(RewardedVideoBroadcastAction.REWARDED_VIDEO_AD_CLICK);
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        send(RewardedVideoBroadcastAction.REWARDED_VIDEO_ERROR);
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        send(RewardedVideoBroadcastAction.REWARDED_VIDEO_COMPLETE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        send(RewardedVideoBroadcastAction.REWARDED_VIDEO_CLOSED);
        send(RewardedVideoBroadcastAction.REWARDED_VIDEO_ACTIVITY_DESTROYED);
    }

    @Override
    public void destroy() {
        super.destroy();
        loaded.set(false);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
