// Stand-in for the VPN SDK's session manager: connect and stop as Bolts task chains; the session's states, traffic, errors and messages reach the listeners on the main thread.
package com.anchorfree.vpnsdk.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.anchorfree.hydrasdk.ResultListener;
import com.anchorfree.hydrasdk.listeners.TrafficListener;
import com.anchorfree.hydrasdk.api.threading.Executors;
import com.anchorfree.hydrasdk.callbacks.ResultCallback;
import com.anchorfree.hydrasdk.exceptions.ErrorCodeException;
import com.anchorfree.hydrasdk.exceptions.HydraIoException;
import com.anchorfree.hydrasdk.listeners.StateListener;
import com.anchorfree.hydrasdk.socket.MessageListener;
import com.anchorfree.hydrasdk.vpnservice.HydraVpnService;
import com.anchorfree.hydrasdk.vpnservice.ServiceProxy;
import com.anchorfree.hydrasdk.vpnservice.ServiceTask;
import com.anchorfree.hydrasdk.vpnservice.VpnStateEvent;
import com.anchorfree.hydrasdk.vpnservice.VpnStateObserver;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import bolts.CancellationToken;
import bolts.CancellationTokenSource;
import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

public class SessionManager implements MessageListener {
    static final String START = "start";
    static final String STOP = "stop";

    public final AtomicBoolean connecting = new AtomicBoolean();
    /** Reaches the session of the running VPN service. */
    public final ServiceProxy proxy = new ServiceProxy();
    /** The SDK's message listeners: each control message from the VPN's socket reaches them on the main thread. */
    public final CopyOnWriteArrayList<MessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<TrafficListener> trafficListeners = new CopyOnWriteArrayList<>();
    private final VpnStateObserver observer = new VpnStateObserver();
    private final Executor main = new Executors.MainThreadExecutor();
    private final Context context;
    private volatile ServiceTask state = ServiceTask.IDLE;
    private CancellationTokenSource pending;

    public SessionManager(Context context) {
        this.context = context;
    }

    public ServiceTask getState() {
        return state;
    }

    public void addStateListener(StateListener listener) {
        stateListeners.addIfAbsent(listener);
    }

    /** Posted, so a state change reported before still reaches the listener. */
    public void removeStateListener(final StateListener listener) {
        main.execute(new Runnable() {
            @Override
            public void run() {
                stateListeners.remove(listener);
            }
        });
    }

    public void addTrafficListener(TrafficListener listener) {
        trafficListeners.addIfAbsent(listener);
    }

    public void removeTrafficListener(TrafficListener listener) {
        trafficListeners.remove(listener);
    }

    /** Starts the VPN service with the server in extras and completes once the session reports CONNECTED. */
    public void start(Bundle extras, ResultListener success, ResultListener error) {
        if (!connecting.compareAndSet(false, true)) {
            error.onResult(HydraIoException.create("A connection is already in progress"));
            return;
        }
        pending = new CancellationTokenSource();
        Task.forResult(null)
                .continueWithTask(new BundleCallFunction(this, START, extras, pending.getToken()))
                .continueWith(new RequestCallFunction(this, new ConnectCallback(this, success, error), START));
    }

    /** Stops the connected session; a connect still waiting for the service is cancelled instead. */
    public void stop(ResultListener success, ResultListener error) {
        final ActionCallbackAdapter callback = new ActionCallbackAdapter(this, success, error);
        Task.forResult(null)
                .continueWithTask(new BundleCallFunction(this, STOP, null, null))
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) {
                        if (task.isFaulted()) {
                            callback.failure(HydraIoException.wrap(task.getError()));
                        } else {
                            callback.complete();
                        }
                        return null;
                    }
                });
    }

    /** Called by the session, on the main thread. */
    public void onStateChanged(ServiceTask state) {
        this.state = state;
        main.execute(ServiceTaskRunnable.create(this, state));
        observer.onEvent(new VpnStateEvent(state, null));
    }

    /** Called by the session, on the main thread. */
    public void onError(ErrorCodeException e) {
        main.execute(ExceptionRunnable.create(this, e));
        observer.onEvent(new VpnStateEvent(state, e));
    }

    public void onTraffic(long inBytes, long outBytes) {
        main.execute(TrafficStatsRunnable.create(this, inBytes, outBytes));
    }

    /** Messages arrive on the socket's thread. */
    @Override
    public void onMessage(String message) {
        main.execute(MessageRunnable.create(this, message));
    }

    private Task<Object> call(String name, Bundle extras, CancellationToken token) {
        final TaskCompletionSource<Object> done = new TaskCompletionSource<>();
        final SessionStateListener listener = new SessionStateListener(this, done);
        if (STOP.equals(name)) {
            boolean wasConnecting = connecting.get();
            if (pending != null) {
                pending.cancel();
            }
            observer.await(ServiceTask.IDLE, listener);
            if (!proxy.stop()) {
                observer.remove(listener);
                return wasConnecting ? Task.forResult(null) : Task.forError(HydraIoException.create("VPN is not connected"));
            }
            return done.getTask();
        }
        observer.await(ServiceTask.CONNECTED, listener);
        token.register(new Runnable() {
            @Override
            public void run() {
                if (observer.remove(listener)) {
                    done.setCancelled();
                }
            }
        });
        Intent intent = new Intent(context, HydraVpnService.class).setAction(name).putExtras(extras);
        if (context.startService(intent) == null && observer.remove(listener)) {
            done.setError(HydraIoException.create("VPN service not found"));
        }
        return done.getTask();
    }

    static Task<Object> runCall(SessionManager owner, String name, Bundle extras, CancellationToken token) {
        return owner.call(name, extras, token);
    }

    static Object deliverResult(SessionManager owner, ResultCallback callback, Task task) {
        if (task.isCancelled()) {
            callback.failure(HydraIoException.create("Connection cancelled"));
        } else if (task.isFaulted()) {
            callback.failure(HydraIoException.wrap(task.getError()));
        } else {
            Object info;
            try {
                info = BinderProxyHandler.getInstance().call(owner.proxy);
            } catch (RemoteException e) {
                callback.failure(HydraIoException.wrap(e));
                return null;
            }
            callback.success(info);
        }
        return null;
    }

    static void notifyTraffic(SessionManager owner, long inBytes, long outBytes) {
        for (TrafficListener listener : owner.trafficListeners) {
            listener.onTrafficUpdate(inBytes, outBytes);
        }
    }

    static void notifyState(SessionManager owner, ServiceTask task) {
        for (StateListener listener : owner.stateListeners) {
            listener.onStateChanged(task);
        }
    }

    static void notifyError(SessionManager owner, Exception e) {
        for (StateListener listener : owner.stateListeners) {
            listener.onError((ErrorCodeException) e);
        }
    }

    static void notifyMessage(SessionManager owner, String message) {
        for (MessageListener listener : owner.messageListeners) {
            listener.onMessage(message);
        }
    }
}
