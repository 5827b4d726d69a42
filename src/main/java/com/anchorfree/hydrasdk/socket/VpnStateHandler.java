/*
 * Ties the socket client's lifetime to VPN state. On CONNECTED it starts a ConnectionThread if
 * none is set, and any other state or an error disconnects the client. As a MessageListener, it
 * forwards each message to every listener in its list.
 */
package com.anchorfree.hydrasdk.socket;

import com.anchorfree.hydrasdk.exceptions.ErrorCodeException;
import com.anchorfree.hydrasdk.listeners.StateListener;
import com.anchorfree.hydrasdk.logging.Logger;
import com.anchorfree.hydrasdk.vpnservice.ServiceTask;
import com.anchorfree.hydrasdk.vpnservice.VpnSession;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class VpnStateHandler implements StateListener, MessageListener {

    private final Logger log = Logger.create(VpnStateHandler.class);

    public final VpnSession service;
    public final SocketClient client = new SocketClient();

    /**
     * The list is copy-on-write, so listeners can be added or removed from other threads while
     * onMessage iterates a snapshot.
     */
    public final List<MessageListener> listeners = new CopyOnWriteArrayList<>();
    public final AtomicBoolean running = new AtomicBoolean();

    public VpnStateHandler(final VpnSession service) {
        this.service = service;
    }

    @Override
    public final void onError(ErrorCodeException e) {
        log.warning();
        client.disconnect();
    }

    @Override
    public final void onStateChanged(ServiceTask state) {
        if (ServiceTask.CONNECTED == state) {
            SocketClient socketClient = this.client;
            log.info();
            // A thread is created only while connectionThread is null. disconnect stops a running
            // thread and clears the field, so a later CONNECTED starts a fresh one.
            if (socketClient.connectionThread == null) {
                log.debug();
                // The qualified new binds the inner thread to this client, so it reads the
                // client's host, port and listener.
                socketClient.connectionThread = socketClient.new ConnectionThread();
                socketClient.connectionThread.start();
            }
        } else {
            // Every state other than CONNECTED stops the connection. disconnect does nothing when
            // no thread is running.
            client.disconnect();
        }
    }

    @Override
    public final void onMessage(String message) {
        for (MessageListener listener : listeners) {
            listener.onMessage(message);
        }
    }

}
