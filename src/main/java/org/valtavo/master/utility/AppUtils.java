package org.valtavo.master.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.a.a.c.b.i;
import com.a.a.c.d.a.j;
import com.a.a.g_2;

import java.util.Locale;

import org.valtavo.master.R;

/**
 * Static helpers that rely on the application context set in MyAppClass.
 */
public class AppUtils {

    public static void loadFlag(Context mcontext, String mcountryId, ImageView mflag) {
        com.a.a.g.e requestOptions = new com.a.a.g.e();
        j strategy = j.b;
        com.a.a.c.d.a.g transformation = new com.a.a.c.d.a.g();
        // a locked options object is cloned before it is changed
        for (; requestOptions.v; requestOptions = requestOptions.c()) {
        }
        requestOptions.a(strategy);
        com.a.a.g.e transformedOptions;
        for (transformedOptions = requestOptions.a(transformation, true); transformedOptions.v; transformedOptions = transformedOptions.c()) {
        }
        // globe drawable as fallback image
        transformedOptions.h = R.drawable.globe;
        transformedOptions.a |= 0x80;
        transformedOptions.g = null;
        transformedOptions.a &= ~0x40;
        com.a.a.g.e fallbackOptions;
        for (fallbackOptions = transformedOptions.f(); fallbackOptions.v; fallbackOptions = fallbackOptions.c()) {
        }
        fallbackOptions.f = R.drawable.globe;
        fallbackOptions.a |= 0x20;
        fallbackOptions.e = null;
        fallbackOptions.a &= ~0x10;
        com.a.a.g.e finalOptions = fallbackOptions.f().b(i.a).a(g_2.HIGH);

        // The flag URL uses the code as given, for example "us" gives .../us/shiny/64.png.
        com.a.a.c_2.b(mcontext).a("https://www.countryflags.io/" + mcountryId + "/shiny/64.png").a(finalOptions).a(mflag);
    }

    public static void showToast(String msg){
        Context context = MyAppClass.getAppContext();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        assert wm != null;
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int displayHeight = metrics.heightPixels;
        // The toast sits one fifth of the screen height above the bottom, for example 384 px on a
        // 1920 px display.
        int heightoFset = displayHeight/5;

        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, /*xOffset*/0, /*yOffset*/heightoFset);
        toast.show();
    }

    public  static boolean isNetworkConnected(){
        Context context = MyAppClass.getAppContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        assert cm != null;
        // Returns true only when an active network exists and is connected.
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());
    }

    //Get country full name using country code
    public static String getCountryName(String country) {
        // Country codes are upper-cased; the name follows the device locale, and an unknown code
        // gives an empty or echoed result.
        Locale loc = new Locale("", country.toUpperCase());
        return loc.getDisplayCountry();
    }


}
