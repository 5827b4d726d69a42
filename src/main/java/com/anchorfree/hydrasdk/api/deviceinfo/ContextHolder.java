/*
 * Wraps an Android Context in one package-visible field so DeviceInfoLoader can build a DeviceInfo
 * from it.
 */
package com.anchorfree.hydrasdk.api.deviceinfo;

import android.content.Context;

@SuppressWarnings("WeakerAccess")
public final class ContextHolder {

    final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
