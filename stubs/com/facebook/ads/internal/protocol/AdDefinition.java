// Facebook ads SDK stand-in: a placement's definition from the ad server's answer.
package com.facebook.ads.internal.protocol;

public final class AdDefinition {
    /** Seconds a loaded ad stays showable (0: no limit). */
    public final int ttl;

    public AdDefinition(int ttl) {
        this.ttl = ttl;
    }
}
