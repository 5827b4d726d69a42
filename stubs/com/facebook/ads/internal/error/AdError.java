// Facebook ads SDK stand-in: an ad error inside the SDK.
package com.facebook.ads.internal.error;

public final class AdError {
    public final AdErrorType type;
    public final String message;

    public AdError(AdErrorType type, String message) {
        this.type = type;
        this.message = message;
    }
}
