// Stand-in for the VPN SDK's logger: writes the calling method (and message) to logcat once HydraSdk.enableLogging() turned logging on.
package com.anchorfree.hydrasdk.logging;

import android.util.Log;

public class Logger {
    public static volatile boolean enabled;
    private static final Logger SDK = new Logger("HydraSdk");
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger create(Class<?> type) {
        return new Logger(type.getSimpleName());
    }

    public static void log() {
        SDK.write(Log.INFO, null, null);
    }

    public static void error(Throwable e) {
        SDK.write(Log.ERROR, null, e);
    }

    public void info() {
        write(Log.INFO, null, null);
    }

    public void debug() {
        write(Log.DEBUG, null, null);
    }

    public void warning() {
        write(Log.WARN, null, null);
    }

    public void error(String message, Throwable e) {
        write(Log.ERROR, message, e);
    }

    private void write(int priority, String message, Throwable e) {
        if (!enabled) {
            return;
        }
        // [0] is this method, [1] the public one above, [2] its caller.
        StackTraceElement at = new Throwable().getStackTrace()[2];
        String text = at.getClassName() + "." + at.getMethodName() + ":" + at.getLineNumber();
        Log.println(priority, tag, text + (message == null ? "" : " " + message) + (e == null ? "" : "\n" + Log.getStackTraceString(e)));
    }
}
