/*
 * Writes a country code under a caller-chosen key in its own preferences file, separate from
 * AppPrefs. The write uses apply, so it completes asynchronously.
 */
package org.valtavo.master.utility;

import android.content.Context;
import android.content.SharedPreferences;

public final class CountryPrefs {

    //save country name in shared preferences
    public static void savePreference(Context context, String key, String countryCode) {
        SharedPreferences.Editor counntryPrefrence = context.getSharedPreferences("countryprefrencess", Context.MODE_PRIVATE).edit();
        counntryPrefrence.putString(key, countryCode);
        counntryPrefrence.apply();
    }
}
