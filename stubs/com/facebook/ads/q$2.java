// Facebook ads SDK stand-in: passes a native ad controller's events to the app's native ad listener.
package com.facebook.ads;

import com.facebook.ads.internal.w.d_2;

public final class q$2 implements d_2.Listener {
    private final q ad;
    private final s listener;

    public q$2(q ad, s listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void loaded() {
        listener.a(ad);
    }

    @Override
    public void failed(c_2 error) {
        listener.a(error);
    }

    @Override
    public void clicked() {
        listener.a();
    }

    @Override
    public void impression() {
        listener.b();
    }
}
