// Stand-in for Google Maps' marker icon descriptor.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
