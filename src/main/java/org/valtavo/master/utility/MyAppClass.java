/*
 * The application class, which prepares process-wide state before any screen runs. It starts crash
 * reporting and stores the application context for static helpers. It then replaces the serif
 * typeface with a bundled Lato font. Finally it builds the VPN SDK client settings from stored
 * preferences or built-in defaults and initializes the SDK with a notification titled with the app
 * name.
 */
package org.valtavo.master.utility;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.anchorfree.hydrasdk.HydraSDKConfig;
import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.vpnservice.connectivity.NotificationConfig;

import java.lang.reflect.Field;

import org.valtavo.master.R;

public class MyAppClass extends Application {

    /**
     * Null until onCreate sets it, so static callers such as AppUtils must run after application
     * start.
     */
    @SuppressLint("StaticFieldLeak")
    static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        appContext = getApplicationContext();

        ClientInfo clientInfo;
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        try {
            // Overwrites Typeface's static SERIF field by reflection, so views asking for serif
            // get Lato; if the field is missing or inaccessible, the error is printed and the
            // default font stays.
            Field staticField = Typeface.class
                    .getDeclaredField("SERIF");
            staticField.setAccessible(true);
            staticField.set(null, typeface);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        SharedPreferences preferences = getSharedPreferences("NORTHGHOST_SHAREDPREFS", Context.MODE_PRIVATE);

        ClientInfo.Builder builder = ClientInfo.newBuilder();
        // Values stored under these keys take precedence over the built-in host and carrier
        // defaults.
        builder.baseUrl = preferences.getString("org.valtavo.master.STORED_HOST_KEY", "https://backend.northghost.com");
        builder.carrierId = preferences.getString("org.valtavo.master.CARRIER_ID_KEY", "YOUR_CARRIER_ID");
        builder.d = "org.valtavo.master";
        builder.e = true;

        // Startup stops with an exception if either value is empty, for example a carrier id
        // stored as an empty string.
        if (TextUtils.isEmpty(builder.carrierId)
                || TextUtils.isEmpty(builder.baseUrl)) {
            throw new IllegalArgumentException("Carrier id and base url required");
        }
        clientInfo = new ClientInfo(builder);


        NotificationConfig.Builder notificationBuilder = NotificationConfig.newBuilder();
        notificationBuilder.title = this.getResources().getString(R.string.app_name);
        notificationBuilder.e = true;
        NotificationConfig notificationConfig = notificationBuilder.build();


        // Logging is enabled before init, and init runs last, after both the client and
        // notification settings are built.
        HydraSdk.enableLogging();
        HydraSdk.init(this, clientInfo, notificationConfig,
                HydraSDKConfig.newBuilder().build());
    }
}
