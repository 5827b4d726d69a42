// Stand-in for AdMob's banner view (an ad service, not rebuilt): an empty frame that loads through AdLoad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private final AdLoad load = new AdLoad();

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored here, but a real AdView needs both size and ad unit ID before loadAd.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        load.load();
    }

    public void setAdListener(AdListener listener) {
        load.listener = listener;
    }
}
