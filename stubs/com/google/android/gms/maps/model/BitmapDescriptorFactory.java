// Stand-in for Google Maps' marker icon factory.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    /**
     * Needs no setup here; Google Maps throws before maps are initialized.
     */
    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor();
    }
}
