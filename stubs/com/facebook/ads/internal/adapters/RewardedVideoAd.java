// Facebook ads SDK stand-in: a rewarded video ad.
package com.facebook.ads.internal.adapters;

public abstract class RewardedVideoAd extends AdBase {
    public String extraHints;

    public abstract void show();
}
