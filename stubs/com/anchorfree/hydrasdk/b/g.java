// Stand-in for the VPN SDK's "no internet" error: raised when a backend call finds no active network.
package com.anchorfree.hydrasdk.b;

import com.anchorfree.hydrasdk.exceptions.HydraException;

public class g extends HydraException {
    public g() {
        super("No internet connection");
    }
}
