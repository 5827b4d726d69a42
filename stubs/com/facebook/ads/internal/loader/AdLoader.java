// Facebook ads SDK stand-in: the base of its ad loaders; fetches and parses the ad server's answer (an ad service, not rebuilt).
package com.facebook.ads.internal.loader;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.security.NetworkSecurityPolicy;

import com.facebook.ads.AdConfig;
import com.facebook.ads.internal.adapters.AdBase;
import com.facebook.ads.internal.adapters.InterstitialAd;
import com.facebook.ads.internal.adapters.RewardedVideoAdRequest;
import com.facebook.ads.internal.env.AdContext;
import com.facebook.ads.internal.error.AdError;
import com.facebook.ads.internal.error.AdErrorType;
import com.facebook.ads.internal.placement.AdPlacement;
import com.facebook.ads.internal.protocol.AdDefinition;
import com.facebook.ads.internal.protocol.AdRequest;
import com.facebook.ads.internal.protocol.AdTrackers;
import com.facebook.ads.internal.util.http.UrlTask;
import com.facebook.ads.internal.util.json.JsonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdLoader {
    protected final Context context;
    protected final AdLoaderConfig config;
    protected final AdContext adContext;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /** Passes the current load's events to the listener given to load(), on the main thread. */
    protected AdLoaderListener listener;
    protected AdBase pendingAd;
    protected AdBase loadedAd;
    private Relay relay;

    protected AdLoader(Context context, AdLoaderConfig config) {
        this.context = context;
        this.config = config;
        adContext = new AdContext(context);
    }

    protected final Handler getHandler() {
        return handler;
    }

    protected abstract void loadAd(AdBase ad, AdRequest request, AdTrackers trackers, Map<String, Object> parsedResponseMap);

    /** Null when clear text is no obstacle, else the error that stops the load. */
    abstract AdError checkClearText();

    protected abstract void show();

    /** Starts a load from AdConfig.serverUrl (none set: no fill); results reach {@code to}. */
    public final void load(AdLoaderListener to) {
        relay = new Relay(to);
        listener = relay;
        AdError error = checkClearText();
        if (error != null) {
            fail(error);
            return;
        }
        loadWithUrl(AdConfig.requestUrl(config.placementId, config.placement.name(), null));
    }

    /** Shows the loaded ad; throws IllegalStateException when none is ready. */
    public final void showAd() {
        if (loadedAd == null) {
            throw new IllegalStateException("no ad is loaded");
        }
        show();
    }

    protected void loadWithUrl(final String url) {
        final AdRequest request = new AdRequest(config);
        final long requestTime = System.currentTimeMillis();
        final Relay attempt = relay;
        Runnable fetch = new Runnable() {
            @Override
            public void run() {
                Object answer;
                try {
                    answer = UrlTask.getJson(url, config.timeoutMs);
                } catch (IOException e) {
                    answer = new AdError(AdErrorType.NETWORK_ERROR, e.toString());
                } catch (JSONException e) {
                    answer = new AdError(AdErrorType.SERVER_ERROR, e.toString());
                }
                final Object result = answer;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (attempt != relay) {
                            return;
                        }
                        if (result instanceof AdError) {
                            fail((AdError) result);
                        } else {
                            deliver(request, requestTime, (JSONObject) result);
                        }
                    }
                });
            }
        };
        if (url == null) {
            fetch.run();
        } else {
            UrlTask.background(fetch);
        }
    }

    private void deliver(AdRequest request, long requestTime, JSONObject json) {
        Map<String, Object> parsed = new HashMap<String, Object>();
        Object data = json.opt("data");
        parsed.put("data", data == JSONObject.NULL ? null : data);
        JSONObject definition = json.optJSONObject("definition");
        if (definition != null) {
            parsed.put("definition", new AdDefinition(definition.optInt("ttl")));
        }
        parsed.put("data_model_type", JsonUtils.getString(json, "data_model_type"));
        AdTrackers trackers = AdTrackers.from(json.optJSONObject("trackers"));
        parsed.put("placementId", config.placementId);
        parsed.put("requestTime", requestTime);
        pendingAd = config.placement == AdPlacement.REWARDED_VIDEO ? new RewardedVideoAdRequest() : new InterstitialAd();
        try {
            loadAd(pendingAd, request, trackers, parsed);
        } catch (RuntimeException e) {
            // A malformed answer; an interstitial's own timeout still cleans up after it.
            fail(new AdError(AdErrorType.INTERNAL_ERROR, e.toString()));
        }
    }

    protected final void fail(AdError error) {
        pendingAd = null;
        listener.onAdError(error);
    }

    protected final void destroyAd(AdBase ad) {
        if (ad != null) {
            ad.destroy();
            if (ad == loadedAd) {
                loadedAd = null;
            }
        }
    }

    /** Ends a load that gave no ad; the listener hears of it unless it already had an error. */
    protected final void release() {
        AdBase ad = pendingAd;
        pendingAd = null;
        if (ad != null && ad != loadedAd && !relay.failed) {
            listener.onAdError(new AdError(AdErrorType.NO_FILL, "No Fill"));
        }
    }

    protected final boolean isClearTextAllowed() {
        return Build.VERSION.SDK_INT < 23 || NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
    }

    private static final class Relay extends AdLoaderListener {
        private final AdLoaderListener to;
        boolean failed;

        Relay(AdLoaderListener to) {
            this.to = to;
        }

        @Override
        public void onAdLoaded(AdBase ad) {
            to.onAdLoaded(ad);
        }

        @Override
        public void onAdError(AdError error) {
            failed = true;
            to.onAdError(error);
        }

        @Override
        public void onAdImpression() {
            to.onAdImpression();
        }

        @Override
        public void onAdClicked() {
            to.onAdClicked();
        }

        @Override
        public void showInterstitial(InterstitialAd ad) {
            to.showInterstitial(ad);
        }

        @Override
        public void onRewardedVideoCompleted() {
            to.onRewardedVideoCompleted();
        }

        @Override
        public void onRewardedVideoClosed() {
            to.onRewardedVideoClosed();
        }

        @Override
        public void onRewardServerSucceeded() {
            to.onRewardServerSucceeded();
        }

        @Override
        public void onRewardServerFailed() {
            to.onRewardServerFailed();
        }

        @Override
        public void onLoggingImpression() {
            to.onLoggingImpression();
        }
    }
}
