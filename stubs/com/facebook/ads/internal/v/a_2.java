// Facebook ads SDK stand-in: its ad settings (test devices).
package com.facebook.ads.internal.v;

import com.facebook.ads.AdConfig;

public final class a_2 {
    public static void a(String deviceHash) {
        AdConfig.testDevices.add(deviceHash);
    }
}
