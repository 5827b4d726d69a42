// Stand-in for Google Maps' marker options: position, title and icon.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    public LatLng position;
    public String title;
    public BitmapDescriptor icon;
}
