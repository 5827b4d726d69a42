// Stand-in for Google Maps' map object (a renderer, not rebuilt): keeps markers and camera position.
package com.google.android.gms.maps;

import android.os.RemoteException;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public final List<Marker> markers = new ArrayList<Marker>();
    /** Camera target; null until the camera is moved. */
    public LatLng camera;
    public final Camera a = new Camera();
    private final UiSettings settings = new UiSettings();
    private final TextView view;

    GoogleMap(TextView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return settings;
    }

    /** Removes every marker and its info window. */
    public void clear() {
        markers.clear();
        view.setText("");
    }

    public Marker addMarker(MarkerOptions options) {
        // Accepts a null position here, unlike Google Maps, which throws.
        Marker marker = new Marker(options, view);
        markers.add(marker);
        return marker;
    }

    public final class Camera {
        public void a(LatLng target) throws RemoteException {
            camera = target;
        }
    }
}
