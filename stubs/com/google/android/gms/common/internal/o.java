// Stand-in for Google Play services' thread check: b(message) fails off the main thread.
package com.google.android.gms.common.internal;

import android.os.Looper;

public final class o {
    public static void b(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
