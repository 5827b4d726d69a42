/*
 * Forwards a connect result to one of two listeners and then clears the owner's connecting flag,
 * on success and on failure alike.
 */
package com.anchorfree.vpnsdk.session;

import com.anchorfree.hydrasdk.ResultListener;
import com.anchorfree.hydrasdk.callbacks.ResultCallback;
import com.anchorfree.hydrasdk.exceptions.HydraIoException;
import com.anchorfree.hydrasdk.vpnservice.connection.ConnectionInfo;

final class ConnectCallback implements ResultCallback {
    final ResultListener successListener;
    final ResultListener errorListener;
    final SessionManager owner;

    ConnectCallback(SessionManager owner, ResultListener successListener, ResultListener errorListener) {
        this.owner = owner;
        this.successListener = successListener;
        this.errorListener = errorListener;
    }

    @Override
    public final void failure(HydraIoException e) {
        errorListener.onResult(e);
        // Cleared after the listener call, so the listener still sees the connection attempt as in
        // progress.
        owner.connecting.set(false);
    }

    @Override
    public final void success(Object obj) {
        // The result object must be a ConnectionInfo, or the cast throws before any listener runs.
        ConnectionInfo connectionInfo = (ConnectionInfo) obj;
        successListener.onResult(connectionInfo);
        owner.connecting.set(false);
    }
}
