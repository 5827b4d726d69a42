/*
 * Robolectric tests of the server list screen against a local backend, logged in anonymously
 * before each test. The screen loads countries, splits them into a fast tab and a free tab, sorts
 * them and returns the tapped country as a result while saving it to preferences and the static
 * ServerSelection fields. Loading is complete when the refresh icon's animation is cleared, which
 * open waits for. Other tests cover empty lists, a failing load that is retried and the disconnect
 * dialog shown first when a session is already up.
 */
package org.valtavo.master.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.callbacks.ResultCallback;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.valtavo.master.Host;
import org.valtavo.master.R;
import org.valtavo.master.utility.ServerSelection;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ServerListActivityTest {
    BackendServer backend;
    Activity a;

    @Before
    public void login() throws Exception {
        backend = Host.startBackend();
        // Both callbacks are empty; the login is awaited by polling isLoggedIn below.
        HydraSdk.login(new com.anchorfree.hydrasdk.api.AuthMethod("anonymous"), new com.anchorfree.hydrasdk.api.ApiCallback() {
            public void success(com.anchorfree.hydrasdk.api.Request r, Object o) {}
            public void failure(com.anchorfree.hydrasdk.exceptions.HydraException e) {}
        });
        Host.waitFor(HydraSdk::isLoggedIn);
    }

    @After
    public void stop() {
        backend.stop();
        // The chained assignment resets both static fields, which taps in the tests change.
        ServerSelection.selectedCountry = ServerSelection.serverType = "";
    }

    void open() {
        a = Robolectric.buildActivity(ServerListActivity.class).setup().get();
        // The refresh icon animates while a load is running and has no animation once it ends.
        Host.waitFor(() -> a.findViewById(R.id.refresh).getAnimation() == null);
    }

    RecyclerView list(int id) {
        RecyclerView r = a.findViewById(id);
        // 1 << 30 is the exact measure mode, so the list is laid out at 800 by 800 pixels and its
        // rows exist as child views.
        r.measure(1 << 30 | 800, 1 << 30 | 800);
        r.layout(0, 0, 800, 800);
        return r;
    }

    String rows(RecyclerView r) {
        String s = "";
        // Only rows laid out as children are read, which is why list must run first.
        for (int i = 0; i < r.getChildCount(); i++)
            s += ((TextView) r.getChildAt(i).findViewById(R.id.countryName)).getText() + ":"
                    + ((TextView) r.getChildAt(i).findViewById(R.id.servers)).getText() + ",";
        return s;
    }

    @Test
    public void tabsDealtSortedAndRowTapReturnsCountry() {
        open();
        assertEquals("Fast Server", ((android.support.design.widget.TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(0).getText());
        RecyclerView fast = list(R.id.paidServerRecycler), free = list(R.id.freeServerRecycler);
        // Each tab holds its own countries sorted by name, with the count pluralised: 1 server, 3
        // servers.
        assertEquals("Canada:1 server,Germany:3 servers,", rows(fast));
        assertEquals("Japan:2 servers,United States:5 servers,", rows(free));
        ImageView flag = fast.getChildAt(0).findViewById(R.id.flag);
        Host.waitFor(() -> flag.getDrawable() != null);
        // The flag is a globe drawable for this row.
        assertEquals(R.drawable.globe, shadowOf(flag.getDrawable()).getCreatedFromResId());
        tap(fast, 0, "ca", "");
        // A fast row leaves the server type empty, while a free row sets it to free.
        tap(free, 1, "us", "free");
    }

    void tap(RecyclerView r, int row, String code, String type) {
        r.getChildAt(row).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(code, shadowOf(a).getResultIntent().getStringExtra("country"));
        assertEquals(code, a.getSharedPreferences("countryprefrencess", 0).getString("selectedCountry", null));
        assertEquals(code, ServerSelection.selectedCountry);
        assertEquals(type, ServerSelection.serverType);
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyTabsShowErrorTextAndFailingLoadTriesFourTimes() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", e -> {
            // Only the first request gets an empty country list; every later one gets status 500.
            byte[] ok = "{result:'OK',countries:[]}".getBytes();
            boolean first = hits.getAndIncrement() == 0;
            // A length of -1 sends the headers with no body.
            e.sendResponseHeaders(first ? 200 : 500, first ? ok.length : -1);
            if (first) e.getResponseBody().write(ok);
            e.close();
        });
        s.start();
        Host.useHost("http://127.0.0.1:" + s.getAddress().getPort());
        try {
            open();
            for (int id : new int[]{R.id.paidServerRecycler, R.id.freeServerRecycler}) {
                View r = a.findViewById(id);
                assertEquals(View.GONE, r.getVisibility());
                assertEquals(View.VISIBLE, ((View) r.getParent()).findViewById(R.id.errorText).getVisibility());
            }
            // The initial load used 1 request; each refresh tries 4 times and then shows one
            // toast, so after n refreshes there are 1 + 4n requests: 5, then 9.
            for (int n = 1; n < 3; n++) {
                a.findViewById(R.id.refresh).performClick();
                Host.waitFor(() -> a.findViewById(R.id.refresh).getAnimation() == null);
                assertEquals(n, ShadowToast.shownToastCount());
                assertEquals(1 + 4 * n, hits.get());
            }
            assertEquals("Failed to load servers !!!", ShadowToast.getTextOfLatestToast());
        } finally {
            s.stop(0);
        }
    }

    @Test
    public void whileConnectedDisconnectDialogComesBeforeLoading() {
        // A session is opened before the screen exists so it must offer to disconnect first.
        HydraSdk.connect("us", ResultCallback.EMPTY);
        Host.runStartedVpnService();
        Host.waitFor(HydraSdk::isConnected);
        a = Robolectric.buildActivity(ServerListActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog comes before loading, so the refresh icon is not yet animating.
        assertNull(a.findViewById(R.id.refresh).getAnimation());
        ShadowDialog.getLatestDialog().findViewById(R.id.disconnect).performClick();
        // Disconnecting from the dialog starts the load, which is done once the fast list is
        // filled.
        Host.waitFor(() -> !HydraSdk.isConnected() && !((ServerListActivity) a).fastServers.isEmpty());
        assertEquals("Canada:1 server,Germany:3 servers,", rows(list(R.id.paidServerRecycler)));
    }
}
