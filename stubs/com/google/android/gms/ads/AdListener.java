// Stand-in for AdMob's ad listener: a() loaded, c() closed, onAdFailedToLoad(code) failed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void a() {
    }

    public void c() {
    }
}
