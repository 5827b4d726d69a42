// Stand-in for the VPN SDK's extra settings; the app sets none.
package com.anchorfree.hydrasdk;

public class HydraSDKConfig {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public HydraSDKConfig build() {
            return new HydraSDKConfig();
        }
    }
}
