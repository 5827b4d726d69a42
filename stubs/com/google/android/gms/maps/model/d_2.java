// Stand-in for Google Maps' marker options: a position, b title, c icon.
package com.google.android.gms.maps.model;

public final class d_2 {
    public LatLng a;
    public String b;
    public a_2 c;
}
