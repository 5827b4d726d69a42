// Facebook ads SDK stand-in: the native ad request type (sent as ad_type).
package com.facebook.ads.internal.r;

public enum b_2 {
    NATIVE, NATIVE_BANNER
}
