// Facebook ads SDK stand-in: a native ad request's settings.
package com.facebook.ads.internal.c;

import com.facebook.ads.internal.r.b_2;
import com.facebook.ads.internal.r.g;
import com.facebook.ads.internal.w.c_2;

import java.util.Map;

public final class a_2 {
    final String a;
    final g b;
    final b_2 c;
    final Map<String, String> d;
    public int e;
    public c_2 j;

    /** Placement id, template, request type and extra query parameters (may be null). */
    public a_2(String placementId, g template, b_2 type, Map<String, String> extra) {
        a = placementId;
        b = template;
        c = type;
        d = extra;
    }
}
