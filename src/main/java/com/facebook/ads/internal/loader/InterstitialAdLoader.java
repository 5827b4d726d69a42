/*
 * Turns a parsed ad response into an interstitial ad and reports how the load ended. loadAd first
 * posts a timeout on the handler. It then builds a listener, configures the ad and loads its data.
 * Finally it runs the no-fill check and calls that listener's onAdLoaded or onAdError itself. The
 * listener cancels the timeout and pings the request trackers once with the delay, plus an error
 * code on failure. It then stores or destroys the ad. show only works after onAdLoaded has set
 * loadedAd to a ready ad.
 */
package com.facebook.ads.internal.loader;

import android.content.Context;

import com.facebook.ads.AdConfig;
import com.facebook.ads.internal.adapters.AdBase;
import com.facebook.ads.internal.adapters.InterstitialAd;
import com.facebook.ads.internal.adapters.InterstitialAdListener;
import com.facebook.ads.internal.env.AdContext;
import com.facebook.ads.internal.error.AdError;
import com.facebook.ads.internal.error.AdErrorType;
import com.facebook.ads.internal.protocol.AdDefinition;
import com.facebook.ads.internal.protocol.AdEventType;
import com.facebook.ads.internal.protocol.AdRequest;
import com.facebook.ads.internal.protocol.AdTrackers;
import com.facebook.ads.internal.security.ClearTextMode;
import com.facebook.ads.internal.util.http.UrlTask;
import com.facebook.ads.internal.util.json.JsonUtils;
import com.facebook.ads.internal.validation.AdValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class InterstitialAdLoader extends AdLoader {

    public InterstitialAdLoader(Context context, AdLoaderConfig config) {
        super(context, config);
    }

    @Override
    protected final void loadAd(AdBase adBase, AdRequest request, final AdTrackers trackers, final Map<String, Object> parsedResponseMap) {
        // The caller must pass an InterstitialAd, or this cast throws ClassCastException.
        final InterstitialAd ad = (InterstitialAd) adBase;

        // Every request-tracker ping reports the time since this moment as "delay". For example, a
        // load that finishes 350 ms later sends delay "350".
        final long startTime = System.currentTimeMillis();

        // Runs only if neither outcome callback removes it first. It destroys the ad, reports
        // error "-1" with msg "timeout" to the request trackers, and releases the loader.
        final Runnable timeoutTask = new Runnable() {
            @Override
            public final void run() {
                destroyAd(ad);
                Map<String, String> params = new HashMap<String, String>();
                params.put("delay", String.valueOf(System.currentTimeMillis() - startTime));
                params.put("error", "-1");
                params.put("msg", "timeout");
                List<String> requestTrackingUrls = trackers.getUrls(AdEventType.REQUEST);
                if (requestTrackingUrls != null && !requestTrackingUrls.isEmpty()) {
                    for (String requestTrackingUrl : requestTrackingUrls) {
                        new UrlTask(context, params).execute(new String[]{requestTrackingUrl});
                    }
                }
                release();
            }
        };
        // timeoutMs comes from the request settings. Both onAdLoaded and onAdError remove this
        // task, so a finished load is not later destroyed by the timeout.
        handler.postDelayed(timeoutTask, request.settings.timeoutMs);
        final Context context = this.context;
        final InterstitialAdListener listener =
                new InterstitialAdListener() {
                    // The flags belong to this listener instance, which is created fresh for each
                    // loadAd call. requestLogged is shared by the load and error paths, so only
                    // the first outcome is sent to the request trackers.
                    boolean requestLogged;
                    boolean impressionLogged;
                    boolean clickLogged;

                    @Override
                    public final void onAdLoaded(InterstitialAd ad) {
                        // Callbacks for any ad other than pendingAd are ignored, so a stale ad
                        // cannot overwrite loadedAd or release the loader.
                        if (ad == pendingAd) {
                            getHandler().removeCallbacks(timeoutTask);
                            // loadedAd is set before the loader's listener is notified, so show()
                            // already works inside that callback.
                            loadedAd = ad;
                            InterstitialAdLoader.this.listener.onAdLoaded(ad);
                            if (!requestLogged) {
                                requestLogged = true;
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("delay", String.valueOf(System.currentTimeMillis() - startTime));
                                final List<String> requestTrackingUrls = trackers.getUrls(AdEventType.REQUEST);
                                if (requestTrackingUrls != null && !requestTrackingUrls.isEmpty()) {
                                    for (String requestTrackingUrl : requestTrackingUrls) {
                                        new UrlTask(context, params).execute(new String[]{requestTrackingUrl});
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public final void onAdImpression() {
                        if (!impressionLogged) {
                            impressionLogged = true;
                            final List<String> impressionTrackingUrls = trackers.getUrls(AdEventType.IMPRESSION);
                            if (impressionTrackingUrls != null && !impressionTrackingUrls.isEmpty()) {
                                for (String impressionTrackingUrl : impressionTrackingUrls) {
                                    // Impression pings carry no parameters, unlike request pings.
                                    new UrlTask(context, null).execute(new String[]{impressionTrackingUrl});
                                }
                            }
                        }
                    }

                    @Override
                    public final void onAdError(InterstitialAd ad, AdError error) {
                        if (ad == pendingAd) {
                            getHandler().removeCallbacks(timeoutTask);
                            // The failed ad is destroyed before the tracker ping and the release.
                            destroyAd(ad);
                            if (!requestLogged) {
                                requestLogged = true;
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("delay", String.valueOf(System.currentTimeMillis() - startTime));
                                // The failure is reported as the numeric code of the error type
                                // plus its message, where the timeout path uses "-1" and
                                // "timeout".
                                params.put("error", String.valueOf(error.type.code));
                                params.put("msg", String.valueOf(error.message));
                                final List<String> requestTrackingUrls = trackers.getUrls(AdEventType.REQUEST);
                                if (requestTrackingUrls != null && !requestTrackingUrls.isEmpty()) {
                                    for (String requestTrackingUrl : requestTrackingUrls) {
                                        new UrlTask(context, params).execute(new String[]{requestTrackingUrl});
                                    }
                                }
                            }
                            release();
                        }
                    }

                    @Override
                    public final void onAdClicked() {
                        if (!clickLogged) {
                            clickLogged = true;
                            final List<String> clickTrackingUrls = trackers.getUrls(AdEventType.CLICK);
                            if (clickTrackingUrls != null && !clickTrackingUrls.isEmpty()) {
                                for (String clickTrackingUrl : clickTrackingUrls) {
                                    new UrlTask(context, null).execute(new String[]{clickTrackingUrl});
                                }
                            }
                        }
                        // Clicks are still tracked when no loader listener is attached; only the
                        // forwarding is skipped.
                        if (InterstitialAdLoader.this.listener != null) {
                            InterstitialAdLoader.this.listener.onAdClicked();
                        }
                    }
                };
        AdContext adContext = this.adContext;
        // Each load gets its own new AdConfig instead of sharing settings between ads.
        final AdConfig settings = new AdConfig();
        ad.context = context;
        ad.listener = listener;
        ad.adContext = adContext;
        ad.settings = settings;
        JSONObject data = (JSONObject) parsedResponseMap.get("data");
        AdDefinition definition = (AdDefinition) parsedResponseMap.get("definition");
        // The ttl falls back to 200 when the parsed response has no "definition" entry.
        ad.ttl = definition != null ? definition.ttl : 200;
        // The "ct" string read from the same "data" JSON is passed to the ad together with that
        // JSON.
        ad.loadData(data, JsonUtils.getString(data, "ct"));
        // Both results go through the listener above, so timeout cancellation and request tracking
        // apply whether the ad fills or not.
        if (AdValidator.hasNoFill(context, ad, adContext)) {
            listener.onAdError(ad, new AdError(AdErrorType.NO_FILL, "No Fill"));
        } else {
            listener.onAdLoaded(ad);
        }
    }

    @Override
    final AdError checkClearText() {
        // Returns null (no error) when no clear-text mode is set, the mode is NONE, or
        // isClearTextAllowed() is true. Any other mode gives CLEAR_TEXT_SUPPORT_NOT_ALLOWED.
        return (config.clearTextMode == null ||
                (config.clearTextMode == ClearTextMode.NONE ||
                        isClearTextAllowed())) ? null : new AdError(AdErrorType.CLEAR_TEXT_SUPPORT_NOT_ALLOWED, "");
    }

    @Override
    protected final void loadWithUrl(String url) {
        // If the requirement check returns an error, the loader fails at once and never reaches
        // the base class URL load.
        AdError error = RequirementChecker.check(context, Integer.valueOf(0), Integer.valueOf(1));
        if (error != null) {
            fail(error);
            return;
        }
        super.loadWithUrl(url);
    }

    @Override
    protected final void show() {
        InterstitialAd ad = (InterstitialAd) loadedAd;
        // isReady() must be true. Otherwise this throws, for example when show() is called a
        // second time for an ad that has already been displayed.
        if (!ad.isReady()) {
            throw new IllegalStateException("ad is not ready or already displayed");
        }
        listener.showInterstitial(ad);
    }
}
