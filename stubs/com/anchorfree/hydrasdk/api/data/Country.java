// Stand-in for the VPN SDK's country entry: a country code and its number of servers.
package com.anchorfree.hydrasdk.api.data;

public class Country {
    private String country;
    private int servers;

    public Country(String country, int servers) {
        this.country = country;
        this.servers = servers;
    }

    public String getCountry() {
        return country;
    }

    public int getServers() {
        return servers;
    }
}
