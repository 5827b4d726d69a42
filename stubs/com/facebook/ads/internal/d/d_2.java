// Facebook ads SDK stand-in: one showing of a loaded interstitial.
package com.facebook.ads.internal.d;

import android.content.DialogInterface;

import com.facebook.ads.internal.error.AdError;
import com.facebook.ads.internal.error.AdErrorType;
import com.facebook.ads.internal.loader.AdLoader;

public final class d_2 implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    private final e events;
    private final f controller;
    private final AdLoader loader;
    /** True until this showing is started. */
    public boolean b = true;

    public d_2(e events, f controller, AdLoader loader) {
        this.events = events;
        this.controller = controller;
        this.loader = loader;
    }

    /** Shows the loaded ad; an ad that isn't ready is reported as an error. */
    public void b() {
        if (!b) {
            return;
        }
        b = false;
        try {
            loader.showAd();
        } catch (RuntimeException ex) {
            controller.onAdError(new AdError(AdErrorType.INTERNAL_ERROR, ex.getMessage()));
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        events.send(e.DISPLAYED, null);
        events.send(e.IMPRESSION, null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        controller.d.a(a_2.a_3.IDLE, "dismiss");
        events.send(e.DISMISSED, null);
    }
}
