/*
 * Holds one shared interstitial manager with two slots. The AdMob slot is filled by
 * loadInterstitial, and the Facebook slot is assigned outside this class and reloaded by
 * AdListener. Each loadInterstitial call builds a fresh AdMob interstitial for the given activity,
 * requests an ad, and requests another after each close. Any failure during that setup is
 * swallowed.
 */
package org.valtavo.master.utility;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

import org.valtavo.master.R;

public final class InterstitialAdManager {

    public InterstitialAd adMobInterstitial;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    private static InterstitialAdManager instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static InterstitialAdManager getInstance() {
        if (instance==null)
        {
            instance=new InterstitialAdManager();
        }
        return instance;
        }


    public void loadInterstitial(final Activity activity)
    {
        try
        {
            // Replaces any earlier AdMob interstitial, so only the most recent one is kept and
            // reloaded.
            adMobInterstitial = new InterstitialAd(activity);
            adMobInterstitial.setAdUnitId(activity.getResources().getString(R.string.interstitialId));
            adMobInterstitial.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

            adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdLoaded() {
                }

                // loads the next interstitial
                @Override
                public void onAdClosed() {
                    // Requests a new ad as soon as the shown one closes, so another can be shown
                    // later.
                    adMobInterstitial.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                }
            });
        }catch (Exception e){}
    }
}
