// Facebook ads SDK stand-in: an ad error as the app's listeners get it.
package com.facebook.ads;

/**
 * Unlike the SDK's AdError, this stub has no getErrorCode() or getErrorMessage().
 */
public final class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
