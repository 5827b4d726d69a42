/*
 * Fetches the country list from the Hydra SDK and shows it in two tabs, splitting the results by
 * position between a fast list and a free list. onCreate first wires both tabs to the empty lists.
 * It then either loads at once or, when the SDK reports an active connection, asks the user to
 * disconnect before loading. loadServers also runs from the refresh icon and calls itself on
 * failure; retryCount, the spinning icon and both lists are the state these calls share.
 */
package org.valtavo.master.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.anchorfree.hydrasdk.api.data.Country;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.valtavo.master.R;
import org.valtavo.master.adapter.ViewPagerAdapter;
import org.valtavo.master.servers.FreeServerFragment;
import org.valtavo.master.servers.PaidServerFragment;
import org.valtavo.master.utility.AppUtils;
import org.valtavo.master.utility.NativeAdLoader;

public class ServerListActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView refreshButton;
    /**
     * Created only when onCreate finds an active connection; otherwise it stays null.
     */
    Dialog dialog;
    /**
     * Both lists are cleared and refilled in place on each successful load; even indices of the
     * result go to freeServers and odd ones to fastServers.
     */
    List<Country> freeServers = new ArrayList<>();
    List<Country> fastServers = new ArrayList<>();

    /**
     * Counts attempts in the current load chain; it is raised before each request and reset to 0
     * whenever the chain ends by success, final failure or lost network.
     */
    private int retryCount = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImageView:
                onBackPressed();
                break;
            case R.id.refresh:
                loadServers();
                break;
        }
    }

    /**
     * Starts one request per call. A failed request re-enters this method, so one tap can lead to
     * several requests in a row; with no network it only shows a toast, stops the icon and resets
     * the counter.
     */
    final void loadServers() {
        if (AppUtils.isNetworkConnected()) {
            retryCount++;
            Animation rotation = AnimationUtils.loadAnimation(ServerListActivity.this, R.anim.rotate_refresh);
            // An infinite repeat count spins the refresh icon until clearAnimation is called on
            // success or final failure.
            rotation.setRepeatCount(Animation.INFINITE);
            refreshButton.startAnimation(rotation);

            com.anchorfree.hydrasdk.HydraSdk.countries(new com.anchorfree.hydrasdk.api.ApiCallback() {
                @Override
                public void success(com.anchorfree.hydrasdk.api.Request request, Object result) {
                    // The callback result is untyped and is cast to a Country list here; any other
                    // type would throw ClassCastException.
                    List<Country> servers = (List<Country>) result;
                    freeServers.clear();
                    fastServers.clear();
                    // alternate the servers between the two tabs
                    for (int item = 0; item < servers.size(); item++) {
                        // For example, five countries A to E give free A, C, E and fast B, D; with
                        // an odd count the free list gets the extra one.
                        if (item % 2 == 0) {
                            freeServers.add(servers.get(item));
                        } else {
                            fastServers.add(servers.get(item));
                        }
                    }
                    // Sorting runs after the split, so each tab is ordered by country name
                    // ignoring case, not by the order the result came in.
                    Collections.sort(freeServers, new Comparator<Country>() {
                        @Override
                        public int compare(Country country, Country country2) {
                            return country.getCountry().compareToIgnoreCase(country2.getCountry());
                        }
                    });
                    Collections.sort(fastServers, new Comparator<Country>() {
                        @Override
                        public int compare(Country country, Country country2) {
                            return country.getCountry().compareToIgnoreCase(country2.getCountry());
                        }
                    });
                    // A new adapter with fresh fragments replaces the one built in onCreate, and
                    // the tabs are rebuilt to match it.
                    ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment("Fast Server", new PaidServerFragment(ServerListActivity.this, fastServers));
                    adapter.addFragment("Free Server", new FreeServerFragment(ServerListActivity.this, freeServers));
                    viewPager.setAdapter(adapter);
                    tabLayout.setupWithViewPager(viewPager);
                    refreshButton.clearAnimation();
                    retryCount = 0;
                }

                // Tracing the counter: attempts raise it to 1, 2, 3 and 4, and only the fourth
                // failure fails retryCount <= 3, so one chain makes at most four requests before
                // the failure toast.
                @Override
                public void failure(com.anchorfree.hydrasdk.exceptions.HydraException error) {
                    // Retries call loadServers again immediately with no delay. If the network
                    // drops meanwhile, the retry shows the no-internet toast and stops the icon.
                    if (retryCount <= 3) {
                        loadServers();
                    } else {
                        AppUtils.showToast("Failed to load servers !!!");
                        refreshButton.clearAnimation();
                        retryCount = 0;
                    }
                }
            });
        } else {
            AppUtils.showToast(getResources().getString(R.string.no_internet));
            refreshButton.clearAnimation();
            retryCount = 0;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_list);

        NativeAdLoader.loadNativeAd(this, (RelativeLayout) findViewById(R.id.bannerserver));

        findViewById(R.id.backImageView).setOnClickListener(this);

        refreshButton = (ImageView) findViewById(R.id.refresh);
        refreshButton.setOnClickListener(this);

        // Clears the lists so the fragments built below start empty until the first load succeeds.
        freeServers.clear();
        fastServers.clear();

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment("Fast Server", new PaidServerFragment(ServerListActivity.this, fastServers));
        adapter.addFragment("Free Server", new FreeServerFragment(ServerListActivity.this, freeServers));

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);


        // server api call
        if (!com.anchorfree.hydrasdk.HydraSdk.isConnected()) {
            loadServers();
        } else {
            // While connected, loading waits for the user: Disconnect stops the SDK and loads only
            // after the stop completes, while Cancel just closes the dialog and leaves both tabs
            // empty until refresh is tapped.
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.disconnection_dialog);
            // Kept as a final reference so the stop failure callback can reach runOnUiThread.
            final ServerListActivity mContext = this;
            dialog.findViewById(R.id.disconnect).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    com.anchorfree.hydrasdk.HydraSdk.stop(new com.anchorfree.hydrasdk.callbacks.ActionCallback() {
                        @Override
                        public void complete() {
                            loadServers();
                        }

                        @Override
                        public void failure(com.anchorfree.hydrasdk.exceptions.HydraIoException error) {
                            // The stop failure toast is moved onto the main thread through
                            // runOnUiThread before it is shown.
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtils.showToast(getResources().getString(R.string.went_wrong));
                                }
                            });
                        }
                    });
                }
            });
            dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }


}
