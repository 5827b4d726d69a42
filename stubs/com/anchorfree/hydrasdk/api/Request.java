// Stand-in for the VPN SDK's API request: the HTTP method and backend path it was sent to.
package com.anchorfree.hydrasdk.api;

public class Request {
    private final String method;
    private final String path;

    public Request(String method, String path) {
        this.method = method;
        this.path = path;
    }

    @Override
    public String toString() {
        return method + " /" + path;
    }
}
