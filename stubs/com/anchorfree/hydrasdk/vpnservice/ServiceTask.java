// Stand-in for the VPN SDK's VPN state.
package com.anchorfree.hydrasdk.vpnservice;

public enum ServiceTask {
    IDLE, CONNECTED
}
