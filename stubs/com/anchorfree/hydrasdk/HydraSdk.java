// Stand-in for the VPN SDK's entry point: backend calls over OkHttp to ClientInfo's base URL, connect and stop through the SessionManager, callbacks on the main thread.
package com.anchorfree.hydrasdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.anchorfree.hydrasdk.api.Callback;
import com.anchorfree.hydrasdk.api.ApiCallback;
import com.anchorfree.hydrasdk.api.AuthMethod;
import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.api.Request;
import com.anchorfree.hydrasdk.api.data.Country;
import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.api.deviceinfo.ContextHolder;
import com.anchorfree.hydrasdk.api.deviceinfo.DeviceInfo;
import com.anchorfree.hydrasdk.api.deviceinfo.DeviceInfoLoader;
import com.anchorfree.hydrasdk.api.response.BaseResponse;
import com.anchorfree.hydrasdk.api.threading.Executors;
import com.anchorfree.hydrasdk.callbacks.ActionCallback;
import com.anchorfree.hydrasdk.callbacks.ResultCallback;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.exceptions.HydraIoException;
import com.anchorfree.hydrasdk.exceptions.NoInternetException;
import com.anchorfree.hydrasdk.listeners.StateListener;
import com.anchorfree.hydrasdk.listeners.TrafficListener;
import com.anchorfree.hydrasdk.logging.Logger;
import com.anchorfree.hydrasdk.vpnservice.ServiceTask;
import com.anchorfree.hydrasdk.vpnservice.VpnSession;
import com.anchorfree.hydrasdk.vpnservice.connection.ConnectionInfo;
import com.anchorfree.hydrasdk.vpnservice.connectivity.NotificationConfig;
import com.anchorfree.vpnsdk.session.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import bolts.Task;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HydraSdk {
    /** Made by init; the VPN service stand-in builds its SdkComponent from it. */
    public static SessionManager sessionManager;
    private static final String PREFS = "com.anchorfree.hydrasdk";
    private static final String LAST_COUNTRY = "last_country";
    private static final OkHttpClient http = new OkHttpClient();
    private static final Executor main = new Executors.MainThreadExecutor();
    private static Context context;
    private static ClientInfo clientInfo;
    private static volatile String token;

    /** Turns SDK logging on. */
    public static void enableLogging() {
        Logger.enabled = true;
    }

    /** The stand-in service shows no notification, and the app sets no extra settings. */
    public static void init(Context appContext, ClientInfo info, NotificationConfig notificationConfig, HydraSDKConfig config) {
        context = appContext.getApplicationContext();
        clientInfo = info;
        token = null;
        sessionManager = new SessionManager(context);
    }

    /** Logged in. */
    public static boolean isLoggedIn() {
        return token != null;
    }

    /** Connected. */
    public static boolean isConnected() {
        return sessionManager.getState() == ServiceTask.CONNECTED;
    }

    public static void addTrafficListener(TrafficListener trafficListener) {
        sessionManager.addTrafficListener(trafficListener);
    }

    public static void addStateListener(StateListener stateListener) {
        sessionManager.addStateListener(stateListener);
    }

    public static void removeTrafficListener(TrafficListener trafficListener) {
        sessionManager.removeTrafficListener(trafficListener);
    }

    public static void removeStateListener(StateListener stateListener) {
        sessionManager.removeStateListener(stateListener);
    }

    /** Login: the device is gathered off the main thread, then its fields are posted with the auth method. */
    public static void login(final AuthMethod authMethod, final ApiCallback callback) {
        Task.BACKGROUND_EXECUTOR.execute(new DeviceInfoLoader(new ContextHolder(context), new Callback() {
            @Override
            public void onSuccess(Object result) {
                DeviceInfo device = (DeviceInfo) result;
                FormBody form = new FormBody.Builder()
                        .add("auth_method", authMethod.name)
                        .add("carrier_id", clientInfo.carrierId)
                        .add("device_id", text(device.androidId))
                        .add("os", text(device.os))
                        .add("device_model", text(device.deviceModel))
                        .add("mcc", text(device.mcc))
                        .add("mnc", text(device.mnc))
                        .add("timezone", text(device.timeZoneId))
                        .add("advertising_id", text(device.advertisingId))
                        .build();
                new ApiCall(new Request("POST", "user/login"), new okhttp3.Request.Builder().url(url("user/login").build()).post(form).build(), callback) {
                    @Override
                    Object parse(JSONObject json) throws JSONException {
                        return json.getString("access_token");
                    }

                    @Override
                    void done(Object accessToken) {
                        token = (String) accessToken;
                        super.done(accessToken);
                    }
                }.send();
            }

            @Override
            public void onError(HydraException e) {
                callback.failure(e);
            }
        }));
    }

    /** Country list: a List of Country. */
    public static void countries(ApiCallback callback) {
        new ApiCall(new Request("GET", "user/countries"), get(url("user/countries")), callback) {
            @Override
            Object parse(JSONObject json) throws JSONException {
                JSONArray array = json.getJSONArray("countries");
                List<Country> countries = new ArrayList<Country>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject country = array.getJSONObject(i);
                    countries.add(new Country(country.isNull("country") ? null : country.getString("country"), country.getInt("servers")));
                }
                return countries;
            }
        }.send();
    }

    /** Connect: the backend gives a server of the country, the session connects to it; success is its ServerCredentials. */
    public static void connect(final String country, final ResultCallback callback) {
        new Call(new Request("GET", "user/provide"), get(url("user/provide").addQueryParameter("country", country))) {
            @Override
            Object parse(JSONObject json) throws JSONException {
                return new ServerCredentials(json.getString("country"), json.getString("ip"));
            }

            @Override
            void done(Object result) {
                ServerCredentials server = (ServerCredentials) result;
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(LAST_COUNTRY, country).apply();
                Bundle extras = new Bundle();
                extras.putString(VpnSession.EXTRA_COUNTRY, server.getCountry());
                extras.putString(VpnSession.EXTRA_IP, server.getIp());
                sessionManager.start(extras, new Relay(callback, true), new Relay(callback, false));
            }

            @Override
            void failed(HydraException e) {
                callback.failure(HydraIoException.wrap(e));
            }
        }.send();
    }

    /** Stop. */
    public static void stop(ActionCallback callback) {
        sessionManager.stop(new Relay(callback, true), new Relay(callback, false));
    }

    static String lastCountry() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(LAST_COUNTRY, null);
    }

    private static HttpUrl.Builder url(String path) {
        return HttpUrl.get(clientInfo.baseUrl).newBuilder().addPathSegments(path);
    }

    private static okhttp3.Request get(HttpUrl.Builder url) {
        return new okhttp3.Request.Builder().url(url.addQueryParameter("access_token", token).build()).build();
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /** One backend call: sent on a background thread; its parsed reply, or the error, is handled on the main thread. */
    private abstract static class Call implements Runnable {
        final Request request;
        private final okhttp3.Request httpRequest;

        Call(Request request, okhttp3.Request httpRequest) {
            this.request = request;
            this.httpRequest = httpRequest;
        }

        final void send() {
            Task.BACKGROUND_EXECUTOR.execute(this);
        }

        @Override
        public final void run() {
            Object reply;
            try {
                reply = fetch();
            } catch (HydraException e) {
                reply = e;
            }
            final Object result = reply;
            main.execute(new Runnable() {
                @Override
                public void run() {
                    if (result instanceof HydraException) {
                        failed((HydraException) result);
                    } else {
                        done(result);
                    }
                }
            });
        }

        private Object fetch() throws HydraException {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                throw new NoInternetException();
            }
            Response response;
            try {
                response = http.newCall(httpRequest).execute();
            } catch (IOException e) {
                throw HydraException.fromException(e);
            }
            try {
                if (!response.isSuccessful()) {
                    throw HydraException.fromHttpResponse(request, response);
                }
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    throw HydraException.fromException(e);
                }
                try {
                    JSONObject json = new JSONObject(body);
                    BaseResponse base = new BaseResponse(json.optString("result"), json.optString("error"));
                    if (!"OK".equals(base.getResult())) {
                        throw HydraException.fromBaseResponse(request, base);
                    }
                    return parse(json);
                } catch (JSONException e) {
                    throw HydraException.parseFailure(request, body);
                }
            } finally {
                response.close();
            }
        }

        abstract Object parse(JSONObject json) throws JSONException;

        abstract void done(Object result);

        abstract void failed(HydraException e);
    }

    /** A call answered through the API callback. */
    private abstract static class ApiCall extends Call {
        private final ApiCallback callback;

        ApiCall(Request request, okhttp3.Request httpRequest, ApiCallback callback) {
            super(request, httpRequest);
            this.callback = callback;
        }

        @Override
        void done(Object result) {
            callback.success(request, result);
        }

        @Override
        void failed(HydraException e) {
            callback.failure(e);
        }
    }

    /** Hands a SessionManager outcome to the app's callback, posted to the main thread. */
    private static final class Relay implements ResultListener {
        private final Object callback;
        private final boolean success;

        Relay(Object callback, boolean success) {
            this.callback = callback;
            this.success = success;
        }

        @Override
        public void onResult(final Object result) {
            main.execute(new Runnable() {
                @Override
                public void run() {
                    if (callback instanceof ResultCallback) {
                        if (success) {
                            ((ResultCallback) callback).success(((ConnectionInfo) result).credentials);
                        } else {
                            ((ResultCallback) callback).failure((HydraIoException) result);
                        }
                    } else if (success) {
                        ((ActionCallback) callback).complete();
                    } else {
                        ((ActionCallback) callback).failure((HydraIoException) result);
                    }
                }
            });
        }
    }
}
