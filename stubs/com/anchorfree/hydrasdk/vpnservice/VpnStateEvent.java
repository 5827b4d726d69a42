// Stand-in for the VPN SDK's state event: the state reached, or the error that ended the wait.
package com.anchorfree.hydrasdk.vpnservice;

public class VpnStateEvent {
    public final ServiceTask state;
    public final Exception error;

    public VpnStateEvent(ServiceTask state, Exception error) {
        this.state = state;
        this.error = error;
    }
}
