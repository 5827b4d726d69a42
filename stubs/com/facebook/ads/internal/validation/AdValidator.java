// Facebook ads SDK stand-in: decides whether an ad answer is a no fill.
package com.facebook.ads.internal.validation;

import android.content.Context;

import com.facebook.ads.internal.adapters.InterstitialAd;
import com.facebook.ads.internal.env.AdContext;

public final class AdValidator {
    /** No fill: the answer held no ad data, or empty data. */
    public static boolean hasNoFill(Context context, InterstitialAd ad, AdContext adContext) {
        return ad.data == null || ad.data.length() == 0;
    }
}
