// Stand-in for Google Maps' map fragment (a renderer, not rebuilt): its view is a TextView showing the current marker's title.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    public final b_2 a = new b_2();
    private TextView view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = new TextView(inflater.getContext());
            a.a = new Delegate(new GoogleMap(view));
        }
        for (OnMapReadyCallback callback : a.d) {
            a.a.a(callback);
        }
        a.d.clear();
        return view;
    }

    public static final class b_2 {
        /** Null until the fragment's view exists. */
        public Delegate a;
        /** Callbacks waiting for the map. */
        public final List<OnMapReadyCallback> d = new ArrayList<OnMapReadyCallback>();
    }

    public static final class Delegate {
        private final GoogleMap map;

        Delegate(GoogleMap map) {
            this.map = map;
        }

        /** Hands the map to the callback on the main thread. */
        public void a(final OnMapReadyCallback callback) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapReady(map);
                }
            });
        }
    }
}
