// Stand-in for the VPN SDK's VPN session: the tunnel (TUN device, transport) is a device and is not rebuilt, so the session keeps and reports the connected state.
package com.anchorfree.hydrasdk.vpnservice;

import android.net.TrafficStats;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.exceptions.HydraIoException;
import com.anchorfree.hydrasdk.socket.VpnStateHandler;
import com.anchorfree.hydrasdk.vpnservice.connection.ConnectionInfo;
import com.anchorfree.vpnsdk.session.SessionManager;

public class VpnSession implements Runnable {
    public static final String EXTRA_COUNTRY = "country";
    public static final String EXTRA_IP = "ip";
    /** Error code reported when the system takes the VPN away (VpnService.onRevoke). */
    public static final int VPN_REVOKED = 1;

    private final SessionManager manager;
    private final VpnService service;
    private final VpnStateHandler handler = new VpnStateHandler(this);
    private final Handler main = new Handler(Looper.getMainLooper());
    ConnectionInfo info;
    private long inBytes;
    private long outBytes;

    public VpnSession(SessionManager manager, VpnService service) {
        this.manager = manager;
        this.service = service;
        // Socket messages reach the handler, which relays them to the SessionManager's message listeners.
        handler.client.listener = handler;
        handler.listeners.add(manager);
    }

    /** Connects to the server named in the start command's extras. */
    public void start(Bundle extras) {
        info = new ConnectionInfo(new ServerCredentials(extras.getString(EXTRA_COUNTRY), extras.getString(EXTRA_IP)));
        manager.proxy.session = this;
        manager.addStateListener(handler);
        inBytes = TrafficStats.getUidRxBytes(Process.myUid());
        outBytes = TrafficStats.getUidTxBytes(Process.myUid());
        manager.onStateChanged(ServiceTask.CONNECTED);
        main.removeCallbacks(this);
        main.postDelayed(this, 1000);
    }

    /** Disconnects; the service stops itself. Does nothing when not connected. */
    public void stop() {
        if (manager.proxy.session != this) {
            return;
        }
        manager.proxy.session = null;
        manager.onStateChanged(ServiceTask.IDLE);
        main.removeCallbacks(this);
        // Posted after the state change, so the handler still hears it.
        manager.removeStateListener(handler);
        service.stopSelf();
    }

    /** The system took the VPN away (the user revoked it, or another VPN started): an error, then disconnected. */
    void revoke() {
        if (manager.proxy.session == this) {
            manager.onError(HydraIoException.withCode(VPN_REVOKED, "VPN revoked by the system"));
            stop();
        }
    }

    /** Reports this app's traffic since connecting, once a second while connected. */
    @Override
    public void run() {
        manager.onTraffic(TrafficStats.getUidRxBytes(Process.myUid()) - inBytes, TrafficStats.getUidTxBytes(Process.myUid()) - outBytes);
        main.postDelayed(this, 1000);
    }
}
