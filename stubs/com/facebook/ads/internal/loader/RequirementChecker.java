// Facebook ads SDK stand-in: checks what loading an ad needs from the device and app.
package com.facebook.ads.internal.loader;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.facebook.ads.internal.error.AdError;
import com.facebook.ads.internal.error.AdErrorType;

public final class RequirementChecker {
    /** Null when the API level is at least {@code minSdk} and, unless {@code needsInternet} is 0, the app holds INTERNET. */
    public static AdError check(Context context, Integer minSdk, Integer needsInternet) {
        if (minSdk != null && Build.VERSION.SDK_INT < minSdk) {
            return new AdError(AdErrorType.INTERNAL_ERROR, "needs API level " + minSdk);
        }
        if (needsInternet != null && needsInternet != 0 && context.getPackageManager().checkPermission(
                Manifest.permission.INTERNET, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            return new AdError(AdErrorType.INTERNAL_ERROR, "the app lacks " + Manifest.permission.INTERNET);
        }
        return null;
    }
}
