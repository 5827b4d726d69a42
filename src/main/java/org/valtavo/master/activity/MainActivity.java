/*
 * Main screen of a VPN client built on HydraSdk. It logs in anonymously at creation, then connects
 * to a country the user picked in ServerListActivity or, from the big button, to the country
 * reporting the most servers, and it disconnects on request or in onDestroy. Each connect or
 * disconnect outcome goes through updateConnectionState, which repaints the views on the UI
 * thread, starts or stops the elapsed-time timer, places a map marker from the latlong.json asset,
 * and opens or closes an entry in the AppPrefs history. The fields countryCode, connectionId,
 * connectingDialog and timer carry state between these steps, and SDK failures end in handleError
 * toasts.
 */
package org.valtavo.master.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.anchorfree.hydrasdk.listeners.TrafficListener;
import com.anchorfree.hydrasdk.listeners.StateListener;
import com.anchorfree.hydrasdk.api.data.Country;
import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.exceptions.k;
import com.anchorfree.hydrasdk.exceptions.ErrorCodeException;
import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.vpnservice.ServiceTask;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import org.valtavo.master.utility.AppPrefs;
import org.valtavo.master.utility.AppUtils;
import org.valtavo.master.utility.InterstitialAdManager;
import org.valtavo.master.utility.NativeAdLoader;
import org.valtavo.master.utility.ServerSelection;
import org.valtavo.master.utility.VpnState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.valtavo.master.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, TrafficListener, StateListener, OnMapReadyCallback {

    /**
     * Shows the flag of the connected country after a connect, and is reset to the globe drawable
     * on disconnect.
     */
    private ImageView countriesButton;
    ImageView shareButton, rateButton, historyButton, moreButton;
    /**
     * A new dialog is built each time a connection starts, and dismissConnectingDialog closes it;
     * it stays null until the first connect attempt.
     */
    Dialog connectingDialog;
    /**
     * Written by connectToCountry before any connect call, and read later by updateConnectionState
     * for the flag, the lowercased latlong.json key and the marker title; starts empty.
     */
    private String countryCode = "";
    private TextView connectionStatusText, timerText, ipAddressText, connectionBtnText;
    private ImageView connectionLight, connectionBtnIcon;
    private LinearLayout connectionBtnLayout;

    private Dialog disconnectDialog;
    /**
     * The same value goes to startActivityForResult in openServerList and is compared in
     * onActivityResult, so changing one side alone breaks the country-picking flow.
     */
    private int requestCode = 1;
    /**
     * Null until onMapReady delivers the map; every use below checks for null first.
     */
    private com.google.android.gms.maps.GoogleMap googleMap;
    /**
     * Whole text of the latlong.json asset with lines joined and no separator, read as a JSON
     * object keyed by lowercase country code whose values are two-string arrays [latitude,
     * longitude].
     */
    private StringBuilder latLongJson;

    /**
     * At most one Timer is held; null means the counter is stopped.
     */
    private Timer timer;
    /**
     * Incremented on the Timer's thread once per tick and reset to zero only when a new Timer is
     * created.
     */
    private long elapsedSeconds;
    /**
     * UUID of the history entry for the current connection, used to find that entry again on
     * disconnect; empty when no entry is open.
     */
    private String connectionId = "";

    /**
     * Registered with HydraSdk in onStart, but traffic counts are not shown anywhere.
     */
    @Override
    public void onTrafficUpdate(long inBytes, long outBytes) {

    }

    /**
     * SDK-level errors get the same toast handling as callback failures.
     */
    @Override
    public void onError(ErrorCodeException e) {
        handleError(e);
    }

    /**
     * State changes are ignored; the UI follows the connect and stop callbacks instead.
     */
    @Override
    public void onStateChanged(ServiceTask serviceTask) {

    }

    /**
     * Stores the map so later connects can place a marker on it.
     */
    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        this.googleMap = googleMap;
        com.google.android.gms.maps.UiSettings mUiSettings = googleMap.getUiSettings();
        // A RemoteException here is rethrown as the unchecked RuntimeRemoteException, since this
        // callback cannot declare checked exceptions.
        try {
            mUiSettings.a.a();
        } catch (RemoteException e) {
            throw new com.google.android.gms.maps.model.RuntimeRemoteException(e);
        }
    }

    /**
     * Picks a toast by exception type, and the first matching branch wins. Only the no-internet
     * case has its own text; SDK error codes, wrapped causes, the listed types, and HTTP 401 and
     * 500 all show went_wrong. Other HTTP statuses, and throwables matching no branch, show
     * nothing.
     */
    public void handleError(Throwable e) {
        if (e instanceof com.anchorfree.hydrasdk.exceptions.NoInternetException) {
            AppUtils.showToast(getResources().getString(R.string.no_internet));
        } else if (e instanceof ErrorCodeException) {
            ErrorCodeException ece = (ErrorCodeException) e;
            // Every code, listed or not, ends in the same went_wrong toast.
            switch (ece.code) {
                case -3:
                    AppUtils.showToast(getResources().getString(R.string.went_wrong));
                    break;
                case -2:
                    AppUtils.showToast(getResources().getString(R.string.went_wrong));
                    break;
                case 191:
                    AppUtils.showToast(getResources().getString(R.string.went_wrong));
                    break;
                default:
                    AppUtils.showToast(getResources().getString(R.string.went_wrong));
                    break;
            }
        } else if (e instanceof com.anchorfree.hydrasdk.exceptions.d_2) {
            AppUtils.showToast(getResources().getString(R.string.went_wrong));
        } else if (e instanceof com.anchorfree.hydrasdk.exceptions.WrappedHydraException) {
            // A wrapped exception with a null cause matches none of the instanceof checks and
            // falls to the final else, which still shows went_wrong.
            if (e.getCause() instanceof k) {
                AppUtils.showToast(getResources().getString(R.string.went_wrong));
            } else if (e.getCause() instanceof com.anchorfree.hydrasdk.exceptions.c_2) {
                AppUtils.showToast(getResources().getString(R.string.went_wrong));
            } else if (e.getCause() instanceof com.anchorfree.hydrasdk.exceptions.NoInternetException) {
                AppUtils.showToast(getResources().getString(R.string.went_wrong));
            } else if (e.getCause() instanceof com.anchorfree.hydrasdk.exceptions.RequestException) {
                com.anchorfree.hydrasdk.exceptions.RequestException ex = (com.anchorfree.hydrasdk.exceptions.RequestException) e.getCause();
                // The constant is on the left so that a null `result` compares as false instead of
                // throwing.
                if ("TRAFFIC_EXCEED".equals(ex.result)) {
                    AppUtils.showToast(getResources().getString(R.string.went_wrong));
                } else {

                    AppUtils.showToast(getResources().getString(R.string.went_wrong));
                }
            } else {

                AppUtils.showToast(getResources().getString(R.string.went_wrong));
            }
        }else if (e instanceof com.anchorfree.hydrasdk.exceptions.HttpResponseException) {
            com.anchorfree.hydrasdk.exceptions.HttpResponseException ex = (com.anchorfree.hydrasdk.exceptions.HttpResponseException) e;
            // Only 401 and 500 produce a toast; any other status code leaves the screen silent.
            switch (ex.statusCode) {
                case 401:
                    AppUtils.showToast(getResources().getString(R.string.went_wrong));
                    break;
                case 500:
                    AppUtils.showToast(getResources().getString(R.string.went_wrong));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Repaints the disconnected state before asking the SDK to stop, so the history entry is
     * stamped and the timer stops even if stop later fails. On success the server list opens only
     * when openServerList is true, as with showDisconnectDialog(true) from the countries button.
     */
    protected void disconnect(final boolean openServerList) {
        updateConnectionState(false, "", "0.0.0.0");
        HydraSdk.stop(new com.anchorfree.hydrasdk.callbacks.ActionCallback() {
            @Override
            public void complete() {
                if (openServerList) {
                    openServerList();
                }
            }

            @Override
            public void failure(final com.anchorfree.hydrasdk.exceptions.HydraIoException e) {
                // The exception message is posted to the UI thread, and handleError may then add a
                // second, generic toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showToast(e.getMessage());
                    }
                });
                handleError(e);
            }
        });
    }

    /**
     * Opens the store page through ACTION_VIEW; any exception, such as no app able to handle the
     * URL, is swallowed and nothing is shown.
     */
    public void openRatePage() {
        try {
            Intent callApp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.valtavo.master"));
            startActivity(callApp);
        } catch (Exception e) {
        }
    }

    /**
     * The field is set first because connectToServer and the later updateConnectionState read the
     * code from the field, not from a parameter.
     */
    private void connectToCountry(String countryCode) {
        this.countryCode = countryCode;
        // When connected, `HydraSdk.stop` is called first. `connectToServer` then runs whether that
        // call succeeds or fails.
        if (HydraSdk.isConnected()) {
            HydraSdk.stop(new com.anchorfree.hydrasdk.callbacks.ActionCallback() {
                @Override
                public void complete() {
                    connectToServer();
                }

                @Override
                public void failure(com.anchorfree.hydrasdk.exceptions.HydraIoException e) {
                    connectToServer();
                    Log.e("========", "error: " + e.getMessage());
                }
            });
        } else {
            connectToServer();
        }
    }

    /**
     * Connects only after login has succeeded. On success the credentials' country and IP are
     * painted on the UI thread and the connecting dialog closes; on failure the dialog closes and
     * handleError reports the error.
     */
    protected void connectToServer() {
        if (HydraSdk.isLoggedIn()) {
            HydraSdk.connect(countryCode, new com.anchorfree.hydrasdk.callbacks.ResultCallback() {
                @Override
                public void failure(com.anchorfree.hydrasdk.exceptions.HydraIoException e) {
                    dismissConnectingDialog();
                    handleError(e);
                }

                @Override
                public void success(Object o) {
                    // The result is cast without a check, so the SDK must deliver
                    // ServerCredentials here.
                    final ServerCredentials creds = (ServerCredentials) o;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The credentials' country becomes countryName, which goes only into
                            // the history entry; the flag and marker still use the countryCode
                            // field.
                            updateConnectionState(true, creds.getCountry(), creds.getIp());
                            dismissConnectingDialog();
                        }
                    });
                }
            });
        } else {
            AppUtils.showToast(getResources().getString(R.string.went_wrong));
        }
    }

    /**
     * Closes the connecting dialog and, on the free tier, shows an interstitial that is ready.
     */
    private void dismissConnectingDialog() {
        // Failures while dismissing are ignored so the ad step below still runs.
        try {
            if (connectingDialog != null && connectingDialog.isShowing()) {
                connectingDialog.dismiss();
            }
        } catch (Exception e) {
        }
        // ServerSelection.serverType is set to "free" by the connect button before
        // auto-connecting, which makes that path show an interstitial.
        if (ServerSelection.serverType.equals("free")) {
            InterstitialAdManager adManager = InterstitialAdManager.getInstance();
            try {
                if (adManager.facebookInterstitial != null) {
                    // Facebook interstitial takes precedence when it has finished loading
                    com.facebook.ads.internal.d.f adState = adManager.facebookInterstitial.b;
                    if (adState.f != null ? adState.f.b : adState.d.a == com.facebook.ads.internal.d.a_2.a_3.LOADED) {
                        // Each path through this block returns, so AdMob is tried only when no
                        // Facebook ad exists or the check above fails.
                        com.facebook.ads.InterstitialAd facebookAd = adManager.facebookInterstitial;
                        com.facebook.ads.internal.d.f adController = facebookAd.b;
                        if (!adController.d.a(com.facebook.ads.internal.d.a_2.a_3.SHOWING, "show()")) {
                            adController.e.a(facebookAd);
                            if (adController.b.b) {
                                adController.a(1011);
                                return;
                            }
                            if (adController.f != null) {
                                adController.f.b();
                                return;
                            }
                            adController.f = new com.facebook.ads.internal.d.d_2(adController.e, adController, adController.c);
                            adController.f.b();
                        }
                        return;
                    }
                }
                // AdMob fallback: after showing, another interstitial is requested so the next
                // connect has one ready.
                if (adManager.adMobInterstitial != null && adManager.adMobInterstitial.a.a()) {
                    adManager.adMobInterstitial.show();
                    adManager.loadInterstitial(this);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code must match the one used by `openServerList`.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            if (data != null) {
                // Results with no extras or no "country" key start no connection.
                if (data.getExtras() != null && data.getExtras().containsKey("country")) {
                    // onActivityResult runs on the main thread, so runOnUiThread runs this block
                    // at once and the dialog appears before connectToCountry starts.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                connectingDialog = new Dialog(MainActivity.this);
                                connectingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                connectingDialog.setCancelable(false);
                                connectingDialog.setContentView(R.layout.connection_dialog);

                                ImageView worldImage = (ImageView) connectingDialog.findViewById(R.id.imageview);
                                RequestManager requestManager = Glide.with(MainActivity.this);
                                // DiskCacheStrategy.ALL caches both the source and the decoded
                                // world image, so later dialogs load it from disk.
                                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                                requestManager.applyDefaultRequestOptions(options);
                                requestManager.load(R.drawable.world).into(worldImage);

                                connectingDialog.show();
                            } catch (Exception e) {

                            }
                        }
                    });

                    // The extra holds the country code picked in ServerListActivity.
                    String countryCode = data.getExtras().getString("country");
                    connectToCountry(countryCode);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity; it sends the task to the background and opens the
        // home screen, so onDestroy, which would disconnect, is not triggered.
        moveTaskToBack(true);
        Intent mainActivity = new Intent(Intent.ACTION_MAIN);
        mainActivity.addCategory(Intent.CATEGORY_HOME);
        startActivity(mainActivity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Connect button: when logged in and disconnected it shows the connecting dialog and
            // auto-picks a country. When logged in and connected it asks to disconnect. When not
            // logged in it only shows a toast.
            case R.id.connectionBtnLayout:
                if (HydraSdk.isLoggedIn()) {
                    if (!HydraSdk.isConnected()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Marks this connection as free-tier, so dismissConnectingDialog
                                // shows an interstitial afterwards.
                                ServerSelection.serverType = "free";
                                try {
                                    connectingDialog = new Dialog(MainActivity.this);
                                    connectingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    connectingDialog.setCancelable(false);
                                    connectingDialog.setContentView(R.layout.connection_dialog);

                                    ImageView worldImage = (ImageView) connectingDialog.findViewById(R.id.imageview);
                                    RequestManager requestManager = Glide.with(MainActivity.this);
                                    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                                    requestManager.applyDefaultRequestOptions(options);
                                    requestManager.load(R.drawable.world).into(worldImage);

                                    connectingDialog.show();
                                } catch (Exception e) {

                                }
                            }
                        });
                        // onClick runs on the main thread, so the dialog block above has already
                        // run inline and the dialog is up before the country list is requested.
                        HydraSdk.countries(new com.anchorfree.hydrasdk.api.ApiCallback() {
                            @Override
                            public void success(com.anchorfree.hydrasdk.api.Request apiRequest, Object response) {

                                List<Country> list = (List<Country>) response;
                                int servers = 0;
                                int fastIndex = 0;
                                // pick the country offering the most servers
                                for (int i = 0; i < list.size(); i++) {
                                    // Entries without a country code are skipped. The comparison
                                    // is strict, so on a tie the earlier country wins. For counts
                                    // US 3, DE 5, FR 5, DE at index 1 is chosen. If no entry has a
                                    // positive count, fastIndex stays 0 and the first country is
                                    // used.
                                    if (list.get(i).getCountry() != null) {
                                        if (servers < list.get(i).getServers()) {
                                            servers = list.get(i).getServers();
                                            fastIndex = i;
                                        }
                                    }
                                }
                                connectToCountry(list.get(fastIndex).getCountry());
                            }

                            @Override
                            public void failure(com.anchorfree.hydrasdk.exceptions.HydraException e) {
                                e.printStackTrace();
                                dismissConnectingDialog();
                            }
                        });
                    } else {
                        // When connected, the button asks before disconnecting and does not
                        // open the list afterwards.
                        showDisconnectDialog(false);
                    }
                } else {
                    AppUtils.showToast(getResources().getString(R.string.went_wrong));
                }
                break;
            // Reset asks for confirmation, then stops and restarts the timer. Stopping nulls the
            // Timer, so the restart creates a new one with elapsedSeconds at 0.
            case R.id.resetTimerLayout:
                if (HydraSdk.isConnected()) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                    alertDialog.setTitle("Warning");
                    alertDialog.setMessage("Are you sure you want to reset counter ?");
                    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            toggleTimer(false);
                            toggleTimer(true);
                        }
                    });
                    alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.create().show();
                } else {
                    // Shown when the reset button is pressed while disconnected, since there is no
                    // running counter to reset.
                    AppUtils.showToast("Already you are disconnected with server !!!");
                }
                break;
            case R.id.countries:
                if (!HydraSdk.isConnected()) {
                    openServerList();
                } else {
                    // Changing country while connected goes through the disconnect dialog.
                    // After a successful disconnect the server list opens.
                    showDisconnectDialog(true);
                }
                break;
            case R.id.rate:
                openRatePage();
                break;
            case R.id.share:
                shareApp();
                break;
            case R.id.history:
                startActivity(new Intent(this, HistoryActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Setup order: layout, ad banner, map callback, SDK login, coordinate asset, view wiring,
        // and finally the initial connection state.
        setContentView(R.layout.content_main);
        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.mainscreenbanner);
        // A native ad is loaded into the main-screen banner layout.
        NativeAdLoader.loadNativeAd(MainActivity.this, adLayout);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            // register this activity to be told when the map is ready
            Preconditions.checkMainThread("getMapAsync must be called on the main thread.");
            SupportMapFragment.b_2 fragmentDelegate = mapFragment.a;
            if (fragmentDelegate.a != null) {
                fragmentDelegate.a.a(this);
            } else {
                fragmentDelegate.d.add(this);
            }
        }

        // Login is tried only when the network is up; no other login call exists in this class, so
        // offline start leaves the SDK logged out.
        if (AppUtils.isNetworkConnected()) {
            // Anonymous auth. Success needs no action; failure shows went_wrong, and handleError
            // may add a second toast.
            HydraSdk.login(new com.anchorfree.hydrasdk.api.AuthMethod("anonymous"), new com.anchorfree.hydrasdk.api.ApiCallback() {
                @Override
                public void success(com.anchorfree.hydrasdk.api.Request apiRequest, Object o) {
                }

                @Override
                public void failure(com.anchorfree.hydrasdk.exceptions.HydraException e) {
                    e.printStackTrace();
                    AppUtils.showToast(getResources().getString(R.string.went_wrong));
                    handleError(e);
                }
            });
        } else {
            AppUtils.showToast(getResources().getString(R.string.no_internet));
        }

        // The coordinate asset is read line by line and the lines are joined; the lost newlines
        // are only whitespace for the JSON parser. Read errors are logged, and the reader is
        // closed in finally whether or not reading succeeded.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(getAssets().open("latlong.json")));

            latLongJson = new StringBuilder();
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                latLongJson.append(mLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Most buttons share this activity's onClick switch. The more button gets its own listener
        // at the end of onCreate, which opens the popup.
        countriesButton = (ImageView) findViewById(R.id.countries);
        countriesButton.setOnClickListener(this);
        shareButton = (ImageView) findViewById(R.id.share);
        shareButton.setOnClickListener(this);
        rateButton = (ImageView) findViewById(R.id.rate);
        rateButton.setOnClickListener(this);
        moreButton = (ImageView) findViewById(R.id.more);
        historyButton = (ImageView) findViewById(R.id.history);
        historyButton.setOnClickListener(this);

        connectionStatusText = (TextView) findViewById(R.id.connectionStatus);
        connectionLight = (ImageView) findViewById(R.id.connectionLight);
        timerText = (TextView) findViewById(R.id.timerTextView);
        LinearLayout resetTimerLayout = (LinearLayout) findViewById(R.id.resetTimerLayout);
        resetTimerLayout.setOnClickListener(this);

        ipAddressText = (TextView) findViewById(R.id.ipAddressTextView);

        connectionBtnIcon = (ImageView) findViewById(R.id.connectionBtnIcon);
        connectionBtnText = (TextView) findViewById(R.id.connectionBtnText);
        connectionBtnLayout = (LinearLayout) findViewById(R.id.connectionBtnLayout);
        connectionBtnLayout.setOnClickListener(this);

        // When connected at creation, the code reconnects using the current `countryCode`
        // field. Otherwise the disconnected look is shown, which also stamps any open history
        // entry.
        if (HydraSdk.isLoggedIn()) {
            if (HydraSdk.isConnected())
                connectToCountry(countryCode);
            else
                updateConnectionState(false, "", "0.0.0.0");
        }

        // The popup offers the same share, rate and history actions as the standalone buttons.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Stops the VPN without opening the server list. This also repaints the disconnected state
        // and stamps the history entry.
        disconnect(false);
        toggleTimer(false);
        // All values in the "countryprefrencess" preferences file are cleared on each destroy.
        SharedPreferences shared = getSharedPreferences("countryprefrencess", MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.clear();
        editor.apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (HydraSdk.isLoggedIn()) {
                if (!HydraSdk.isConnected())
                    updateConnectionState(false, "", "0.0.0.0");
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This activity is registered with `HydraSdk` under both listener types until onStop.
        HydraSdk.addTrafficListener(this);
        HydraSdk.addStateListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        HydraSdk.removeTrafficListener(this);
        HydraSdk.removeStateListener(this);
    }

    /**
     * All work is posted to the UI thread, so SDK callbacks on other threads may call this. The
     * connected branch paints the views, starts the timer, marks the map and appends a history
     * entry. The disconnected branch resets the views, clears the map and stamps the open entry's
     * disconnectedTime.
     */
    final void updateConnectionState(final boolean connected, final String countryName, final String ipAddress) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (connected) {

                    connectionStatusText.setText(VpnState.connectedText);
                    connectionLight.setImageDrawable(getResources().getDrawable(R.drawable.connect_bg));
                    toggleTimer(connected);
                    ipAddressText.setText(ipAddress);
                    connectionBtnIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_disconnect));
                    connectionBtnText.setText("Disconnect from VPN Server");
                    connectionBtnLayout.setBackground(getResources().getDrawable(R.drawable.disconnect_bg));

                    // The flag comes from the countryCode field, not from the countryName
                    // argument.
                    AppUtils.loadFlag(MainActivity.this, countryCode, countriesButton);

                    try {
                        // If the code has no key in latlong.json, getJSONArray throws
                        // JSONException and the outer catch skips the marker and the history entry
                        // alike. For example, key "xx" mapped to ["12.5","-3.25"] gives lat 12.5
                        // and lng -3.25.
                        JSONObject obj = new JSONObject(latLongJson.toString());
                        JSONArray latLong = obj.getJSONArray(countryCode.toLowerCase());
                        float lat = Float.parseFloat(latLong.getString(0));
                        float lng = Float.parseFloat(latLong.getString(1));
                        LatLng position = new LatLng(lat, lng);
                        com.google.android.gms.maps.model.BitmapDescriptor bmDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker();
                        com.google.android.gms.maps.model.MarkerOptions marker = new com.google.android.gms.maps.model.MarkerOptions();
                        marker.position = position;
                        marker.title = AppUtils.getCountryName(countryCode);
                        marker.icon = bmDescriptor;
                        // The map is cleared before adding the marker, so only the current country
                        // is marked. The map may not have arrived yet, as in the disconnected branch.
                        if (googleMap != null) {
                            googleMap.clear();
                            com.google.android.gms.maps.model.Marker shownMarker = googleMap.addMarker(marker);
                            try {
                                shownMarker.a.a();
                            } catch (RemoteException e) {
                                throw new com.google.android.gms.maps.model.RuntimeRemoteException(e);
                            }
                            // newLatLng recentres the camera on the marker and keeps the current
                            // zoom.
                            com.google.android.gms.maps.CameraUpdate camera = com.google.android.gms.maps.CameraUpdateFactory.newLatLng(position);
                            try {
                                googleMap.a.a(camera.a);
                            } catch (RemoteException e) {
                                throw new com.google.android.gms.maps.model.RuntimeRemoteException(e);
                            }
                        }
                        try {
                            JSONObject jsonObject = new JSONObject();
                            JSONArray history = AppPrefs.getHistory(MainActivity.this);

                            // A fresh id per connection; it is kept in the field so the disconnect
                            // branch can find this entry.
                            connectionId = UUID.randomUUID().toString();

                            jsonObject.put("connectionId", connectionId);
                            // The display name comes from AppUtils.getCountryName and the raw
                            // value is kept as countryCode. A disconnectedTime of 0 marks the
                            // entry as still open.
                            jsonObject.put("countryName", AppUtils.getCountryName(countryName));
                            jsonObject.put("countryCode", countryName);
                            jsonObject.put("ipAddress", ipAddress);
                            jsonObject.put("connectedTime", System.currentTimeMillis());
                            jsonObject.put("disconnectedTime", 0);

                            // The entry is appended at the end and the whole array is saved back.
                            history.put(jsonObject);
                            AppPrefs.saveHistory(MainActivity.this, history);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {

                    connectionStatusText.setText(VpnState.disconnectedText);
                    connectionLight.setImageDrawable(getResources().getDrawable(R.drawable.disconnect_bg));
                    toggleTimer(connected);
                    ipAddressText.setText(ipAddress);
                    connectionBtnIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_connect));
                    connectionBtnText.setText("Connect to VPN Server");
                    connectionBtnLayout.setBackground(getResources().getDrawable(R.drawable.connect_bg));
                    // The countries button returns to the globe because no country is connected.
                    countriesButton.setImageDrawable(getResources().getDrawable(R.drawable.globe));

                    if (googleMap != null) {
                        googleMap.clear();
                    }

                    try {
                        // Every entry whose id matches the current connectionId, ignoring case,
                        // gets the current time as disconnectedTime. getString throws
                        // JSONException for an entry without connectionId, which ends the loop and
                        // skips the save.
                        JSONArray history = AppPrefs.getHistory(MainActivity.this);

                        for (int i = 0; i < history.length(); i++) {
                            if (history.getJSONObject(i).getString("connectionId").equalsIgnoreCase(connectionId)) {
                                history.getJSONObject(i).put("disconnectedTime", System.currentTimeMillis());
                            }
                        }
                        AppPrefs.saveHistory(MainActivity.this, history);
                        // Clearing the id means later disconnected repaints, such as in onResume,
                        // stamp no entry.
                        connectionId = "";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void toggleTimer(boolean connected) {
        // The timer starts only if the SDK is also connected. Otherwise a start request falls through
        // to the stop branch and shows 00:00:00.
        if (connected && HydraSdk.isConnected()) {
            // A new Timer starts counting from zero; an existing one keeps its count.
            if (timer == null) {
                timer = new Timer();
                elapsedSeconds = 0;
            }
            // Delay 0 and period 1000 ms, so the first tick runs at once and shows 00:00:01.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The count is advanced on the Timer thread, and only the formatted text is
                    // posted to the UI thread.
                    elapsedSeconds++;
                    final long hours = TimeUnit.SECONDS.toHours(elapsedSeconds);
                    // Each unit is the total minus the whole larger units. For 3725 s: hours 1,
                    // minutes 62 - 60 = 2, seconds 3725 - 3720 = 5, giving 01:02:05.
                    final long minutes = TimeUnit.SECONDS.toMinutes(elapsedSeconds) - TimeUnit.SECONDS.toHours(elapsedSeconds) * 60;
                    final long seconds = TimeUnit.SECONDS.toSeconds(elapsedSeconds) - TimeUnit.SECONDS.toMinutes(elapsedSeconds) * 60;
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @SuppressLint("DefaultLocale")
                        public void run() {
                            // %02d pads each part to two digits; a value of 100 or more prints all
                            // its digits.
                            timerText.setText(String.format("%1$02d", hours) + ":" + String.format("%1$02d", minutes) + ":" + String.format("%1$02d", seconds));
                        }
                    });
                }
            }, 0, 1000);
        } else {
            // The stop path sets the view directly, so callers must be on the UI thread, as in
            // updateConnectionState and the reset dialog.
            timerText.setText("00:00:00");
            if (timer != null) {
                // Cancelling and nulling means the next start builds a new Timer with the count at
                // zero.
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * The chosen country comes back as the "country" extra, which onActivityResult handles.
     */
    private void openServerList() {
        Intent intent = new Intent(this, ServerListActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * A new dialog is built each call. Disconnect closes it and passes openServerList on to
     * disconnect; cancel only closes it. Any exception while building it is swallowed, so nothing
     * appears.
     */
    private void showDisconnectDialog(final boolean openServerList) {
        try {
            disconnectDialog = new Dialog(this);
            disconnectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            disconnectDialog.setContentView(R.layout.disconnection_dialog);

            TextView disconnect = (TextView) disconnectDialog.findViewById(R.id.disconnect);
            disconnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disconnectDialog.dismiss();
                    disconnect(openServerList);
                }
            });
            TextView cancel = (TextView) disconnectDialog.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disconnectDialog.dismiss();
                }
            });
            disconnectDialog.show();
        } catch (Exception e) {
        }
    }

    private void shareApp() {
        try {
            // Plain-text share of the store link through a chooser.
            // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET clears the target from this task when the task
            // is reset. Failures are swallowed.
            final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Download " + getResources().getString(R.string.app_name) + " Application");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Download Amazing Application to create VPN server :\n" +
                    "http://play.google.com/store/apps/details?id=" + "org.valtavo.master");
            startActivity(Intent.createChooser(sharingIntent, "Share link!"));
        } catch (Exception e) {
        }
    }

    /**
     * Menu item ids reuse R.id.share, R.id.rate and R.id.history and start the same actions as
     * onClick. Unknown ids return false so the click is not consumed, and any exception means no
     * popup.
     */
    public void showPopup(View v) {
        try {
            PopupMenu popup = new PopupMenu(this, v);
            MenuInflater inflater = popup.getMenuInflater();
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {

                        case R.id.share:
                            shareApp();
                            return true;

                        case R.id.rate:
                            openRatePage();
                            return true;

                        case R.id.history:
                            Intent history = new Intent(MainActivity.this, HistoryActivity.class);
                            startActivity(history);
                            return true;

                        default:
                            return false;
                    }
                }
            });
            inflater.inflate(R.menu.menu, popup.getMenu());
            // show the popup
            popup.show();
        } catch (Exception e) {

        }
    }

}
