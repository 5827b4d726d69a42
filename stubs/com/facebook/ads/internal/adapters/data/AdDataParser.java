// Facebook ads SDK stand-in: reads a rewarded ad's data.
package com.facebook.ads.internal.adapters.data;

import org.json.JSONObject;

public final class AdDataParser {
    public static AdData parse(boolean chooseYourOwnAd, JSONObject json) {
        return chooseYourOwnAd ? new MultiVideoAdData(json) : new VideoAdData(json);
    }
}
