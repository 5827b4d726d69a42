// Facebook ads SDK stand-in: native ad media request settings.
package com.facebook.ads.internal.b;

public final class r {
    /** Media request mode (NONE: no media requests). */
    public enum a_2 {
        NONE
    }
}
