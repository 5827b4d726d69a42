// Stand-in for the VPN SDK's connection info: the server the session is connected to.
package com.anchorfree.hydrasdk.vpnservice.connection;

import com.anchorfree.hydrasdk.api.data.ServerCredentials;

public class ConnectionInfo {
    public final ServerCredentials credentials;

    public ConnectionInfo(ServerCredentials credentials) {
        this.credentials = credentials;
    }
}
