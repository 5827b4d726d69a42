// Stand-in for AdMob's ad request (carries nothing; the stand-in service ignores targeting).
package com.google.android.gms.ads;

public final class AdRequest {
    AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
