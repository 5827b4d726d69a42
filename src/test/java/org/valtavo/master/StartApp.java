/*
 * Walks the app from its launch intent through each screen it starts, printing every visible text
 * and the latest toast. On a screen with the policy checkbox it ticks the box and taps Get
 * Started. On the screen with the connect button it waits for login, taps connect, runs the VPN
 * service, idles three seconds, prints the screen and stops. The walk also ends when a screen
 * starts no further activity.
 */
package org.valtavo.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.BackendServer;

/**
 * The README's start command: the backend stand-in on 127.0.0.1, then the app as Android starts it
 * (MyAppClass, then the manifest's launcher activity), printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = Host.startBackend();
        System.out.println("Backend stand-in on " + backend.baseUrl());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launch);
        while (screen != null) {
            // Get Started is tapped before the next started activity is read, so the screen it
            // opens is the one followed.
            if (screen.findViewById(R.id.checkbox) != null) {
                System.out.println("-- ticking the policy box and tapping Get Started");
                ((CheckBox) screen.findViewById(R.id.checkbox)).setChecked(true);
                screen.findViewById(R.id.btnGetStarted).performClick();
            }
            // Login is awaited before the tap, and the loop ends after this screen.
            if (screen.findViewById(R.id.connectionBtnLayout) != null) {
                Host.waitFor(new java.util.concurrent.Callable<Boolean>() {
                    public Boolean call() {
                        return com.anchorfree.hydrasdk.HydraSdk.isLoggedIn();
                    }
                });
                System.out.println("-- logged in; tapping connect");
                screen.findViewById(R.id.connectionBtnLayout).performClick();
                // Runs the VPN service that the tap asked to start, in place of the system.
                Host.runStartedVpnService();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                print(screen);
                break;
            }
            // Takes the next activity this screen started; null ends the walk.
            Intent next = shadowOf(screen).getNextStartedActivity();
            screen = next == null ? null : open(next);
        }
        backend.stop();
    }

    private static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component, so every intent followed must name one.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Drains posted main-thread work so the printed texts match the screen after setup.
        shadowOf(Looper.getMainLooper()).idle();
        print(activity);
        return activity;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, leaving only views that show content.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
