// Facebook ads SDK stand-in: passes interstitial events to the app's listener on the main thread.
package com.facebook.ads.internal.d;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.facebook.ads.c_2;
import com.facebook.ads.i;
import com.facebook.ads.l;

public final class e implements Handler.Callback {
    static final int LOADED = 0;
    static final int ERROR = 1;
    static final int DISPLAYED = 2;
    static final int DISMISSED = 3;
    static final int CLICKED = 4;
    static final int IMPRESSION = 5;

    public l c;
    private i ad;
    private final Handler handler = new Handler(Looper.getMainLooper(), this);

    public void a(i ad) {
        this.ad = ad;
    }

    void send(int event, c_2 error) {
        handler.obtainMessage(event, error).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message m) {
        l to = c;
        if (to == null) {
            return true;
        }
        if (m.what == LOADED) {
            to.a(ad);
        } else if (m.what == ERROR) {
            to.a((c_2) m.obj);
        } else if (m.what == DISPLAYED) {
            to.d();
        } else if (m.what == DISMISSED) {
            to.e();
        } else if (m.what == CLICKED) {
            to.a();
        } else {
            to.b();
        }
        return true;
    }
}
