// Facebook ads SDK stand-in: an ad's tracking URLs by event kind.
package com.facebook.ads.internal.protocol;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdTrackers {
    private final Map<AdEventType, List<String>> urls = new EnumMap<AdEventType, List<String>>(AdEventType.class);

    public List<String> getUrls(AdEventType type) {
        return urls.get(type);
    }

    /** Reads {"request": [url...], "impression": [...], "click": [...]}; null gives no trackers. */
    public static AdTrackers from(JSONObject json) {
        AdTrackers trackers = new AdTrackers();
        for (AdEventType type : AdEventType.values()) {
            JSONArray list = json == null ? null : json.optJSONArray(type.name().toLowerCase(Locale.US));
            if (list != null) {
                List<String> urls = new ArrayList<String>();
                for (int n = 0; n < list.length(); n++) {
                    urls.add(list.optString(n));
                }
                trackers.urls.put(type, urls);
            }
        }
        return trackers;
    }
}
