// Facebook ads SDK stand-in: native ad media caching (ALL: the icon is fetched before "loaded").
package com.facebook.ads.internal.w;

public enum c_2 {
    NONE, ALL
}
