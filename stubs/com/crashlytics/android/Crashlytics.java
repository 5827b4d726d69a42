// Stand-in for the crash-reporting kit (plain stand-in: reports nothing).
package com.crashlytics.android;

public class Crashlytics {
}
