// Stand-in for Google Maps' map-ready callback.
package com.google.android.gms.maps;

public interface e {
    void a(c_2 map);
}
