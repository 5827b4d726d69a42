// Facebook ads SDK stand-in: an ad loader's settings.
package com.facebook.ads.internal.loader;

import com.facebook.ads.internal.placement.AdPlacement;
import com.facebook.ads.internal.security.ClearTextMode;
import com.facebook.ads.internal.util.http.UrlTask;

public final class AdLoaderConfig {
    public final String placementId;
    public final AdPlacement placement;
    /** Network timeout of the request, and the interstitial's load timeout, ms. */
    public int timeoutMs = UrlTask.TIMEOUT_MS;
    /** Interstitial: anything but null or NONE needs the platform to allow clear text. */
    public ClearTextMode clearTextMode;
    /** Rewarded video: may use clear text (http) URLs; needs the platform to allow it. */
    public boolean clearTextAllowed;
    public String userId;
    public String extraData;

    public AdLoaderConfig(String placementId, AdPlacement placement) {
        this.placementId = placementId;
        this.placement = placement;
    }
}
