// Stand-in for the VPN SDK's traffic listener: bytes received and sent during the session.
package com.anchorfree.hydrasdk.a;

public interface f {
    void a(long inBytes, long outBytes);
}
