/*
 * Stores simple flags and a JSON history array in a single private preferences file. Flags default
 * to false until setFlag writes true. History is written as a JSON string and parsed back on read.
 */
package org.valtavo.master.utility;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

public final class AppPrefs {


    /**
     * Keys are the package prefix joined directly to a suffix, so stored data is found only under
     * these exact strings.
     */
    public static String privacyPolicyKey = "org.valtavo.masterprivacy_policy";
    public static String historyKey = "org.valtavo.masterhistory";




    /**
     * File name shared by every method here, so flags and history live together.
     */
    private static String prefsName = "org.valtavo.master";

    //marks the given key as set
    public static void setFlag(Context context, String key) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
    }

    //whether the given key has been set
    public static boolean getFlag(Context context, String key) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    //stored history array, empty if missing or invalid
    public static JSONArray getHistory(Context context) {
        try {
            // A missing key or any text that is not a JSON array throws JSONException, which the
            // catch turns into an empty array.
            return new JSONArray(context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(historyKey, ""));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    //stores the history array
    public static void saveHistory(Context context, JSONArray history) {
        String json = history.toString();
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(historyKey, json);
        editor.apply();
    }

}
