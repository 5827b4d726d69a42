// Stand-in for AdMob's SDK entry point (an ad service, not rebuilt): no fill unless a test calls setTestFill(true).
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    static boolean fill;

    /**
     * Does nothing here; the real call starts the Mobile Ads SDK.
     */
    public static void initialize(Context context, String appId) {
    }

    /** Test switch: true makes every later loadAd succeed; false (the default) reports no fill. */
    public static void setTestFill(boolean on) {
        fill = on;
    }
}
