/*
 * Robolectric tests of the SDK's login and API error handling against a local backend that is
 * started before each test and stopped after it. Calls report through one shared callback, which
 * stores its result or exception in the volatile field out. await idles the main looper until out
 * is set, then returns and clears it, so each request must be awaited before the next one starts.
 * The tests check the device fields sent at login, the exception class for each kind of failure,
 * how result strings map to exceptions, and how device info parses the network operator and the
 * model.
 */
package com.anchorfree.hydrasdk.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.deviceinfo.*;
import com.anchorfree.hydrasdk.api.response.BaseResponse;
import com.anchorfree.hydrasdk.exceptions.*;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.valtavo.master.Host;
import org.valtavo.master.utility.MyAppClass;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.TimeZone;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HydraApiTest {
    final Application app = RuntimeEnvironment.getApplication();
    final TelephonyManager tm = app.getSystemService(TelephonyManager.class);
    BackendServer backend;
    /**
     * Written by callback threads and polled by await, so it is volatile. null means no result has
     * arrived yet.
     */
    volatile Object out;
    final ApiCallback api = new ApiCallback() {
        public void success(Request r, Object o) { out = o; }
        public void failure(HydraException e) { out = e; }
    };

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    Object await() {
        Host.waitFor(() -> out != null);
        Object o = out;
        out = null;
        return o;
    }

    Object login() {
        HydraSdk.login(new AuthMethod("anonymous"), api);
        return await();
    }

    Object load() {
        new DeviceInfoLoader(new ContextHolder(app), new Callback() {
            public void onSuccess(Object r) { out = r; }
            public void onError(HydraException e) { out = e; }
        }).run();
        return await();
    }

    @Test
    public void loginSendsTheDeviceFields() {
        ShadowBuild.setManufacturer("google");
        ShadowBuild.setModel("Pixel 8");
        shadowOf(tm).setNetworkOperator("310026");
        // The cast to String fails the test if login reported an exception instead of a result.
        // The expected values show the manufacturer "google" capitalized and joined to the model.
        // Operator "310026" splits into mcc "310" and mnc "26", so the leading zero of the
        // remainder is not kept.
        Map<String, String> d = backend.device((String) login());
        assertTrue(HydraSdk.isLoggedIn());
        assertEquals("Google Pixel 8", d.get("device_model"));
        assertEquals("310", d.get("mcc"));
        assertEquals("26", d.get("mnc"));
        assertEquals("android", d.get("os"));
        assertEquals(TimeZone.getDefault().getID(), d.get("timezone"));
    }

    @Test
    public void apiFailuresRaiseTheFactoriesExceptions() throws Exception {
        HydraSdk.countries(api);
        // With no login yet, the countries call is expected to fail with HTTP status 401.
        assertEquals(401, ((HttpResponseException) await()).statusCode);
        // This stores a different carrier id and reruns the application's onCreate. After that,
        // the next login is expected to fail as unauthorized.
        app.getSharedPreferences("NORTHGHOST_SHAREDPREFS", 0).edit()
                .putString("org.valtavo.master.CARRIER_ID_KEY", "other").commit();
        ((MyAppClass) app).onCreate();
        assertTrue(login() instanceof UnauthorizedException);
        // This server listens on a free local port and answers every path with status 200 and the
        // two-byte body "no". The SDK must report that body as a parse failure.
        HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        h.createContext("/", x -> {
            x.sendResponseHeaders(200, 2);
            x.getResponseBody().write("no".getBytes());
            x.close();
        });
        h.start();
        // useHost also reruns onCreate, which points the SDK at this server.
        Host.useHost("http://127.0.0.1:" + h.getAddress().getPort());
        HydraSdk.countries(api);
        assertEquals("PARSE_EXCEPTION", ((RequestException) await()).result);
        // Once the server is stopped, the same call cannot connect, and the IOException is
        // expected to come back wrapped in a WrappedHydraException.
        h.stop(0);
        HydraSdk.countries(api);
        assertTrue(((WrappedHydraException) await()).getCause() instanceof IOException);
    }

    @Test
    public void resultMappingAndWrap() {
        Request r = new Request("GET", "x");
        // Both "UNAUTHORIZED" and "NOT_AUTHORIZED" are expected to map to UnauthorizedException.
        // Other results become a plain RequestException that keeps the result string.
        assertTrue(HydraException.fromBaseResponse(r, new BaseResponse("UNAUTHORIZED", "")) instanceof UnauthorizedException);
        assertTrue(HydraException.fromBaseResponse(r, new BaseResponse("NOT_AUTHORIZED", "")) instanceof UnauthorizedException);
        HydraException e = HydraException.fromBaseResponse(r, new BaseResponse("TRAFFIC_EXCEED", ""));
        assertEquals(RequestException.class, e.getClass());
        assertEquals("TRAFFIC_EXCEED", ((RequestException) e).result);
        HydraIoException io = HydraIoException.create("x");
        // wrap returns a HydraIoException unchanged. Anything else is wrapped in a
        // StackTraceException whose message includes the cause's result.
        assertSame(io, HydraIoException.wrap(io));
        io = HydraIoException.wrap(e);
        assertTrue(io instanceof StackTraceException);
        assertSame(e, io.getCause());
        assertTrue(io.getMessage().contains("TRAFFIC_EXCEED"));
    }

    @Test
    public void deviceInfoOperatorAndModelRules() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("samsung S9");
        // A four-digit operator is expected to leave mcc and mnc null. A model that already starts
        // with the manufacturer is only capitalized, not prefixed a second time.
        shadowOf(tm).setNetworkOperator("3100");
        DeviceInfo d = (DeviceInfo) load();
        assertEquals("Samsung S9", d.deviceModel);
        assertNull(d.mcc);
        assertNull(d.mnc);
        // A non-digit in the operator is expected to fail the whole load with a plain
        // HydraException.
        shadowOf(tm).setNetworkOperator("31a02");
        assertEquals(HydraException.class, load().getClass());
    }
}
