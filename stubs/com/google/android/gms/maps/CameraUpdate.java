// Stand-in for Google Maps' camera update: a move to the target position a.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    public final LatLng a;

    CameraUpdate(LatLng target) {
        a = target;
    }
}
