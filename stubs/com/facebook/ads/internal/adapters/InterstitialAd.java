// Facebook ads SDK stand-in: the interstitial ad adapter, shown as a full-screen dialog.
package com.facebook.ads.internal.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.AdConfig;
import com.facebook.ads.internal.env.AdContext;
import com.facebook.ads.internal.util.json.JsonUtils;

import org.json.JSONObject;

public final class InterstitialAd extends AdBase implements View.OnClickListener {
    public Context context;
    public InterstitialAdListener listener;
    public AdContext adContext;
    public AdConfig settings;
    public int ttl;
    /** The ad's data (title, body, link); null when the answer held none. */
    public JSONObject data;
    private long loadedAt;
    private boolean shown;
    private Dialog dialog;

    public void loadData(JSONObject data, String clientToken) {
        this.data = data;
        loadedAt = SystemClock.elapsedRealtime();
    }

    /** Loaded, not shown, not destroyed and not expired. */
    public boolean isReady() {
        return data != null && !shown && !destroyed
                && (ttl <= 0 || SystemClock.elapsedRealtime() - loadedAt < ttl * 1000L);
    }

    /** Shows the ad over the activity; the listeners hear when it is shown and dismissed. */
    public void show(Activity activity, DialogInterface.OnShowListener onShow, DialogInterface.OnDismissListener onDismiss) {
        shown = true;
        String title = JsonUtils.getString(data, "title");
        String body = JsonUtils.getString(data, "body");
        TextView view = new TextView(activity);
        view.setText(title == null ? body : body == null ? title : title + "\n" + body);
        view.setOnClickListener(this);
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setOnShowListener(onShow);
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
        listener.onAdImpression();
    }

    @Override
    public void onClick(View v) {
        listener.onAdClicked();
        adContext.open(JsonUtils.getString(data, "link"));
    }

    @Override
    public void destroy() {
        super.destroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
