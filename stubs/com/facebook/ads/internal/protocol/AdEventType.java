// Facebook ads SDK stand-in: the kinds of tracked ad events (JSON keys: request, impression, click).
package com.facebook.ads.internal.protocol;

public enum AdEventType {
    REQUEST, IMPRESSION, CLICK
}
