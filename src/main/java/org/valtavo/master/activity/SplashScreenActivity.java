/*
 * Starts the mobile ads SDK, begins loading a Google interstitial and a Facebook interstitial,
 * then sends the user on. When the privacy flag is already stored, it opens MainActivity after
 * 2500 ms; otherwise it opens StartUpActivity at once. In both paths the Google interstitial is
 * shown right after this activity finishes, if its readiness check passes.
 */
package org.valtavo.master.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import org.valtavo.master.R;
import org.valtavo.master.utility.AdListener;
import org.valtavo.master.utility.AppPrefs;
import org.valtavo.master.utility.InterstitialAdManager;

public class SplashScreenActivity extends AppCompatActivity {

    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splashscreen);

        MobileAds.initialize(this, getResources().getString(R.string.app_unit_id));

        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialId));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // The listener is attached after loadAd and its onAdClosed is empty, so closing the ad
            // triggers nothing here.
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The Facebook ad is kept on the shared InterstitialAdManager instance rather than on this
        // activity.
        final InterstitialAdManager interstitialAdManager = InterstitialAdManager.getInstance();

        try {
            interstitialAdManager.facebookInterstitial = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_full));
            interstitialAdManager.facebookInterstitial.a.c = new
                    AdListener(interstitialAdManager, this);
            interstitialAdManager.facebookInterstitial.loadAd();
        } catch (Exception e) {
            // If creating or loading the Facebook ad throws, the manager's own loadInterstitial is
            // used as the fallback.
            Log.e("ContentValues", "creatFbAd: " + e.getMessage());
            interstitialAdManager.loadInterstitial(this);
        }


        // StartUpActivity writes this flag once the user accepts the policy, so every launch
        // before acceptance lands on the consent screen.
        if ((AppPrefs.getFlag(SplashScreenActivity.this, AppPrefs.privacyPolicyKey))) {
            final Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);

            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // CLEAR_TOP brings an existing MainActivity in the task forward and removes
                    // the activities above it, rather than stacking a new one.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                    // Any exception from the readiness check or from show is swallowed, so it
                    // cannot stop the navigation that has already started.
                    try {
                        if (interstitialAd != null && interstitialAd.a.a()) {
                            interstitialAd.show();
                        }
                    } catch (Exception e) {
                    }

                }
            }, 2500);
        } else {
            startActivity(new Intent(SplashScreenActivity.this, StartUpActivity.class));
            finish();
            try {
                if (interstitialAd != null && interstitialAd.a.a()) {
                    interstitialAd.show();
                }
            } catch (Exception e) {
            }

        }
    }

}
