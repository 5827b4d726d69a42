// Facebook ads SDK stand-in: its configuration, including where ads come from.
package com.facebook.ads;

import android.text.TextUtils;

import com.facebook.ads.internal.util.http.UrlTask;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class AdConfig {
    /**
     * The ad server all ad requests go to (HTTP GET, placement in the query). Null, the default,
     * means there is none and every request ends in no fill; a test points it at its own server.
     */
    public static volatile String serverUrl;
    public static final Set<String> testDevices = Collections.synchronizedSet(new LinkedHashSet<String>());

    /** The request URL for a placement, or null when no ad server is set. */
    public static String requestUrl(String placementId, String adType, Map<String, String> extra) {
        String server = serverUrl;
        if (server == null) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (extra != null) {
            params.putAll(extra);
        }
        params.put("placement_id", placementId);
        params.put("ad_type", adType);
        synchronized (testDevices) {
            if (!testDevices.isEmpty()) {
                params.put("test_devices", TextUtils.join(",", testDevices));
            }
        }
        return UrlTask.url(server, params);
    }
}
