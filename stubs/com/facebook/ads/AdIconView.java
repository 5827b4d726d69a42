// Facebook ads SDK stand-in: the view that shows a native ad's icon.
package com.facebook.ads;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.ads.internal.w.d_2;

public final class AdIconView extends ImageView {
    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(NativeAdBase ad) {
        a(ad.a);
    }

    /** Shows the ad's icon as the load cached it (no media caching: no icon). */
    public void a(d_2 ad) {
        if (ad.icon != null) {
            setImageBitmap(BitmapFactory.decodeByteArray(ad.icon, 0, ad.icon.length));
        }
    }
}
