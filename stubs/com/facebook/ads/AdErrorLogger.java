// Facebook ads SDK stand-in: its error logger (writes the code to the log).
package com.facebook.ads;

import android.util.Log;

public final class AdErrorLogger {
    public static void log(int code) {
        Log.e("AdErrorLogger", "ad error " + code);
    }
}
