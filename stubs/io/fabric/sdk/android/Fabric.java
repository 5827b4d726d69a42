// Stand-in for the crash-reporting kit host ("with(context, kit)"): keeps the kit it was given, nothing else.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public final class Fabric {
    public static Crashlytics kit;

    /**
     * Starts nothing here; the real call initializes its kits and returns Fabric.
     */
    public static void with(Context context, Crashlytics kit) {
        Fabric.kit = kit;
    }
}
