// Stand-in for Google Maps' map object (a renderer, not rebuilt): keeps markers and camera position.
package com.google.android.gms.maps;

import android.os.RemoteException;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.d_2;

import java.util.ArrayList;
import java.util.List;

public final class c_2 {
    public final List<com.google.android.gms.maps.model.c_2> markers = new ArrayList<com.google.android.gms.maps.model.c_2>();
    /** Camera target; null until the camera is moved. */
    public LatLng camera;
    public final Camera a = new Camera();
    private final g settings = new g();
    private final TextView view;

    c_2(TextView view) {
        this.view = view;
    }

    public g b() {
        return settings;
    }

    /** Removes every marker and its info window. */
    public void a() {
        markers.clear();
        view.setText("");
    }

    public com.google.android.gms.maps.model.c_2 a(d_2 options) {
        com.google.android.gms.maps.model.c_2 marker = new com.google.android.gms.maps.model.c_2(options, view);
        markers.add(marker);
        return marker;
    }

    public final class Camera {
        public void a(LatLng target) throws RemoteException {
            camera = target;
        }
    }
}
