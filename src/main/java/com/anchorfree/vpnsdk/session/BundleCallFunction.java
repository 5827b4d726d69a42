package com.anchorfree.vpnsdk.session;

import a.c_2;
import a.f;
import a.h;

import android.os.Bundle;

/**
 * Binds the call name, extras and callback so the owner's call can run later.
 */
public final class BundleCallFunction implements f {
    private final SessionManager owner;
    private final String name;
    private final Bundle extras;
    private final c_2 callback;

    public BundleCallFunction(SessionManager owner, String name, Bundle extras, c_2 callback) {
        this.owner = owner;
        this.name = name;
        this.extras = extras;
        this.callback = callback;
    }

    @Override
    public final Object a(h runType) {
        // The runType argument is not passed on; only the captured values are used.
        return SessionManager.access$200(owner, name, extras, callback);
    }
}
