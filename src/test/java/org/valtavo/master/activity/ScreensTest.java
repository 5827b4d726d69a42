/*
 * Robolectric tests of the screens around the VPN: the splash delay, the consent screen, the
 * privacy policy page, the history list and the main screen's menu buttons and popup. Each test
 * builds its activity fully with open, then reads views, shadow state and the next started
 * activity. The history tests seed and read the same AppPrefs JSON the screens use, and the menu
 * test checks that each direct button and its popup item start the same intent.
 */
package org.valtavo.master.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.valtavo.master.R;
import org.valtavo.master.utility.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    Application app = RuntimeEnvironment.getApplication();

    <T extends Activity> T open(Class<T> c) {
        // setup runs the activity through create, start, resume and visible, so views and
        // listeners are ready.
        return Robolectric.buildActivity(c).setup().get();
    }

    /**
     * Takes and removes the next started intent, returning its class name, or null when nothing
     * was started.
     */
    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void splashOpensMainAfterDelayOnceAccepted() {
        AppPrefs.setFlag(app, AppPrefs.privacyPolicyKey);
        Activity s = open(SplashScreenActivity.class);
        // Nothing is started at 2400 ms but the main screen is at 2500 ms, so the splash delay
        // lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(next(s));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), next(s));
        assertTrue(s.isFinishing());
    }

    @Test
    public void consentNeedsTickedBox() {
        Activity a = open(StartUpActivity.class);
        View go = a.findViewById(R.id.btnGetStarted);
        CheckBox box = a.findViewById(R.id.checkbox);
        go.performClick();
        assertEquals("Accept privacy policy first !!!", ShadowToast.getTextOfLatestToast());
        // Without a ticked box the click only toasts and stores no consent.
        assertFalse(AppPrefs.getFlag(app, AppPrefs.privacyPolicyKey));
        assertNull(next(a));
        box.setChecked(true);
        // The button background follows the box: the dark primary colour when ticked and the
        // accent colour when not.
        assertEquals(app.getResources().getColor(R.color.colorPrimaryDark), ((ColorDrawable) go.getBackground()).getColor());
        box.setChecked(false);
        assertEquals(app.getResources().getColor(R.color.colorAccent), ((ColorDrawable) go.getBackground()).getColor());
        box.setChecked(true);
        go.performClick();
        assertTrue(AppPrefs.getFlag(app, AppPrefs.privacyPolicyKey));
        assertEquals(MainActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void policyWordsOpenPolicyScreen() {
        Activity a = open(StartUpActivity.class);
        TextView tv = a.findViewById(R.id.privacy_tv);
        Spanned t = (Spanned) tv.getText();
        // Exactly one clickable span must exist and cover the words Privacy Policy; clicking it
        // opens the policy screen.
        ClickableSpan[] s = t.getSpans(0, t.length(), ClickableSpan.class);
        assertEquals(1, s.length);
        assertEquals("Privacy Policy", t.subSequence(t.getSpanStart(s[0]), t.getSpanEnd(s[0])).toString());
        s[0].onClick(tv);
        assertEquals(PrivacyPolicyActivity.class.getName(), next(a));
    }

    @Test
    public void policyScreenLoadsPageAndBackCloses() {
        Activity a = open(PrivacyPolicyActivity.class);
        assertEquals("https://policy-pages.example/2019/01/privacy-policy.html?m=1",
                shadowOf((android.webkit.WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        a.findViewById(R.id.back_iv).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void historyListsEntriesAndClearEmptiesIt() throws Exception {
        // The lenient JSON parser accepts unquoted keys; the second entry's disconnectedTime of 0
        // stands for a session still open.
        AppPrefs.saveHistory(app, new JSONArray()
                .put(new JSONObject("{countryName:Germany,ipAddress:'1.2.3.4',connectedTime:1577934245000,disconnectedTime:1620000000000}"))
                .put(new JSONObject("{countryName:Japan,ipAddress:'5.6.7.8',connectedTime:1577934245000,disconnectedTime:0}")));
        Activity a = open(HistoryActivity.class);
        ListView list = a.findViewById(R.id.historyList);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.txtNoData).getVisibility());
        // Each row shows only the year of its times, as reduced by row, and an open session shows
        // Still connected.
        assertEquals("Germany 1.2.3.4 Connected: 2020 Disconnected: 2021 |Japan 5.6.7.8 Connected: 2020 Still connected |",
                row(list, 0) + row(list, 1));
        a.findViewById(R.id.clear).performClick();
        // The clear button only asks for confirmation, so both entries are still stored until it
        // is accepted.
        assertEquals(2, AppPrefs.getHistory(app).length());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, AppPrefs.getHistory(app).length());
        // Accepting the clear empties the history and closes the screen.
        assertTrue(a.isFinishing());
    }

    /**
     * Builds a row from its four text views and cuts any text shaped like a word, digits, a comma
     * and a four-digit year down to the year, so "X 12, 3456 rest" becomes "3456"; text that does
     * not match is kept whole.
     */
    static String row(ListView l, int i) {
        View v = l.getAdapter().getView(i, null, l);
        String s = "";
        for (int id : new int[]{R.id.countryName, R.id.ipAddress, R.id.connectedTime, R.id.disconnectedTime})
            s += ((TextView) v.findViewById(id)).getText().toString().replaceAll("\\w+ \\d+, (\\d{4}).*", "$1") + " ";
        return s + "|";
    }

    @Test
    public void noHistoryShowsNoDataOnly() {
        Activity a = open(HistoryActivity.class);
        // With no history only the no-data text shows; the list and clear button are hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.txtNoData).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.historyList).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.clear).getVisibility());
    }

    @Test
    public void menuButtonsAndMorePopupShareRateHistory() {
        Activity m = open(MainActivity.class);
        int[] ids = {R.id.share, R.id.rate, R.id.history};
        // Pass k clicks button k, then popup item k, and checks that both started the same intent.
        for (int k = 0; k < 3; k++) {
            m.findViewById(ids[k]).performClick();
            Intent i = shadowOf(m).getNextStartedActivity();
            m.findViewById(R.id.more).performClick();
            ListView l = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
            assertEquals(3, l.getAdapter().getCount());
            // Popup items are in the same order as the buttons: share, rate, history.
            assertEquals(ids[k], ((MenuItem) l.getAdapter().getItem(k)).getItemId());
            l.performItemClick(null, k, 0);
            assertEquals(i.toUri(0), shadowOf(m).getNextStartedActivity().toUri(0));
            if (k == 0) {
                assertEquals(Intent.ACTION_CHOOSER, i.getAction());
                // Share starts a chooser around a text that ends with the store link for this
                // package.
                assertTrue(((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                        .endsWith("\nhttp://play.google.com/store/apps/details?id=org.valtavo.master"));
            } else if (k == 1) {
                assertEquals("https://play.google.com/store/apps/details?id=org.valtavo.master", i.getDataString());
            } else {
                assertEquals(HistoryActivity.class.getName(), i.getComponent().getClassName());
            }
        }
    }
}
