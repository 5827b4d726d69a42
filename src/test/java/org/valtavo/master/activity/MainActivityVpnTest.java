/*
 * Robolectric tests of the VPN flow on the main screen, run against a local backend that Host
 * starts and points the SDK at. They drive the screen through its buttons, the disconnect dialog
 * and results from the server list. Then they check the status, IP and timer text, the history
 * JSON kept in AppPrefs, toasts and the intents the screen starts. Helpers wrap the shared steps:
 * open builds and optionally waits for login, connect taps and runs the started VPN service, and
 * disconnect goes through the dialog. Teardown waits for the SDK to drop any session before the
 * backend stops.
 */
package org.valtavo.master.activity;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.vpnservice.HydraVpnService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.valtavo.master.Host;
import org.valtavo.master.R;
import org.valtavo.master.utility.AppPrefs;
import org.valtavo.master.utility.ServerSelection;

import java.net.InetSocketAddress;
import java.time.Duration;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityVpnTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;
    private ActivityController<MainActivity> ctrl;
    private MainActivity act;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
    }

    @After
    public void tearDown() {
        // Some tests destroy the activity themselves, so teardown only destroys one that is still
        // alive.
        if (act != null && !act.isDestroyed()) ctrl.pause().stop().destroy();
        Host.waitFor(() -> !HydraSdk.isConnected());
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
        ServerSelection.serverType = "";
    }

    private void open(boolean login) {
        ctrl = Robolectric.buildActivity(MainActivity.class).setup();
        act = ctrl.get();
        if (login) Host.waitFor(HydraSdk::isLoggedIn);
    }

    private void close() {
        ctrl.pause().stop().destroy();
        // Destroying the screen with no session up shows this toast, so waiting for it marks the
        // end of shutdown.
        Host.waitFor(() -> "VPN is not connected".equals(ShadowToast.getTextOfLatestToast()));
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        act.findViewById(id).performClick();
    }

    private void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private void connect() {
        click(R.id.connectionBtnLayout);
        Host.runStartedVpnService();
        Host.waitFor(() -> text(R.id.connectionStatus).equals("Connected"));
    }

    private void disconnect() {
        click(R.id.connectionBtnLayout);
        dialogClick(R.id.disconnect);
        Host.waitFor(() -> !HydraSdk.isConnected());
    }

    private JSONObject entry(int i) throws Exception {
        return AppPrefs.getHistory(app).getJSONObject(i);
    }

    private Intent pickCountry(int result, String country) {
        click(R.id.countries);
        // The countries button starts the server list for a result; the recorded intent is needed
        // to route the fake result back.
        Intent list = shadowOf(act).getNextStartedActivityForResult().intent;
        shadowOf(act).receiveResult(list, result, new Intent().putExtra("country", country));
        return list;
    }

    private void waitDialogClosed() {
        // Reads the latest dialog without a null check, so a dialog must already have been shown.
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void opensWithAnonymousLoginOrNoInternetToast() {
        open(true);
        close();
        // With no active network, the next open shows the no-internet toast and does not log in.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Host.useHost(backend.baseUrl());
        open(false);
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickConnectPicksMostServersAndSavesHistory() throws Exception {
        open(true);
        connect();
        // Connecting shows a progress dialog that must be gone before the screen text is read.
        waitDialogClosed();
        assertEquals("203.0.113.10", text(R.id.ipAddressTextView));
        // The timer starts at 00:00:00, so any other text shows it has begun ticking.
        Host.waitFor(() -> !text(R.id.timerTextView).equals("00:00:00"));
        assertEquals(1, AppPrefs.getHistory(app).length());
        JSONObject e = entry(0);
        assertFalse(e.getString("connectionId").isEmpty());
        assertEquals("United States", e.getString("countryName"));
        assertEquals("us", e.getString("countryCode"));
        assertEquals("203.0.113.10", e.getString("ipAddress"));
        assertTrue(e.getLong("connectedTime") > 0);
        // A disconnect time of 0 marks the entry as still open.
        assertEquals(0, e.getLong("disconnectedTime"));
    }

    @Test
    public void disconnectDialogCancelKeepsAndDisconnectStops() throws Exception {
        open(true);
        connect();
        click(R.id.connectionBtnLayout);
        dialogClick(R.id.cancel);
        // Cancel only closes the dialog; the idle below shows that no disconnect was queued behind
        // it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HydraSdk.isConnected());
        assertEquals("Connected", text(R.id.connectionStatus));
        disconnect();
        assertEquals("Disconnected", text(R.id.connectionStatus));
        assertEquals("0.0.0.0", text(R.id.ipAddressTextView));
        assertEquals("00:00:00", text(R.id.timerTextView));
        assertTrue(entry(0).getLong("disconnectedTime") > 0);
    }

    @Test
    public void disconnectStampsOnlyTheCurrentEntryOnce() throws Exception {
        // A stored older entry with disconnectedTime 0 sits at index 0, so this session's entry is
        // appended at index 1.
        AppPrefs.saveHistory(app, new JSONArray("[{\"connectionId\":\"old\",\"disconnectedTime\":0}]"));
        open(true);
        connect();
        disconnect();
        long stamp = entry(1).getLong("disconnectedTime");
        assertTrue(stamp > 0);
        // Five seconds of looper time and a pause and resume give any repeated stamping a chance
        // to change the value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ctrl.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stamp, entry(1).getLong("disconnectedTime"));
        // Only the entry of the session just ended is stamped; the older open entry keeps its 0.
        assertEquals(0, entry(0).getLong("disconnectedTime"));
    }

    @Test
    public void serverListResultConnectsAndCountriesAskToDisconnectFirst() {
        open(true);
        pickCountry(RESULT_CANCELED, "jp");
        // A cancelled result starts no connect, so no progress dialog ever appears.
        assertNull(ShadowDialog.getLatestDialog());
        Intent list = pickCountry(RESULT_OK, "jp");
        assertEquals(ServerListActivity.class.getName(), list.getComponent().getClassName());
        Host.runStartedVpnService();
        Host.waitFor(() -> text(R.id.connectionStatus).equals("Connected"));
        assertEquals("192.0.2.30", text(R.id.ipAddressTextView));
        click(R.id.countries);
        // While connected, the countries button opens the disconnect dialog instead of the list.
        assertNull(shadowOf(act).getNextStartedActivityForResult());
        dialogClick(R.id.disconnect);
        // After disconnecting through that dialog, the server list is started as the first click
        // asked.
        Host.waitFor(() -> shadowOf(act).peekNextStartedActivityForResult() != null);
        assertFalse(HydraSdk.isConnected());
    }

    @Test
    public void resetTimerRestartsCountOrSaysDisconnected() throws Exception {
        open(true);
        click(R.id.resetTimerLayout);
        // With no session, reset only toasts and does not ask for confirmation.
        assertEquals("Already you are disconnected with server !!!", ShadowToast.getTextOfLatestToast());
        connect();
        java.lang.reflect.Field elapsed = MainActivity.class.getDeclaredField("elapsedSeconds");
        elapsed.setAccessible(true);
        // 3724 seconds is 1 hour, 2 minutes and 4 seconds, so the next one-second tick shows
        // 01:02:05.
        elapsed.setLong(act, 3724);
        Host.waitFor(() -> text(R.id.timerTextView).equals("01:02:05"));
        click(R.id.resetTimerLayout);
        // Button -1 is the positive button of the confirmation; after the reset the count restarts
        // from 0 and the first tick shows 00:00:01.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        Host.waitFor(() -> text(R.id.timerTextView).equals("00:00:01"));
    }

    @Test
    public void stoppedScreenHearsNoVpnErrorsUntilStartedAgain() {
        open(true);
        // Round 0 stops the screen before the revoke and expects no toast; round 1 revokes on a
        // started screen and expects one toast.
        for (int round = 0; round < 2; round++) {
            click(R.id.connectionBtnLayout);
            HydraVpnService s = Host.runStartedVpnService();
            Host.waitFor(() -> text(R.id.connectionStatus).equals("Connected"));
            if (round == 0) ctrl.pause().stop();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowToast.reset();
            s.onRevoke();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(round, ShadowToast.shownToastCount());
            if (round == 0) ctrl.restart().resume();
        }
    }

    @Test
    public void loginFailuresShowWentWrong() throws Exception {
        String wrong = app.getString(R.string.went_wrong);
        backend.stop();
        open(false);
        // With the backend down the login fails and two toasts are shown, the latest being the
        // went-wrong text.
        Host.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(wrong, ShadowToast.getTextOfLatestToast());
        close();
        ShadowToast.reset();
        // Port 0 lets the system choose a free port; a backend built with this second argument
        // still leaves the login failing.
        backend = new BackendServer(0, "OTHER_CARRIER");
        backend.start();
        Host.useHost(backend.baseUrl());
        open(false);
        Host.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(wrong, ShadowToast.getTextOfLatestToast());
        assertFalse(HydraSdk.isLoggedIn());
    }

    @Test
    public void failedConnectsStayDisconnectedAndFailedStopToasts() {
        open(true);
        // Country zz is not known to this backend, so the connect fails and the screen stays
        // disconnected.
        pickCountry(RESULT_OK, "zz");
        waitDialogClosed();
        backend.stop();
        click(R.id.connectionBtnLayout);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitDialogClosed();
        assertFalse(HydraSdk.isConnected());
        assertEquals("Disconnected", text(R.id.connectionStatus));
        // A failed connect never starts the VPN service.
        assertNull(shadowOf(app).getNextStartedService());
        close();
    }

    @Test
    public void backMovesToBackAndDestroyDisconnectsAndClearsPrefs() {
        open(true);
        act.onBackPressed();
        assertTrue(shadowOf(act).isTaskMovedToBack());
        assertTrue(shadowOf(act).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // Back sends the task to the home screen instead of finishing the activity.
        assertFalse(act.isFinishing());
        connect();
        // Destroying the screen disconnects and empties this preferences file, so a value is
        // written first to prove it is cleared.
        SharedPreferences prefs = act.getSharedPreferences("countryprefrencess", 0);
        prefs.edit().putString("k", "v").commit();
        ctrl.pause().stop().destroy();
        Host.waitFor(() -> !HydraSdk.isConnected());
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void quickConnectTakesFirstOfMostServers() throws Exception {
        // A one-element array lets the handler lambda hand the query string back to the test.
        final String[] asked = new String[1];
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", ex -> {
            String p = ex.getRequestURI().getPath();
            if (p.endsWith("provide")) asked[0] = ex.getRequestURI().getQuery();
            // Login gets a token; every other path gets four countries: ca with 1 server, jp with
            // 3, a null country with 9 and de with 3. The null one is skipped, and jp beats de on
            // the tie because it comes first, so jp is asked for.
            byte[] b = (p.endsWith("login") ? "{\"result\":\"OK\",\"access_token\":\"t\"}"
                    : "{\"result\":\"OK\",\"countries\":[{\"country\":\"ca\",\"servers\":1},"
                    + "{\"country\":\"jp\",\"servers\":3},{\"country\":null,\"servers\":9},{\"country\":\"de\",\"servers\":3}]}").getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        fake.start();
        try {
            Host.useHost("http://127.0.0.1:" + fake.getAddress().getPort());
            open(true);
            click(R.id.connectionBtnLayout);
            waitDialogClosed();
            // The query is passed as the message so a failure shows what was actually requested.
            assertTrue(asked[0], asked[0].contains("country=jp"));
        } finally {
            fake.stop(0);
        }
    }
}
