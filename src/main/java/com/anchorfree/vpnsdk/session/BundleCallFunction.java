package com.anchorfree.vpnsdk.session;

import bolts.CancellationToken;
import bolts.Continuation;
import bolts.Task;

import android.os.Bundle;

/**
 * Binds the call name, extras and cancellation token so the owner's call can run later.
 */
public final class BundleCallFunction implements Continuation {
    private final SessionManager owner;
    private final String name;
    private final Bundle extras;
    private final CancellationToken cancellationToken;

    public BundleCallFunction(SessionManager owner, String name, Bundle extras, CancellationToken cancellationToken) {
        this.owner = owner;
        this.name = name;
        this.extras = extras;
        this.cancellationToken = cancellationToken;
    }

    @Override
    public final Object then(Task task) {
        // The task argument is not passed on; only the captured values are used.
        return SessionManager.runCall(owner, name, extras, cancellationToken);
    }
}
