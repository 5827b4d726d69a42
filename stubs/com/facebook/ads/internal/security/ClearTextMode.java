// Facebook ads SDK stand-in: whether an ad needs clear text (http) traffic.
package com.facebook.ads.internal.security;

public enum ClearTextMode {
    NONE, REQUIRED
}
