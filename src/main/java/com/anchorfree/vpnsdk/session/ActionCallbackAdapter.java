/*
 * Adapts an ActionCallback to two ResultListeners: failure hands the exception to the error
 * listener, and complete calls the success listener with null because the action has no result.
 */
package com.anchorfree.vpnsdk.session;

import com.anchorfree.hydrasdk.ResultListener;
import com.anchorfree.hydrasdk.callbacks.ActionCallback;
import com.anchorfree.hydrasdk.exceptions.HydraIoException;

public final class ActionCallbackAdapter implements ActionCallback {
    final ResultListener successListener;
    final ResultListener errorListener;
    final SessionManager owner;

    public ActionCallbackAdapter(SessionManager owner, ResultListener successListener, ResultListener errorListener) {
        this.owner = owner;
        this.successListener = successListener;
        this.errorListener = errorListener;
    }

    @Override
    public final void failure(HydraIoException e) {
        errorListener.onResult(e);
    }

    @Override
    public final void complete() {
        successListener.onResult(null);
    }
}
