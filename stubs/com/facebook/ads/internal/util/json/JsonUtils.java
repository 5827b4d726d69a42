// Facebook ads SDK stand-in: JSON helpers.
package com.facebook.ads.internal.util.json;

import org.json.JSONObject;

public final class JsonUtils {
    public static String getString(JSONObject json, String key) {
        return json == null || json.isNull(key) ? null : json.optString(key);
    }
}
