/*
 * Displays the privacy policy web page in a WebView, with both the back icon and the back key
 * closing the screen.
 */
package org.valtavo.master.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import org.valtavo.master.R;

public class PrivacyPolicyActivity extends AppCompatActivity {
    WebView webView;
    ImageView backButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        backButton = (ImageView) findViewById(R.id.back_iv);
        // The back icon calls finish directly rather than going through onBackPressed, which
        // returns to the screen that opened this one.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl("https://policy-pages.example/2019/01/privacy-policy.html?m=1");
    }
}
