// Stand-in for Google Maps' runtime wrapper of a RemoteException.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class e extends RuntimeException {
    public e(RemoteException cause) {
        super(cause);
    }
}
