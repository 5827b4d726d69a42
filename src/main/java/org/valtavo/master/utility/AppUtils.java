/*
 * Static UI and system helpers. They load a country flag through Glide, show a long toast raised
 * above the bottom edge, report network connectivity, and turn a region code into a display name.
 * The toast and network helpers take their context from MyAppClass.getAppContext.
 */
package org.valtavo.master.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.Locale;

import org.valtavo.master.R;

public class AppUtils {

    public static void loadFlag(Context mcontext, String mcountryId, ImageView mflag) {
        RequestOptions requestOptions = new RequestOptions();
        // Each call returns options that are chained onward: a circular crop, the globe drawable
        // while loading and on error, full disk caching and high priority.
        RequestOptions transformedOptions = requestOptions.circleCrop();
        // globe drawable as fallback image
        RequestOptions fallbackOptions = transformedOptions.placeholder(R.drawable.globe);
        RequestOptions finalOptions = fallbackOptions.error(R.drawable.globe).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);

        // The country id is placed in the image URL as given, without case change or encoding.
        Glide.with(mcontext).load("https://www.countryflags.io/" + mcountryId + "/shiny/64.png").apply(finalOptions).into(mflag);
    }

    public static void showToast(String msg){
        // Requires MyAppClass.onCreate to have run first so that the application context is set.
        Context context = MyAppClass.getAppContext();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        assert wm != null;
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int displayHeight = metrics.heightPixels;
        // A fifth of the screen height; for example, 1920 pixels gives an offset of 384 above the
        // bottom.
        int heightoFset = displayHeight/5;

        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, /*xOffset*/0, /*yOffset*/heightoFset);
        toast.show();
    }

    public  static boolean isNetworkConnected(){
        Context context = MyAppClass.getAppContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        assert cm != null;
        // Returns true only when an active network exists and reports that it is connected.
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());
    }

    //Get country full name using country code
    public static String getCountryName(String country) {
        // An empty language sets only the region; upper-casing maps de to DE, which
        // getDisplayCountry names in the default locale, for example Germany in English.
        Locale loc = new Locale("", country.toUpperCase());
        return loc.getDisplayCountry();
    }


}
