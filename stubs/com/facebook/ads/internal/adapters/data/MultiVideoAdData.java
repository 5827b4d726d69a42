// Facebook ads SDK stand-in: a choose-your-own-ad rewarded video's data.
package com.facebook.ads.internal.adapters.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MultiVideoAdData extends AdData {
    public final List<VideoAdData> videoAds = new ArrayList<VideoAdData>();

    /** Reads {"videos": [video ad data...]}. */
    public MultiVideoAdData(JSONObject json) {
        JSONArray videos = json == null ? null : json.optJSONArray("videos");
        for (int n = 0; videos != null && n < videos.length(); n++) {
            videoAds.add(new VideoAdData(videos.optJSONObject(n)));
        }
    }
}
