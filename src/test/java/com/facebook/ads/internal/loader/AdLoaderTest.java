/*
 * Robolectric tests of the interstitial and rewarded-video ad loaders against a local AdServer.
 * load stores a JSON body for /ads, builds the loader for the placement, and waits until the
 * listener reports either an ad or an error. The tracker URLs in T point back to the server's /r,
 * /i and /c paths, so hits on those paths show which tracking events fired. once waits until the
 * given paths are hit, then checks that each was hit exactly once.
 */
package com.facebook.ads.internal.loader;

import static org.junit.Assert.*;
import static com.facebook.ads.internal.placement.AdPlacement.*;

import android.app.*;
import android.security.NetworkSecurityPolicy;
import android.view.ViewGroup;

import com.facebook.ads.internal.adapters.*;
import com.facebook.ads.internal.error.AdError;
import com.facebook.ads.internal.placement.AdPlacement;
import com.facebook.ads.internal.security.ClearTextMode;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.valtavo.master.AdServer;
import org.valtavo.master.Host;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    AdServer srv;
    Activity act;
    String T;
    AdBase got;
    AdError err;
    InterstitialAd shown;
    int clicks;

    @Before
    public void up() throws Exception {
        srv = new AdServer();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        String u = "\"" + srv.url;
        // This tail is appended after each response's data. It holds a long ttl and the request,
        // impression and click tracker lists, and it closes the outer object. Each URL starts with
        // the opening quote carried in u.
        T = ",\"definition\":{\"ttl\":99999999},\"trackers\":{\"request\":[" + u + "/r\"],\"impression\":[" + u + "/i\"],\"click\":[" + u + "/c\"]}}";
    }

    @After
    public void down() {
        srv.stop();
        // Some tests turn cleartext off, so it is set back to permitted here.
        NetworkSecurityPolicy.getInstance().setCleartextTrafficPermitted(true);
    }

    AdLoaderConfig cfg(AdPlacement p) {
        return new AdLoaderConfig("1_2", p);
    }

    AdLoader load(AdLoaderConfig c, String json) {
        srv.body.put("/ads", json);
        // Only INTERSTITIAL gets the interstitial loader; every other placement gets the
        // rewarded-video loader.
        AdLoader l = c.placement == INTERSTITIAL ? new InterstitialAdLoader(act, c) : new RewardedVideoAdLoader(act, c);
        // got and err are cleared first so the wait below ends only on this load's outcome. shown
        // and clicks are not reset.
        got = null;
        err = null;
        l.load(new AdLoaderListener() {
            public void onAdLoaded(AdBase a) { got = a; }
            public void onAdError(AdError e) { err = e; }
            public void showInterstitial(InterstitialAd a) { shown = a; }
            public void onAdClicked() { clicks++; }
        });
        Host.waitFor(() -> got != null || err != null);
        return l;
    }

    AdLoader inter(String data) {
        return load(cfg(INTERSTITIAL), "{\"data\":" + data + T);
    }

    void once(String... paths) throws Exception {
        Host.waitFor(() -> Arrays.stream(paths).allMatch(p -> srv.hits(p) > 0));
        // A further 300 ms wait lets a late duplicate hit be counted before the exactly-once
        // check.
        Thread.sleep(300);
        for (String p : paths) assertEquals(p, 1, srv.hits(p));
    }

    @Test
    public void interstitialLoadsTracksShowsAndClicks() throws Exception {
        AdLoader l = inter("{\"title\":\"T\",\"body\":\"B\"}");
        // The /ads query is expected to carry the placement id and the ad type.
        assertTrue(srv.query.get("/ads").contains("placement_id=1_2&ad_type=INTERSTITIAL"));
        assertNotNull(got);
        once("/r");
        l.showAd();
        assertSame(got, shown);
        shown.show(act, null, null);
        once("/i");
        // Clicking the first child of the dialog's content view should fire the click tracker.
        Dialog d = ShadowDialog.getLatestDialog();
        ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0).performClick();
        once("/c");
        assertEquals(1, clicks);
    }

    @Test
    public void eachTrackingKindFiresOnce() throws Exception {
        inter("{\"title\":\"T\"}");
        InterstitialAd ad = (InterstitialAd) got;
        // Each callback runs three times, yet each tracker must fire only once while all three
        // clicks reach the listener.
        for (int i = 0; i < 3; i++) {
            ad.listener.onAdLoaded(ad);
            ad.listener.onAdImpression();
            ad.listener.onAdClicked();
        }
        once("/r", "/i", "/c");
        assertEquals(3, clicks);
    }

    @Test
    public void timeoutDestroysAndReportsMinusOne() throws Exception {
        AdLoaderConfig c = cfg(INTERSTITIAL);
        // A string where an object is expected fails the load with 2001. The timeout, run later on
        // the main looper, still reports error=-1 and msg=timeout on the request tracker, and
        // sends no second error to the listener.
        load(c, "{\"data\":\"x\"" + T);
        assertEquals(2001, err.type.code);
        err = null;
        ShadowLooper.idleMainLooper(c.timeoutMs, TimeUnit.MILLISECONDS);
        once("/r");
        assertTrue(srv.query.get("/r").contains("error=-1"));
        assertTrue(srv.query.get("/r").contains("msg=timeout"));
        assertNull(err);
    }

    @Test
    public void noFillGoesTheErrorPath() throws Exception {
        // An empty data object is expected to fail with 1001. After the looper advances 20
        // seconds, the request tracker carries error=1001.
        inter("{}");
        assertEquals(1001, err.type.code);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        once("/r");
        assertTrue(srv.query.get("/r").contains("error=1001"));
    }

    @Test
    public void expiredAdThrowsOnShow() {
        // This response has no trackers. After its ttl of 1 and two seconds of idling, showAd must
        // throw IllegalStateException.
        AdLoader l = load(cfg(INTERSTITIAL), "{\"data\":{\"t\":1},\"definition\":{\"ttl\":1}}");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        try {
            l.showAd();
            fail();
        } catch (IllegalStateException e) {
        }
    }

    @Test
    public void clearTextNeedsThePlatformToAllowIt() {
        // With the platform denying cleartext, REQUIRED mode and a rewarded loader with
        // clearTextAllowed are both expected to fail with 2002 before any /ads request. Mode NONE
        // still loads from the http server.
        NetworkSecurityPolicy.getInstance().setCleartextTrafficPermitted(false);
        AdLoaderConfig c = cfg(INTERSTITIAL);
        c.clearTextMode = ClearTextMode.REQUIRED;
        load(c, "{}");
        assertEquals(2002, err.type.code);
        c = cfg(REWARDED_VIDEO);
        c.clearTextAllowed = true;
        load(c, "{}");
        assertEquals(2002, err.type.code);
        assertEquals(0, srv.hits("/ads"));
        c = cfg(INTERSTITIAL);
        c.clearTextMode = ClearTextMode.NONE;
        load(c, "{\"data\":{\"t\":1}}");
        assertNotNull(got);
    }

    AdLoader rewarded(String data) {
        AdLoaderConfig c = cfg(REWARDED_VIDEO);
        c.clearTextAllowed = true;
        // The rewarded response has no trackers and a ttl of 9.
        return load(c, "{\"data\":" + data + ",\"definition\":{\"ttl\":9}}");
    }

    @Test
    public void rewardedVideoLoadsThroughTheBaseAndPlays() {
        AdLoader l = rewarded("{\"video\":{\"url\":\"" + srv.url + "/v\"}}");
        assertTrue(srv.query.get("/ads").contains("ad_type=REWARDED_VIDEO"));
        // The video URL is expected to be fetched once during load.
        assertEquals(1, srv.hits("/v"));
        l.showAd();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rewardedWithoutVideoUrlFailsWith2003() {
        rewarded("{}");
        // A missing video URL reaches the listener as 2001, with 2003 logged under the tag
        // AdErrorLogger.
        assertEquals(2001, err.type.code);
        assertEquals("ad error 2003", ShadowLog.getLogsForTag("AdErrorLogger").get(0).msg);
    }
}
