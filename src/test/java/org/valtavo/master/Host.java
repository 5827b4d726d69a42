package org.valtavo.master;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.anchorfree.hydrasdk.vpnservice.HydraVpnService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.valtavo.master.utility.MyAppClass;

import java.util.concurrent.Callable;

import server.BackendServer;

/** Plays the parts of Android and the network that Robolectric leaves to the test. */
public final class Host {

    /** Starts the backend stand-in on 127.0.0.1 and restarts the app with its address stored as the host. */
    public static BackendServer startBackend() throws java.io.IOException {
        BackendServer backend = new BackendServer(0, "YOUR_CARRIER_ID");
        backend.start();
        useHost(backend.baseUrl());
        return backend;
    }

    /** Stores the host preference that MyAppClass reads, then runs MyAppClass.onCreate again. */
    public static void useHost(String baseUrl) {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("hydra.socket.host", "127.0.0.1");
        // commit, not apply, so the value is written before onCreate reads it.
        app.getSharedPreferences("NORTHGHOST_SHAREDPREFS", 0).edit()
                .putString("org.valtavo.master.STORED_HOST_KEY", baseUrl).commit();
        ((MyAppClass) app).onCreate();
    }

    /** Idles the main looper until the condition holds, while background threads work. */
    public static void waitFor(Callable<Boolean> condition) {
        // Ten-second limit; a condition still false after that fails the test with "timed out".
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(10);
                // Idling runs the main-thread callbacks that the condition may be waiting on.
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            // Exceptions from the condition or from the interrupted sleep become test failures.
            throw new AssertionError(e);
        }
    }

    /** Runs the VPN service that the app asked Android to start, as the system would. */
    public static HydraVpnService runStartedVpnService() {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedService consumes the intent, so each call returns a later start or
                // null.
                started[0] = shadowOf(app).getNextStartedService();
                return started[0] != null;
            }
        });
        // Built with the started intent and start id 1. Idling afterwards lets the service's
        // posted work run.
        HydraVpnService service = Robolectric.buildService(HydraVpnService.class, started[0]).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }
}
