// Facebook ads SDK stand-in: the native ad template kind.
package com.facebook.ads.internal.r;

public enum g {
    NATIVE_UNKNOWN, NATIVE_BANNER
}
