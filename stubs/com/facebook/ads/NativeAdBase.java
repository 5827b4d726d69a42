// Facebook ads SDK stand-in: the base of its native ads.
package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.internal.r.g;
import com.facebook.ads.internal.w.c_2;
import com.facebook.ads.internal.w.d_2;

public abstract class NativeAdBase implements Ad {
    public final d_2 a;

    NativeAdBase(Context context, String placementId, g template) {
        a = new d_2(context, placementId, template);
    }

    /** The call-to-action text, null when the ad has none. */
    public String getAdCallToAction() {
        return a.a("call_to_action");
    }

    /** Which media a load caches before it reports the ad loaded. */
    public enum MediaCacheFlag {
        ALL(c_2.ALL);

        public final c_2 c;

        MediaCacheFlag(c_2 c) {
            this.c = c;
        }
    }

    /** Passes the controller's events to the app's native ad listener. */
    public static final class ListenerRelay implements d_2.Listener {
        private final NativeAdBase ad;
        private final NativeAdListener listener;

        public ListenerRelay(NativeAdBase ad, NativeAdListener listener) {
            this.ad = ad;
            this.listener = listener;
        }

        @Override
        public void loaded() {
            listener.onAdLoaded(ad);
        }

        @Override
        public void failed(AdError error) {
            listener.onError(error);
        }

        @Override
        public void clicked() {
            listener.onAdClicked();
        }

        @Override
        public void impression() {
            listener.onLoggingImpression();
        }
    }
}
