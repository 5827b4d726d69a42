/*
 * Turns VPN state observer callbacks into the outcome of a bolts task: completion sets a null
 * result, and an error event sets that event's error.
 */
package com.anchorfree.vpnsdk.session;

import bolts.TaskCompletionSource;

import com.anchorfree.hydrasdk.vpnservice.VpnStateEvent;
import com.anchorfree.hydrasdk.vpnservice.VpnStateObserver;

final class SessionStateListener extends VpnStateObserver.StateListener {
    final TaskCompletionSource callback;
    final SessionManager owner;

    SessionStateListener(SessionManager owner, TaskCompletionSource callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onComplete() {
        // A bolts TaskCompletionSource accepts one outcome, so an onComplete or onError after the
        // first one throws IllegalStateException.
        callback.setResult(null);
    }

    @Override
    public final void onError(VpnStateEvent vpnStateEvent) {
        callback.setError(vpnStateEvent.error);
    }
}
