/*
 * Facebook interstitial callbacks that keep an ad queued. A load error falls back to the manager's
 * loadInterstitial with the stored activity, which loads an AdMob interstitial instead. A
 * dismissal starts loading the next Facebook interstitial. The other callbacks do nothing.
 */
package org.valtavo.master.utility;

import android.app.Activity;

import com.facebook.ads.InterstitialAdListener;

public final class AdListener implements InterstitialAdListener {

    final InterstitialAdManager interstitialManager;
    final   Activity activity;


    public AdListener(InterstitialAdManager interstitialManager, Activity activity) {
        this.interstitialManager = interstitialManager;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onError(com.facebook.ads.AdError adError) {
        interstitialManager.loadInterstitial(activity);
    }

    @Override
    public void onInterstitialDisplayed() {
    }

    @Override
    public void onInterstitialDismissed() {
        interstitialManager.facebookInterstitial.loadAd();
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onLoggingImpression() {

    }
}
