// Stand-in for Google Maps' camera update: a move to the target position a.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class a_2 {
    public final LatLng a;

    a_2(LatLng target) {
        a = target;
    }
}
