// Stand-in for Google Maps' marker icon factory; a() is the default marker.
package com.google.android.gms.maps.model;

public final class b_2 {
    public static a_2 a() {
        return new a_2();
    }
}
