package com.anchorfree.vpnsdk.session;

import bolts.Continuation;
import bolts.Task;

import com.anchorfree.hydrasdk.callbacks.ResultCallback;

/**
 * Binds a result callback for a deferred request to the owner.
 */
public final class RequestCallFunction implements Continuation {
    private final SessionManager owner;
    private final ResultCallback callback;
    private final String name;

    public RequestCallFunction(SessionManager owner, ResultCallback callback, String name) {
        this.owner = owner;
        this.callback = callback;
        this.name = name;
    }

    @Override
    public final Object then(Task task) {
        // The name field is not passed; task is passed on to the owner.
        return SessionManager.deliverResult(owner, callback, task);
    }
}
