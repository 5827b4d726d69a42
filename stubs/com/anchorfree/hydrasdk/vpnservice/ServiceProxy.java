// Stand-in for the VPN SDK's proxy to the running VPN service: reaches the session that service holds.
package com.anchorfree.hydrasdk.vpnservice;

import android.os.RemoteException;

public class ServiceProxy {
    /** Set by the session while it is connected. */
    volatile VpnSession session;

    /** The connection info of the connected session. */
    public Object request() throws RemoteException {
        VpnSession current = session;
        if (current == null) {
            throw new RemoteException("VPN service is not running");
        }
        return current.info;
    }

    /** Stops the connected session; false when there is none. */
    public boolean stop() {
        VpnSession current = session;
        if (current == null) {
            return false;
        }
        current.stop();
        return true;
    }
}
