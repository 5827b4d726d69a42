package com.anchorfree.vpnsdk.session;

import a.i;

import com.anchorfree.hydrasdk.vpnservice.VpnStateEvent;
import com.anchorfree.hydrasdk.vpnservice.VpnStateObserver;

/**
 * Passes the end of a state observation to the callback, or its error.
 */
final class SessionStateListener extends VpnStateObserver.StateListener {
    final i callback;
    final SessionManager owner;

    SessionStateListener(SessionManager owner, i callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onComplete() {
        callback.a(null);
    }

    @Override
    public final void onError(VpnStateEvent vpnStateEvent) {
        // Passes along only the event's error field, not the whole event.
        callback.b(vpnStateEvent.error);
    }
}
