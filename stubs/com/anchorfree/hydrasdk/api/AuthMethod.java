// Stand-in for the VPN SDK's auth method, built from its name (sent as auth_method on login).
package com.anchorfree.hydrasdk.api;

public class AuthMethod {
    public final String name;

    public AuthMethod(String name) {
        this.name = name;
    }
}
