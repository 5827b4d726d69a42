// Facebook ads SDK stand-in: tracks the app's foreground activity, which an interstitial shows over.
package com.facebook.ads.internal.d;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class g implements Application.ActivityLifecycleCallbacks {
    private static g last;
    private final Application app;
    private WeakReference<Activity> top = new WeakReference<Activity>(null);
    /** True while no activity is in the foreground. */
    public boolean b = true;

    private g(Application app) {
        this.app = app;
    }

    static g get(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (last == null || last.app != app) {
            last = new g(app);
            app.registerActivityLifecycleCallbacks(last);
        }
        if (context instanceof Activity && last.top.get() == null) {
            last.onActivityResumed((Activity) context);
        }
        return last;
    }

    Activity current() {
        return b ? null : top.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top = new WeakReference<Activity>(activity);
        b = false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (top.get() == activity) {
            b = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
