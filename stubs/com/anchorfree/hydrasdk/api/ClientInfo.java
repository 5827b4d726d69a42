// Stand-in for the VPN SDK's client settings: carrier id, backend base URL, app id (d), flag (e).
package com.anchorfree.hydrasdk.api;

public class ClientInfo {
    public final String carrierId;
    public final String baseUrl;

    public ClientInfo(Builder builder) {
        carrierId = builder.carrierId;
        baseUrl = builder.baseUrl;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public String carrierId;
        public String baseUrl;
        public String d;
        public boolean e;
    }
}
