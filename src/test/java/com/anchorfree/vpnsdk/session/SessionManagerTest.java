package com.anchorfree.vpnsdk.session;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.VpnService;
import android.os.Build;
import android.os.Looper;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.SdkComponent;
import com.anchorfree.hydrasdk.api.Request;
import com.anchorfree.hydrasdk.api.ApiCallback;
import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.callbacks.ActionCallback;
import com.anchorfree.hydrasdk.callbacks.ResultCallback;
import com.anchorfree.hydrasdk.exceptions.*;
import com.anchorfree.hydrasdk.listeners.StateListener;
import com.anchorfree.hydrasdk.vpnservice.*;
import com.anchorfree.hydrasdk.vpnservice.connection.ConnectionInfo;
import com.anchorfree.hydrasdk.vpnservice.connectivity.StartVpnJobService;
import com.anchorfree.hydrasdk.vpnservice.network.*;
import com.anchorfree.hydrasdk.vpnservice.tunnel.TunnelFactory;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.util.ReflectionHelpers;
import org.valtavo.master.Host;

import java.io.DataOutputStream;
import java.net.*;
import java.time.Duration;
import java.util.*;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
    final Application app = RuntimeEnvironment.getApplication();
    final List<String> events = new ArrayList<>();
    BackendServer backend;
    ServerSocket vpn;
    volatile Object out;
    final ResultCallback rc = new ResultCallback() {
        public void success(Object o) { out = o; }
        public void failure(HydraIoException e) { out = e; }
    };
    final ActionCallback ac = new ActionCallback() {
        public void complete() { out = "ok"; }
        public void failure(HydraIoException e) { out = e; }
    };

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        // The tests accept the SDK's control connections on this fixed port.
        vpn = new ServerSocket(5555, 50, InetAddress.getByName("127.0.0.1"));
        // The login result is ignored here; the waitFor below blocks until the SDK reports that it
        // is logged in.
        HydraSdk.login(new com.anchorfree.hydrasdk.api.AuthMethod("anonymous"), new ApiCallback() {
            public void success(Request r, Object o) {}
            public void failure(HydraException e) {}
        });
        Host.waitFor(HydraSdk::isLoggedIn);
        HydraSdk.addStateListener(new StateListener() {
            public void onError(ErrorCodeException e) { add("E" + e.code); }
            public void onStateChanged(ServiceTask s) { add(s.name()); }
        });
    }

    void add(String s) {
        // Events from any thread other than the main one get an "off-main " prefix. Asserting the
        // exact list therefore also checks that listeners run on the main thread.
        events.add(Looper.myLooper() == Looper.getMainLooper() ? s : "off-main " + s);
    }

    @After
    public void tearDown() throws Exception {
        // Stops any session a test left running, so the next test starts disconnected.
        if (HydraSdk.isConnected()) {
            HydraSdk.stop(ac);
            await();
        }
        vpn.close();
        backend.stop();
    }

    Object await() {
        Host.waitFor(() -> out != null);
        Object o = out;
        out = null;
        return o;
    }

    HydraVpnService connect(String country) {
        HydraSdk.connect(country, rc);
        // connect only asks for the service to be started. The result callback fires after Host
        // has run the service.
        HydraVpnService s = Host.runStartedVpnService();
        ServerCredentials c = (ServerCredentials) await();
        assertEquals(country, c.getCountry());
        return s;
    }

    static long socketThreads() {
        // Counts live threads whose class name ends in ConnectionThread. This is used to check
        // that socket threads end once the session does.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().endsWith("ConnectionThread")).count();
    }

    @Test
    public void connectTrafficStopAndRevokeReachStateListenersOnMainThread() {
        long threads = socketThreads();
        List<Long> traffic = new ArrayList<>();
        HydraSdk.addTrafficListener((in, o) -> traffic.add(in));
        connect("us");
        assertTrue(HydraSdk.isConnected());
        // Advances the main looper by one second so that traffic updates are delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(traffic.isEmpty());
        HydraSdk.stop(ac);
        assertEquals("ok", await());
        assertFalse(HydraSdk.isConnected());
        // A second stop while disconnected is expected to fail with "VPN is not connected" and to
        // add no state event.
        HydraSdk.stop(ac);
        assertEquals("VPN is not connected", ((HydraIoException) await()).getMessage());
        // onRevoke is the platform's permission-withdrawn callback. The expected event list shows
        // it emitting E1 followed by IDLE.
        connect("us").onRevoke();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("CONNECTED", "IDLE", "CONNECTED", "E1", "IDLE"), events);
        assertFalse(HydraSdk.isConnected());
        // Waits until the socket thread count drops back to what it was before the test.
        Host.waitFor(() -> socketThreads() <= threads);
    }

    @Test
    public void controlSocketFramesReachSdkMessageListenersUntilStop() throws Exception {
        // This listener is added directly to the session manager, so each message is recorded
        // through add, as state events are.
        HydraSdk.sessionManager.messageListeners.add(this::add);
        connect("us");
        Socket first = vpn.accept();
        DataOutputStream o = new DataOutputStream(first.getOutputStream());
        // A frame is a four-byte big-endian length followed by that many bytes. The zero-length
        // frame is expected to produce no event.
        o.writeInt(0);
        o.writeInt(5);
        o.writeBytes("hello");
        Host.waitFor(() -> events.size() > 1);
        assertEquals(asList("CONNECTED", "hello"), events);
        // No second connection is expected while the first one is open, and the half-second accept
        // timeout checks this.
        vpn.setSoTimeout(500);
        assertThrows(SocketTimeoutException.class, vpn::accept);
        // Closing the first socket is expected to make the SDK connect again, which the next
        // accept checks.
        first.close();
        vpn.setSoTimeout(5000);
        Socket second = vpn.accept();
        o = new DataOutputStream(second.getOutputStream());
        o.writeInt(5);
        o.writeBytes("again");
        Host.waitFor(() -> events.size() > 2);
        assertEquals("again", events.get(2));
        HydraSdk.stop(ac);
        await();
        second.setSoTimeout(5000);
        // A read that returns -1 shows that the SDK closed its end after stop.
        assertEquals(-1, second.getInputStream().read());
    }

    @Test
    public void startVpnJobReconnectsToTheLastCountry() throws Exception {
        // The manifest must protect the job service with the job-binding permission.
        assertEquals("android.permission.BIND_JOB_SERVICE", app.getPackageManager()
                .getServiceInfo(new ComponentName(app, StartVpnJobService.class), 0).permission);
        connect("de");
        HydraSdk.stop(ac);
        await();
        // onStartJob is called directly with null parameters. Returning false tells the scheduler
        // that no work is still running. The job is expected to finish without asking to be
        // rescheduled and to start the VPN service.
        StartVpnJobService job = Robolectric.buildService(StartVpnJobService.class).create().get();
        assertFalse(job.onStartJob(null));
        assertTrue(shadowOf(job).getIsJobFinished());
        assertFalse(shadowOf(job).getIsRescheduleNeeded());
        Host.runStartedVpnService();
        assertTrue(HydraSdk.isConnected());
        // The proxy's connection info must carry the country of the earlier connect, "de".
        assertEquals("de", ((ConnectionInfo) HydraSdk.sessionManager.proxy.request()).credentials.getCountry());
    }

    @Test
    public void tunnelFactoryPicksTheNetworkProviderBySdkLevel() {
        NetworkProvider[] p = new NetworkProvider[1];
        // Replacing the static sdk captures the provider passed to createSession without building
        // a real session. The finally block restores it.
        TunnelFactory.sdk = new SdkComponent(null) {
            @Override
            public VpnSession createSession(NetworkBinder b, Context c, VpnService s) {
                p[0] = b.provider;
                return null;
            }
        };
        VpnService s = Robolectric.buildService(HydraVpnService.class).get();
        int sdk = Build.VERSION.SDK_INT;
        try {
            new TunnelFactory(s);
            assertTrue(p[0] instanceof ActiveNetworkProvider);
            // Level 22 is expected to select CallbackNetworkProvider, which has no network until a
            // registered callback reports one available. Level 19 gets the null provider, and the
            // runner's default level gets ActiveNetworkProvider.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
            new TunnelFactory(s);
            assertTrue(p[0] instanceof CallbackNetworkProvider);
            assertNull(p[0].currentNetwork());
            Network n = ShadowNetwork.newInstance(7);
            shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().forEach(c -> c.onAvailable(n));
            assertEquals(n, p[0].currentNetwork());
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
            new TunnelFactory(s);
            assertTrue(p[0] instanceof NetworkProvider.NullNetworkProvider);
        } finally {
            // Restores the real SDK level so that later tests are unaffected.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            TunnelFactory.sdk = null;
        }
    }
}
