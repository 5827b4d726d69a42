// Stand-in for the VPN SDK's traffic listener: bytes received and sent during the session.
package com.anchorfree.hydrasdk.listeners;

public interface TrafficListener {
    void onTrafficUpdate(long inBytes, long outBytes);
}
