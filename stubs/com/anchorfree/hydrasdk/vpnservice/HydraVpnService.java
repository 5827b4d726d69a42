// Stand-in for the VPN SDK's VPN service: a start command builds the TunnelFactory (and so the session) once and connects it.
package com.anchorfree.hydrasdk.vpnservice;

import android.content.Intent;
import android.net.VpnService;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.SdkComponent;
import com.anchorfree.hydrasdk.vpnservice.tunnel.TunnelFactory;

public class HydraVpnService extends VpnService {
    private TunnelFactory tunnel;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (tunnel == null) {
            TunnelFactory.sdk = new SdkComponent(HydraSdk.sessionManager);
            tunnel = new TunnelFactory(this);
        }
        tunnel.session.start(intent.getExtras());
        return START_NOT_STICKY;
    }

    @Override
    public void onRevoke() {
        if (tunnel != null) {
            tunnel.session.revoke();
        }
    }

    @Override
    public void onDestroy() {
        if (tunnel != null) {
            tunnel.session.stop();
        }
        super.onDestroy();
    }
}
