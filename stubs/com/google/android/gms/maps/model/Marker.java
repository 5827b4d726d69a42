// Stand-in for Google Maps' marker: showing its info window puts its title in the map's view.
package com.google.android.gms.maps.model;

import android.os.RemoteException;
import android.widget.TextView;

public final class Marker {
    public final LatLng position;
    public final String title;
    public final InfoWindow a = new InfoWindow();
    private final TextView view;

    public Marker(MarkerOptions options, TextView view) {
        this.position = options.position;
        this.title = options.title;
        this.view = view;
    }

    public final class InfoWindow {
        public void a() throws RemoteException {
            view.setText(title);
        }
    }
}
