/*
 * Consent screen shown until the privacy policy is accepted. The Get Started button proceeds only
 * when the checkbox is ticked, storing privacyPolicyKey and opening MainActivity. A tappable span
 * in the explanatory text opens PrivacyPolicyActivity.
 */
package org.valtavo.master.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.valtavo.master.R;
import org.valtavo.master.utility.AppPrefs;
import org.valtavo.master.utility.AppUtils;

public class StartUpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);
        final LinearLayout getStartedButton = (LinearLayout) findViewById(R.id.btnGetStarted);
        final CheckBox box = (CheckBox) findViewById(R.id.checkbox);
        // The colour change is only a visual cue; the click handler checks box.isChecked itself,
        // so the button is never disabled.
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getStartedButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                } else {
                    getStartedButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                }
            }
        });

        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (box.isChecked()) {
                    // Storing the flag before leaving is what lets SplashScreenActivity go
                    // straight to MainActivity on later launches.
                    AppPrefs.setFlag(StartUpActivity.this, AppPrefs.privacyPolicyKey);
                    startActivity(new Intent(StartUpActivity.this, MainActivity.class));
                    // Finishing removes this screen from the back stack, so pressing back in
                    // MainActivity does not return to the consent screen.
                    StartUpActivity.this.finish();
                } else {
                    AppUtils.showToast("Accept privacy policy first !!!");
                }
            }
        });

        SpannableString ss = new SpannableString(getResources().getString(R.string.privacy_detail_view));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(StartUpActivity.this, PrivacyPolicyActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super still applies the default underline and link colour; the app's text size
                // and dark blue colour are then set over them.
                ds.setTextSize(getResources().getDimension(R.dimen._12sdp));
                ds.setColor(getResources().getColor(R.color.darkBlue));
            }
        };
        // The span covers characters 30 to 43 of the privacy_detail_view string; if that string is
        // shorter than 44 characters, setSpan throws IndexOutOfBoundsException, so the indices
        // must change whenever the text does.
        ss.setSpan(clickableSpan, 30, 44, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = (TextView) findViewById(R.id.privacy_tv);
        textView.setText(ss);
        // LinkMovementMethod routes taps to the ClickableSpan; without it the span is drawn but
        // cannot be clicked, and the transparent highlight hides the tap background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);

    }
}
