// Facebook ads SDK stand-in: a rewarded ad's data.
package com.facebook.ads.internal.adapters.data;

public abstract class AdData {
    public int ttl;
    public String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
