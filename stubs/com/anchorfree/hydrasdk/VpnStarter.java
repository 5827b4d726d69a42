// Stand-in for the VPN SDK's VPN starter: reconnects to the country of the last connection.
package com.anchorfree.hydrasdk;

import com.anchorfree.hydrasdk.callbacks.ResultCallback;
import com.anchorfree.hydrasdk.exceptions.HydraIoException;

public class VpnStarter {
    public static void start(ResultCallback callback) {
        String country = HydraSdk.lastCountry();
        if (country == null) {
            callback.failure(HydraIoException.create("No earlier connection to restore"));
        } else {
            HydraSdk.connect(country, callback);
        }
    }
}
