package org.valtavo.master.utility;

import android.app.Activity;

import com.facebook.ads.l;

/**
 * Interstitial listener: a load error falls back to reloading through the manager.
 */
public final class AdListener implements l {

    final InterstitialAdManager interstitialManager;
    final   Activity activity;


    public AdListener(InterstitialAdManager interstitialManager, Activity activity) {
        this.interstitialManager = interstitialManager;
        this.activity = activity;
    }

    @Override
    public void a(com.facebook.ads.a_2 ad) {

    }

    @Override
    public void a(com.facebook.ads.c_2 adError) {
        interstitialManager.loadInterstitial(activity);
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
        // Assumes facebookInterstitial was set before this callback fires.
        interstitialManager.facebookInterstitial.a();
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {

    }
}
