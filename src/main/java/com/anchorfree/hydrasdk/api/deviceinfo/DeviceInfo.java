/*
 * Collects a snapshot of device and network facts in its constructor: the Android ID, a model name
 * prefixed with the maker, mobile network and country codes from the telephony operator string,
 * the advertising ID, the ad-tracking flag and the default time zone. Advertising data is read by
 * reflection on the Play services AdvertisingIdClient, so the class runs when that library is
 * absent. Any failure on that path yields an empty ID and false. Every field is final and set
 * once.
 */
package com.anchorfree.hydrasdk.api.deviceinfo;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.anchorfree.hydrasdk.api.utils.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.TimeZone;

@SuppressWarnings("WeakerAccess")
public final class DeviceInfo {

    public final String os;
    public final String deviceModel;
    public final String mnc;
    public final String mcc;
    public final String advertisingId;
    public final String androidId;
    public final String timeZoneId;
    private final boolean limitAdTracking;

    DeviceInfo(Context context) {
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        os = "android";
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case sensitive and avoids doubling the maker name. For example, maker
        // "acme" with model "acme X1" gives "Acme X1", and maker "acme" with model "X1" also gives
        // "Acme X1".
        if (model.startsWith(manufacturer)) {
            deviceModel = StringUtils.capitalize(model);
        } else {
            deviceModel = StringUtils.capitalize(manufacturer) + " " + model;
        }
        String networkOperator;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator string is the three-digit country code followed by the network code.
        // Strings of four characters or fewer, an empty string, or a missing service give null.
        if (telephonyManager != null &&
                !TextUtils.isEmpty(networkOperator = telephonyManager.getNetworkOperator()) &&
                networkOperator.length() > 4) {
            // Takes everything after the third character, so "310260" gives "260". The int round
            // trip drops leading zeros, so "23401" gives "1". Non-numeric text makes parseInt
            // throw out of the constructor.
            mnc = Integer.toString(Integer.parseInt(networkOperator.substring(3)));
        } else {
            mnc = null;
        }
        // Looks up the service and rereads the operator string for the country code, under the
        // same rule of more than four characters.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            String operator = telephonyManager.getNetworkOperator();
            if (!TextUtils.isEmpty(operator) && operator.length() > 4) {
                // Takes the first three characters, so "310260" gives "310", with any leading
                // zeros dropped by the int round trip.
                mcc = Integer.toString(Integer.parseInt(operator.substring(0, 3)));
            } else {
                mcc = null;
            }
        } else {
            mcc = null;
        }
        advertisingId = fetchAdvertisingId(context);
        limitAdTracking = isAdTrackingLimited(context);
        timeZoneId = TimeZone.getDefault().getID();
    }

    /**
     * Returns the value of the info object's getId. A missing class, a null info object, or any
     * reflective failure leaves the empty string.
     */
    private static String fetchAdvertisingId(Context context) {
        String id = "";
        try {
            Object advertisingInfo = loadAdvertisingInfo(context);
            Method m = advertisingInfo.getClass().getMethod("getId");
            id = (String) m.invoke(advertisingInfo);
        } catch (Exception ignored) {
        }
        return id;
    }

    /**
     * Gives true only when isLimitAdTrackingEnabled returns Boolean.TRUE. A null result or any
     * exception gives false. It loads the info object a second time rather than sharing the one
     * from fetchAdvertisingId.
     */
    private static boolean isAdTrackingLimited(Context context) {
        boolean limitAdTracking = false;
        try {
            Object advertisingInfo = loadAdvertisingInfo(context);
            Method m = advertisingInfo.getClass().getMethod("isLimitAdTrackingEnabled");
            Boolean result = (Boolean) m.invoke(advertisingInfo);
            if (result != null && result) {
                limitAdTracking = true;
            }
        } catch (Exception ignored) {
        }
        return limitAdTracking;
    }

    /**
     * Calls the static getAdvertisingIdInfo(Context) reflectively. Errors thrown inside it arrive
     * wrapped in InvocationTargetException, and every exception propagates to the two callers,
     * which swallow it.
     */
    private static Object loadAdvertisingInfo(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> adClient = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
        Method getInfo = adClient.getMethod("getAdvertisingIdInfo", Context.class);
        return getInfo.invoke(null, context);
    }

}
