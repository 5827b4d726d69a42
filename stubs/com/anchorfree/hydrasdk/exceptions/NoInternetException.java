// Stand-in for the VPN SDK's "no internet" error: raised when a backend call finds no active network.
package com.anchorfree.hydrasdk.exceptions;

public class NoInternetException extends HydraException {
    public NoInternetException() {
        super("No internet connection");
    }
}
