// Stand-in for the VPN SDK's state observer: listeners wait for a state; reaching it completes them, an error fails them all.
package com.anchorfree.hydrasdk.vpnservice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VpnStateObserver {
    private final Map<StateListener, ServiceTask> waiting = new LinkedHashMap<>();

    public synchronized void await(ServiceTask state, StateListener listener) {
        waiting.put(listener, state);
    }

    /** Returns false when the listener was no longer waiting. */
    public synchronized boolean remove(StateListener listener) {
        return waiting.remove(listener) != null;
    }

    public void onEvent(VpnStateEvent event) {
        List<StateListener> ended = new ArrayList<>();
        synchronized (this) {
            for (Iterator<Map.Entry<StateListener, ServiceTask>> it = waiting.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<StateListener, ServiceTask> entry = it.next();
                if (event.error != null || entry.getValue() == event.state) {
                    ended.add(entry.getKey());
                    it.remove();
                }
            }
        }
        for (StateListener listener : ended) {
            if (event.error != null) {
                listener.onError(event);
            } else {
                listener.onComplete();
            }
        }
    }

    public abstract static class StateListener {
        public abstract void onComplete();

        public abstract void onError(VpnStateEvent vpnStateEvent);
    }
}
