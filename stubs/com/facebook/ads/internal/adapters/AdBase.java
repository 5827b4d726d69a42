// Facebook ads SDK stand-in: the base of its ad adapters.
package com.facebook.ads.internal.adapters;

public abstract class AdBase {
    public boolean destroyed;

    public void destroy() {
        destroyed = true;
    }
}
