/*
 * Checks the first launch: the application class must be MyAppClass, and SplashScreenActivity,
 * once set up, must start StartUpActivity and finish itself. Only the intent it fires is
 * inspected; the next screen is not built.
 */
package org.valtavo.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.valtavo.master.activity.SplashScreenActivity;
import org.valtavo.master.activity.StartUpActivity;
import org.valtavo.master.utility.MyAppClass;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void freshInstallStartsAtTheConsentScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyAppClass);
        // setup drives the activity through create, start and resume. By then the splash screen is
        // expected to have asked for the next activity.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartUpActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
