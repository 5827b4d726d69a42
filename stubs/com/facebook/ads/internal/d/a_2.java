// Facebook ads SDK stand-in: the interstitial's state machine.
package com.facebook.ads.internal.d;

import android.util.Log;

public final class a_2 {
    public enum a_3 {
        IDLE, LOADING, LOADED, SHOWING
    }

    public a_3 a = a_3.IDLE;

    /** Moves to {@code to} for operation {@code op}; returns true, and stays, when that move is not allowed now. */
    public boolean a(a_3 to, String op) {
        boolean allowed = to == a_3.IDLE
                || to == a_3.LOADING && (a == a_3.IDLE || a == a_3.LOADED)
                || to == a_3.LOADED && a == a_3.LOADING
                || to == a_3.SHOWING && a == a_3.LOADED;
        if (!allowed) {
            Log.w("AudienceNetwork", op + " is not allowed while " + a);
            return true;
        }
        a = to;
        return false;
    }
}
