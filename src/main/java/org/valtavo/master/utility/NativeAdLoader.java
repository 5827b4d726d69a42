/*
 * Fills a container with a Facebook native banner ad and falls back to an AdMob banner when that
 * fails. loadNativeAd clears the container, creates the native ad, attaches a listener and starts
 * the request through the ad's controller object. On success, the listener inflates
 * native_banner_ad_layout, fills in its text, icon and choices view, and registers clickable
 * views. An error callback, any exception while setting up the request, or any exception while
 * binding the view calls loadBannerAd. That method swaps in an AdMob banner kept hidden until it
 * loads.
 */
package org.valtavo.master.utility;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.internal.b.r;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

import org.valtavo.master.R;

public final class NativeAdLoader {

    public static void loadNativeAd(final Context context, final RelativeLayout nativeAdContainer) {

        // Clears any earlier ad so the new one does not stack on top of it.
        nativeAdContainer.removeAllViews();

        try {
            final NativeBannerAd nativeAd = new NativeBannerAd(context, context.getString(R.string.fb_native));
            com.facebook.ads.internal.v.a_2.a("YOUR_DEVICE_HASH");
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onAdLoaded(final com.facebook.ads.Ad ad) {

                    // Ignores callbacks for any ad other than the one created by this call.
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }

                    NativeBannerAd nativeBannerAd = nativeAd;
                    RelativeLayout.LayoutParams layoutParams;

                    // Any exception while building the view switches to the AdMob banner and skips
                    // the margin step below.
                    try {
                        nativeBannerAd.a.n();

                        // Inflated with attachToRoot false so the container's layout params apply,
                        // then added explicitly on the next line.
                        LinearLayout adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.native_banner_ad_layout, nativeAdContainer, false);
                        nativeAdContainer.addView(adView);

                        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                        com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(context, nativeBannerAd);
                        // Index 0 puts the choices view before any child already present in its
                        // slot.
                        adChoicesContainer.addView(adChoicesView, 0);

                        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
                        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                        nativeAdCallToAction.setVisibility(nativeBannerAd.a.c() ? View.VISIBLE : View.INVISIBLE);

                        // The title, social context and sponsored label each take the string
                        // returned for the key shown.
                        nativeAdTitle.setText(nativeBannerAd.a.a("advertiser_name"));
                        nativeAdSocialContext.setText(nativeBannerAd.a.a("social_context"));
                        sponsoredLabel.setText(nativeBannerAd.a.a("sponsored_translation"));

                        // Only the title and the call-to-action button are registered as
                        // clickable.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);

                        // registers the views for interaction, only allowed on the UI thread
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            throw new RuntimeException("Must be called from the UiThread");
                        }
                        if (nativeAdIconView != null) {
                            nativeAdIconView.a(nativeBannerAd);
                        }
                        nativeBannerAd.a.a(adView, nativeAdIconView, clickableViews);

                        nativeAdContainer.setVisibility(View.VISIBLE);
                        // Assigned only when every binding step succeeds, which is why the margin
                        // block runs after this try.
                        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }catch (Exception e){
                        loadBannerAd(context, nativeAdContainer);
                        return;
                    }

                    try {
                        // The same 3sdp dimension on every side, cast to int, which drops the
                        // fraction; for example, 4.5 pixels becomes 4.
                        layoutParams.setMargins((int) context.getResources().getDimension(R.dimen._3sdp), (int) context.getResources().getDimension(R.dimen._3sdp), (int) context.getResources().getDimension(R.dimen._3sdp), (int) context.getResources().getDimension(R.dimen._3sdp));
                        nativeAdContainer.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onError(com.facebook.ads.AdError error) {
                    // A native load error switches the same container to an AdMob banner.
                    loadBannerAd(context, nativeAdContainer);
                }

                @Override
                public void onLoggingImpression() {
                }

                @Override
                public void onAdClicked() {
                }
            };

            // sets the listener and starts loading the ad
            nativeAd.a.c = new NativeAdBase.ListenerRelay(nativeAd, nativeAdListener);
            // Requests caching of all media for this ad.
            NativeAdBase.MediaCacheFlag mediaCacheFlag = NativeAdBase.MediaCacheFlag.ALL;
            com.facebook.ads.internal.w.d_2 adController = nativeAd.a;
            com.facebook.ads.internal.w.c_2 cacheFlag = mediaCacheFlag.c;
            // A second load on the same ad object throws; each call here builds a new ad, so the
            // flag is first set just below.
            if (adController.e) {
                throw new IllegalStateException("loadAd cannot be called more than once");
            }
            adController.e = true;
            adController.m = cacheFlag;
            if (cacheFlag.equals(com.facebook.ads.internal.w.c_2.NONE)) {
                adController.n = r.a_2.NONE;
            }
            // An ad of type NATIVE_UNKNOWN is requested as NATIVE, and any other type as
            // NATIVE_BANNER.
            com.facebook.ads.internal.c.a_2 requestConfig = new com.facebook.ads.internal.c.a_2(adController.b, adController.g_3,
                    adController.g_3 == com.facebook.ads.internal.r.g.NATIVE_UNKNOWN ? com.facebook.ads.internal.r.b_2.NATIVE
                            : com.facebook.ads.internal.r.b_2.NATIVE_BANNER, null);
            requestConfig.j = cacheFlag;
            requestConfig.e = adController.o;
            adController.d = new com.facebook.ads.internal.c.e(adController.a, requestConfig);
            adController.d.a(new com.facebook.ads.internal.w.d_2.RequestCallback(adController));
            adController.d.a((String) null);
        } catch (Exception e) {
            // Any failure while creating or starting the request also falls back to the banner.
            loadBannerAd(context, nativeAdContainer);
        }
    }

    /**
     * Replaces the container's contents with a standard AdMob banner that uses the bannerId unit;
     * any exception is printed.
     */
    public static void loadBannerAd(final Context context, final RelativeLayout nativeAdContainer) {
        try {
            nativeAdContainer.removeAllViews();

            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adView.setAdUnitId(context.getResources().getString(R.string.bannerId));
            nativeAdContainer.addView(adView);
            adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

            // The banner stays hidden until onAdLoaded shows both it and the container; a failed
            // load leaves the banner hidden.
            adView.setVisibility(View.GONE);
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }


                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                    nativeAdContainer.setVisibility(View.VISIBLE);
                }


            });
        } catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
