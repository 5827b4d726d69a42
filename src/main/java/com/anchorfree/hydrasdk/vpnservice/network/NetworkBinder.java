/*
 * Binds a socket, given as a raw fd number, to a chosen Network so that socket's traffic uses that
 * network. The instance itself only carries a VPN service and a network provider for whoever holds
 * it.
 */
package com.anchorfree.hydrasdk.vpnservice.network;

import android.net.Network;
import android.net.VpnService;
import android.os.Build;

import com.anchorfree.hydrasdk.logging.Logger;

public class NetworkBinder {
    public final VpnService vpnService;
    public final NetworkProvider provider;
    public final Logger log = Logger.create(NetworkBinder.class);

    public NetworkBinder(VpnService service, NetworkProvider networkProvider) {
        this.vpnService = service;
        provider = networkProvider;
    }

    public static boolean bindFdToNetwork(Network network, int socketFd) {
        boolean success = false;

        try {
            // Points the shared placeholder descriptor at the given fd.
            new SocketUtils.FileDescriptorHolder(socketFd);
            // API 23 adds bindSocket(FileDescriptor); API 21 and 22 only accept a Socket, so the
            // descriptor is wrapped in a stub socket there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                network.bindSocket(SocketUtils.FileDescriptorHolder.placeholderFd);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                network.bindSocket(new SocketUtils.FileDescriptorSocket(SocketUtils.FileDescriptorHolder.placeholderFd));
            } else {
                Logger.log();
            }

            // Below API 21 nothing is bound, yet true is still returned; any exception, including
            // one from a null network, yields false.
            success = true;
        } catch (Exception e) {
            Logger.error(e);
        }

        return success;
    }
}
