/*
 * Builds the VPN session for a VpnService. It picks a network provider by API level, wraps that
 * provider with the service in a NetworkBinder, and asks the static SDK component to create the
 * session.
 */
package com.anchorfree.hydrasdk.vpnservice.tunnel;

import android.content.Context;
import android.net.VpnService;
import android.os.Build;

import com.anchorfree.hydrasdk.SdkComponent;
import com.anchorfree.hydrasdk.vpnservice.VpnSession;
import com.anchorfree.hydrasdk.vpnservice.network.ActiveNetworkProvider;
import com.anchorfree.hydrasdk.vpnservice.network.CallbackNetworkProvider;
import com.anchorfree.hydrasdk.vpnservice.network.NetworkBinder;
import com.anchorfree.hydrasdk.vpnservice.network.NetworkProvider;

public final class TunnelFactory {
    public final VpnSession session;

    /**
     * Must be assigned before any TunnelFactory is constructed, or the constructor throws
     * NullPointerException.
     */
    public static SdkComponent sdk;
    private final Context context;
    private final VpnService vpnService;

    public TunnelFactory(VpnService vpnService) {
        context = vpnService.getApplicationContext();
        this.vpnService = vpnService;

        NetworkProvider networkProvider;
        // API 23 and up query the active network, API 21 and 22 track it with callbacks, and older
        // versions get a provider that returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            networkProvider = new ActiveNetworkProvider(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            networkProvider = new CallbackNetworkProvider(context);
        } else {
            networkProvider = new NetworkProvider.NullNetworkProvider();
        }

        session = sdk.createSession(new NetworkBinder(vpnService, networkProvider), context, vpnService);
    }
}
