// Facebook ads SDK stand-in: one video ad's data.
package com.facebook.ads.internal.adapters.data;

import com.facebook.ads.internal.util.json.JsonUtils;

import java.io.File;

import org.json.JSONObject;

public final class VideoAdData extends AdData {
    public final Video video;
    public final String playableUrl;

    /** Reads {"video": {"url": ...}, "playable_url": ...}. */
    public VideoAdData(JSONObject json) {
        video = new Video(JsonUtils.getString(json == null ? null : json.optJSONObject("video"), "url"));
        playableUrl = JsonUtils.getString(json, "playable_url");
    }

    public static final class Video {
        public final String url;
        public File file;

        Video(String url) {
            this.url = url;
        }
    }
}
