// Stand-in for the VPN SDK's client settings: carrier id (a), backend base URL (c), app id (d), flag (e).
package com.anchorfree.hydrasdk.api;

public class ClientInfo {
    public final String carrierId;
    public final String baseUrl;

    public ClientInfo(Builder builder, Void unused) {
        carrierId = builder.a;
        baseUrl = builder.c;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public String a;
        public String c;
        public String d;
        public boolean e;
    }
}
