/*
 * Robolectric tests of ad loading into a hidden RelativeLayout. When no ad fills, the native
 * loader falls back to an AdMob AdView that stays hidden. When a local ad server answers, the
 * native banner fields are bound and the container is shown. A country flag is requested through
 * Glide, and the globe drawable is shown when that request fails. Each test gets a fresh Activity
 * and container from up, and down clears the static state the tests change so that no test sees
 * another's.
 */
package org.valtavo.master.utility;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.*;
import android.widget.*;

import com.bumptech.glide.request.Request;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.internal.d.a_2;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;
import org.valtavo.master.AdServer;
import org.valtavo.master.Host;
import org.valtavo.master.R;
import org.valtavo.master.activity.SplashScreenActivity;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    Activity act;
    RelativeLayout box;

    @Before
    public void up() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        box = new RelativeLayout(act);
        // The container starts hidden so that the tests can tell when a loader chooses to show it.
        box.setVisibility(View.GONE);
    }

    @After
    public void down() {
        MobileAds.setTestFill(false);
        com.facebook.ads.AdConfig.serverUrl = null;
        // The singleton is stored in a static field, so it is cleared here; otherwise the next
        // test's getInstance would reuse this test's manager.
        ReflectionHelpers.setStaticField(InterstitialAdManager.class, "instance", null);
    }

    String text(int id) {
        // Throws if the id is missing from the container or is not a TextView.
        return ((TextView) box.findViewById(id)).getText().toString();
    }

    @Test
    public void noFillFallsBackToAdMobAndStaysHidden() {
        Activity s = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertNotNull(ReflectionHelpers.getField(s, "interstitialAd"));
        InterstitialAdManager m = InterstitialAdManager.getInstance();
        // Polls until the manager has built its AdMob interstitial.
        Host.waitFor(() -> m.adMobInterstitial != null);
        assertEquals(a_2.a_3.IDLE, m.facebookInterstitial.b.d.a);
        NativeAdLoader.loadNativeAd(act, box);
        // Runs the work posted to the main looper, so the views added by the loader exist before
        // the asserts.
        shadowOf(act.getMainLooper()).idle();
        assertTrue(box.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, box.getChildAt(0).getVisibility());
        assertEquals(View.GONE, box.getVisibility());
    }

    @Test
    public void givenAdsFillAndShowTheContainer() throws Exception {
        AdServer srv = new AdServer();
        // The icon URL points back at the same server.
        srv.body.put("/ads", "{\"data\":{\"advertiser_name\":\"Acme\",\"social_context\":\"5 likes\","
                + "\"sponsored_translation\":\"Sponsored\",\"call_to_action\":\"Install\",\"icon\":\"" + srv.url + "/icon\"}}");
        NativeAdLoader.loadNativeAd(act, box);
        Host.waitFor(() -> box.getVisibility() == View.VISIBLE);
        // Visibility changes only once the reply has been bound, so the query for the ads path has
        // been recorded before the server stops.
        srv.stop();
        assertTrue(srv.query.get("/ads").contains("ad_type=NATIVE_BANNER"));
        assertEquals("Acme", text(R.id.native_ad_title));
        assertEquals("5 likes", text(R.id.native_ad_social_context));
        assertEquals("Sponsored", text(R.id.native_ad_sponsored_label));
        assertEquals("Install", text(R.id.native_ad_call_to_action));
        assertNotNull(((ImageView) box.findViewById(R.id.native_icon_view)).getDrawable());
        assertTrue(((ViewGroup) box.findViewById(R.id.ad_choices_container)).getChildAt(0) instanceof AdChoicesView);

        // The server was stopped above, so this load goes to AdMob, which now fills.
        MobileAds.setTestFill(true);
        // Hides the container again so that the wait below needs a fresh show and does not pass at
        // once on the first load's visibility.
        box.setVisibility(View.GONE);
        NativeAdLoader.loadNativeAd(act, box);
        Host.waitFor(() -> box.getVisibility() == View.VISIBLE);
        assertTrue(box.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, box.getChildAt(0).getVisibility());
    }

    @Test
    public void flagAsksGlideForTheUrlAndFallsBackToTheGlobe() {
        ImageView flag = new ImageView(act);
        // A fixed size lets Glide take the target size from the layout params without a layout
        // pass.
        flag.setLayoutParams(new ViewGroup.LayoutParams(9, 9));
        AppUtils.loadFlag(act, "us", flag);
        // Glide keeps its request as the view's tag.
        Request r = (Request) flag.getTag();
        assertEquals("https://www.countryflags.io/us/shiny/64.png", ReflectionHelpers.getField(r, "model"));
        Host.waitFor(r::isFailed);
        assertEquals(R.drawable.globe, shadowOf(flag.getDrawable()).getCreatedFromResId());
    }
}
