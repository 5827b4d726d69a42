// Stand-in for the VPN SDK's component that the VPN service asks for its session.
package com.anchorfree.hydrasdk;

import android.content.Context;
import android.net.VpnService;

import com.anchorfree.hydrasdk.vpnservice.VpnSession;
import com.anchorfree.hydrasdk.vpnservice.network.NetworkBinder;
import com.anchorfree.vpnsdk.session.SessionManager;

public class SdkComponent {
    private final SessionManager manager;

    public SdkComponent(SessionManager manager) {
        this.manager = manager;
    }

    /** The binder would bind the tunnel's sockets to the network; there is no tunnel here. */
    public VpnSession createSession(NetworkBinder networkBinder, Context context, VpnService vpnService) {
        return new VpnSession(manager, vpnService);
    }
}
