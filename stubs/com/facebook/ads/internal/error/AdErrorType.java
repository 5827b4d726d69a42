// Facebook ads SDK stand-in: the kinds of ad errors and their codes.
package com.facebook.ads.internal.error;

public enum AdErrorType {
    NETWORK_ERROR(1000), NO_FILL(1001), SERVER_ERROR(2000), INTERNAL_ERROR(2001), CLEAR_TEXT_SUPPORT_NOT_ALLOWED(2002);

    public final int code;

    AdErrorType(int code) {
        this.code = code;
    }
}
