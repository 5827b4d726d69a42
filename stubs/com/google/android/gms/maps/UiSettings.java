// Stand-in for Google Maps' UI settings: nothing is rendered, so a setting has no visible effect.
package com.google.android.gms.maps;

import android.os.RemoteException;

public final class UiSettings {
    public final Settings a = new Settings();

    UiSettings() {
    }

    public static final class Settings {
        public void a() throws RemoteException {
        }
    }
}
