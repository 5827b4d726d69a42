/*
 * Builds a DeviceInfo on whatever thread executes run. It hands the result, or the failure, to the
 * callback on the main thread by posting through a Handler on the main Looper. Each run posts
 * onSuccess, or onError if the constructor throws.
 */
package com.anchorfree.hydrasdk.api.deviceinfo;

import android.os.Handler;
import android.os.Looper;

import com.anchorfree.hydrasdk.api.Callback;
import com.anchorfree.hydrasdk.exceptions.HydraException;

@SuppressWarnings("WeakerAccess")
public final class DeviceInfoLoader implements Runnable {

    final Handler handler;
    final ContextHolder contextHolder;
    final Callback callback;

    public DeviceInfoLoader(ContextHolder contextHolder, Callback callback) {
        this.contextHolder = contextHolder;
        this.callback = callback;
        // The Handler is bound to the main Looper at construction, so callbacks land on the main
        // thread whichever thread calls run.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void run() {
        try {
            final DeviceInfo deviceInfo = new DeviceInfo(contextHolder.context);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(deviceInfo);
                }
            });
        } catch (final Exception e) {
            // Any constructor exception, such as a NumberFormatException from operator parsing,
            // becomes a plain HydraException. Both locals are final so the posted Runnables can
            // capture them.
            final HydraException error = HydraException.toHydraException(e);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(error);
                }
            });
        }
    }

}
