/*
 * Source of the network to bind sockets to; the nested fallback always answers null, for use on
 * platforms without these network APIs.
 */
package com.anchorfree.hydrasdk.vpnservice.network;

import android.net.Network;

public interface NetworkProvider {

    Network currentNetwork();

    final class NullNetworkProvider implements NetworkProvider {
        @Override
        public final Network currentNetwork() {
            return null;
        }
    }
}
