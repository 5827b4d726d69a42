// Facebook ads SDK stand-in: the AdChoices view of a native ad; a tap opens the ad's AdChoices link.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.internal.env.AdContext;

public final class AdChoicesView extends TextView implements View.OnClickListener {
    private final String link;

    public AdChoicesView(Context context, NativeAdBase ad) {
        super(context);
        setText("AdChoices");
        link = ad.a.a("ad_choices_link");
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        new AdContext(getContext()).open(link);
    }
}
