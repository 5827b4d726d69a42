/*
 * Captures an owner and a ServiceTask so that running it later passes both to
 * SessionManager.notifyState; the private constructor leaves create as the only factory.
 */
package com.anchorfree.vpnsdk.session;

import com.anchorfree.hydrasdk.vpnservice.ServiceTask;

final class ServiceTaskRunnable implements Runnable {
    private final SessionManager owner;
    private final ServiceTask task;

    private ServiceTaskRunnable(SessionManager owner, ServiceTask task) {
        this.owner = owner;
        this.task = task;
    }

    public static Runnable create(SessionManager owner, ServiceTask task) {
        return new ServiceTaskRunnable(owner, task);
    }

    @Override
    public final void run() {
        SessionManager.notifyState(this.owner, this.task);
    }
}
