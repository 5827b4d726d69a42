/*
 * Robolectric tests of the main screen once a VPN session is up. They check the map marker and
 * caption for the connected country, history saving when the connected state arrives before the
 * screen is started, and the order of interstitial ads shown on connect. Each test starts a local
 * backend through Host, builds MainActivity with an ActivityController and polls HydraSdk state
 * with Host.waitFor. The teardown destroys the activity, waits for the SDK to drop the session and
 * drains the main looper before it stops the backend and resets static ad and server-selection
 * state, so the next test starts from the same static values.
 */
package org.valtavo.master.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.anchorfree.hydrasdk.HydraSdk;
import com.facebook.ads.internal.d.a_2;
import com.facebook.ads.internal.loader.InterstitialAdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.maps.GoogleMap;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.valtavo.master.AdServer;
import org.valtavo.master.Host;
import org.valtavo.master.R;
import org.valtavo.master.utility.AppPrefs;
import org.valtavo.master.utility.InterstitialAdManager;
import org.valtavo.master.utility.ServerSelection;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectedScreenTest {
    BackendServer backend;
    ActivityController<MainActivity> ac;
    MainActivity a;

    @Before
    public void up() throws Exception {
        backend = Host.startBackend();
    }

    @After
    public void down() {
        // Used without a null check, so every test in this class must assign ac before teardown
        // runs.
        ac.pause().stop().destroy();
        Host.waitFor(() -> !HydraSdk.isConnected());
        // Runs callbacks posted during destroy and disconnect while the backend is still up to
        // answer them.
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
        MobileAds.setTestFill(false);
        com.facebook.ads.AdConfig.serverUrl = null;
        ServerSelection.serverType = "";
        // Clearing the singleton field makes the next getInstance build a new manager instead of
        // reusing one that holds ads from this test.
        ReflectionHelpers.setStaticField(InterstitialAdManager.class, "instance", null);
    }

    void open() {
        ac = Robolectric.buildActivity(MainActivity.class).setup();
        a = ac.get();
        // Setup of the activity starts a login; tests that connect need it to have finished first.
        Host.waitFor(HydraSdk::isLoggedIn);
    }

    void connected() {
        // Robolectric records started services but does not run them, so the VPN service the SDK
        // asked for is run here before the status can turn to Connected.
        Host.runStartedVpnService();
        Host.waitFor(() -> "Connected".equals(((TextView) a.findViewById(R.id.connectionStatus)).getText().toString()));
    }

    void tapConnect() {
        a.findViewById(R.id.connectionBtnLayout).performClick();
    }

    void disconnect() {
        tapConnect();
        // While connected, the connect button opens a dialog, and only its disconnect button ends
        // the session.
        ShadowDialog.getLatestDialog().findViewById(R.id.disconnect).performClick();
        Host.waitFor(() -> !HydraSdk.isConnected());
    }

    @Test
    public void mapMarksTheConnectedCountry() {
        open();
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.map);
        // The tap asks the SDK to connect; connected() then runs the service and waits for the
        // status text.
        tapConnect();
        connected();
        GoogleMap map = ReflectionHelpers.getField(((com.google.android.gms.maps.SupportMapFragment) f).a.a, "map");
        assertEquals(1, map.markers.size());
        assertEquals("United States", map.markers.get(0).title);
        assertEquals(37.0902, map.markers.get(0).position.latitude, 1e-4);
        assertEquals(-95.7129, map.camera.longitude, 1e-4);
        assertEquals("United States", ((TextView) f.getView()).getText().toString());
        disconnect();
        assertTrue(map.markers.isEmpty());
        assertEquals("", ((TextView) f.getView()).getText().toString());

        // Registers country zz with one address in both backend maps so that a connect to it can
        // succeed.
        ReflectionHelpers.<Map<String, Object>>getField(backend, "servers").put("zz", Arrays.asList("192.0.2.9"));
        ReflectionHelpers.<Map<String, Object>>getField(backend, "next").put("zz", new AtomicInteger());
        // Request code 1 with result -1, which is RESULT_OK, delivers zz as if it came back from
        // the server list.
        a.onActivityResult(1, -1, new Intent().putExtra("country", "zz"));
        connected();
        // A country the screen has no name or coordinates for leaves the map without a marker even
        // while connected.
        assertTrue(map.markers.isEmpty());
    }

    @Test
    public void connectedBeforeTheMapArrivesStillShowsAndSavesIt() {
        // Only create is run, so the screen has not been started and the map has not arrived when
        // the state update comes in.
        ac = Robolectric.buildActivity(MainActivity.class).create();
        a = ac.get();
        ReflectionHelpers.setField(a, "countryCode", "us");
        a.updateConnectionState(true, "us", "203.0.113.10");
        assertEquals("Connected", ((TextView) a.findViewById(R.id.connectionStatus)).getText().toString());
        assertEquals("United States", AppPrefs.getHistory(a).optJSONObject(0).optString("countryName"));
        // Brings the activity up to resumed so the shared teardown can pause, stop and destroy it.
        ac.start().resume();
    }

    @Test
    public void freeTierShowsFacebookFirstThenAdMob() throws Exception {
        AdServer ads = new AdServer();
        // The ad endpoint serves one ad with a long time to live, so the preloaded Facebook ad
        // stays valid through the test.
        ads.body.put("/ads", "{\"data\":{\"title\":\"T\"},\"definition\":{\"ttl\":99999999}}");
        MobileAds.setTestFill(true);
        // The splash screen is what preloads the interstitials into the shared manager.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        InterstitialAdManager m = InterstitialAdManager.getInstance();
        Host.waitFor(() -> m.facebookInterstitial.b.d.a == a_2.a_3.LOADED);
        assertTrue(m.facebookInterstitial.b.c instanceof InterstitialAdLoader);
        // Later ad requests get an empty body, so no second Facebook ad can be loaded.
        ads.body.put("/ads", "{}");
        open();
        tapConnect();
        connected();
        assertEquals(a_2.a_3.SHOWING, m.facebookInterstitial.b.d.a);
        // No AdMob ad exists while the Facebook one is showing; it is only created after that one
        // is dismissed.
        assertNull(m.adMobInterstitial);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.dismiss();
        // Dismissing the Facebook dialog leads to an AdMob interstitial being created and loaded.
        Host.waitFor(() -> m.adMobInterstitial != null && m.adMobInterstitial.a.a());
        ads.stop();
        InterstitialAd first = m.adMobInterstitial;
        disconnect();
        tapConnect();
        connected();
        assertTrue(first.shown);
        // The second connect shows the preloaded AdMob ad and a new one takes its place in the
        // manager.
        assertNotSame(first, m.adMobInterstitial);
    }
}
