// Facebook ads SDK stand-in: the native ad controller.
package com.facebook.ads.internal.w;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.ads.AdIconView;
import com.facebook.ads.internal.b.r;
import com.facebook.ads.internal.c.e;
import com.facebook.ads.internal.env.AdContext;
import com.facebook.ads.internal.protocol.AdEventType;
import com.facebook.ads.internal.protocol.AdTrackers;
import com.facebook.ads.internal.r.g;
import com.facebook.ads.internal.util.http.UrlTask;
import com.facebook.ads.internal.util.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class d_2 implements View.OnClickListener {
    /** What the ad tells its owner, on the main thread. */
    public interface Listener {
        void loaded();

        void failed(com.facebook.ads.AdError error);

        void clicked();

        void impression();
    }

    public final Context a;
    public final String b;
    public Listener c;
    public e d;
    public boolean e;
    public final g g_3;
    public c_2 m;
    public r.a_2 n;
    public int o = UrlTask.TIMEOUT_MS;
    /** The loaded ad: its data, trackers and cached icon. */
    public JSONObject data;
    public AdTrackers trackers;
    public byte[] icon;
    private final List<View> clickViews = new ArrayList<View>();
    private boolean impressionLogged;
    private boolean clickLogged;

    public d_2(Context context, String placementId, g template) {
        a = context;
        b = placementId;
        g_3 = template;
    }

    public String a(String key) {
        return JsonUtils.getString(data, key);
    }

    public boolean c() {
        return !TextUtils.isEmpty(a("call_to_action"));
    }

    public void n() {
        for (View v : clickViews) {
            v.setOnClickListener(null);
        }
        clickViews.clear();
    }

    /** Registers the ad's views (taps on the clickable ones are ad clicks) and logs the impression once. */
    public void a(View view, AdIconView iconView, List<View> clickables) {
        if (data == null) {
            throw new IllegalStateException("ad is not loaded");
        }
        n();
        for (View v : clickables) {
            v.setOnClickListener(this);
            clickViews.add(v);
        }
        if (iconView != null) {
            iconView.a(this);
        }
        if (!impressionLogged) {
            impressionLogged = true;
            fire(AdEventType.IMPRESSION);
            if (c != null) {
                c.impression();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (!clickLogged) {
            clickLogged = true;
            fire(AdEventType.CLICK);
        }
        if (c != null) {
            c.clicked();
        }
        new AdContext(a).open(a("link"));
    }

    void fire(AdEventType type) {
        List<String> urls = trackers == null ? null : trackers.getUrls(type);
        if (urls != null && !urls.isEmpty()) {
            new UrlTask(a, null).execute(urls.toArray(new String[0]));
        }
    }

    /** The request callback: a loaded ad is kept and reported, an error passed on. */
    public static final class RequestCallback implements e.Callback {
        private final d_2 a;

        public RequestCallback(d_2 controller) {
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
}
