// Facebook ads SDK stand-in: the native ad controller's request callback.
package com.facebook.ads.internal.w;

import com.facebook.ads.internal.c.e;
import com.facebook.ads.internal.protocol.AdEventType;
import com.facebook.ads.internal.protocol.AdTrackers;

import org.json.JSONObject;

public final class d_2$1 implements e.Callback {
    private final d_2 a;

    public d_2$1(d_2 controller) {
        a = controller;
    }

    @Override
    public void loaded(JSONObject data, AdTrackers trackers, byte[] icon) {
        a.data = data;
        a.trackers = trackers;
        a.icon = icon;
        a.fire(AdEventType.REQUEST);
        if (a.c != null) {
            a.c.loaded();
        }
    }

    @Override
    public void failed(com.facebook.ads.AdError error) {
        if (a.c != null) {
            a.c.failed(error);
        }
    }
}
