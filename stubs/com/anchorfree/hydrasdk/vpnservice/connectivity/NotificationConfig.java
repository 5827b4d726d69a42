// Stand-in for the VPN SDK's notification settings (title, flag e); the stand-in service shows no notification.
package com.anchorfree.hydrasdk.vpnservice.connectivity;

public class NotificationConfig {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public String title;
        public boolean e;

        public NotificationConfig build() {
            return new NotificationConfig();
        }
    }
}
