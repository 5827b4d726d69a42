// Facebook ads SDK stand-in: one ad request.
package com.facebook.ads.internal.protocol;

import com.facebook.ads.internal.loader.AdLoaderConfig;

public final class AdRequest {
    public final AdLoaderConfig settings;

    public AdRequest(AdLoaderConfig settings) {
        this.settings = settings;
    }
}
