// Stand-in for the VPN SDK's server credentials: the country and the address of the server given.
package com.anchorfree.hydrasdk.api.data;

public class ServerCredentials {
    private final String country;
    private final String ip;

    public ServerCredentials(String country, String ip) {
        this.country = country;
        this.ip = ip;
    }

    public String getCountry() {
        return country;
    }

    public String getIp() {
        return ip;
    }
}
