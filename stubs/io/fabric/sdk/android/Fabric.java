// Stand-in for the crash-reporting kit host ("with(context, kit)"): keeps the kit it was given, nothing else.
package b.a.a.a;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public final class c_2 {
    public static Crashlytics kit;

    public static void a(Context context, Crashlytics kit) {
        c_2.kit = kit;
    }
}
