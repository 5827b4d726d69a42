/*
 * Captures an owner and an exception so that, when run later, the pair is passed to
 * SessionManager.notifyError; instances come only from create.
 */
package com.anchorfree.vpnsdk.session;

final class ExceptionRunnable implements Runnable {
    private final SessionManager owner;
    private final Exception error;

    private ExceptionRunnable(SessionManager owner, Exception error) {
        this.owner = owner;
        this.error = error;
    }


    public static Runnable create(SessionManager owner, Exception error) {
        return new ExceptionRunnable(owner, error);
    }


    @Override
    public final void run() {
        SessionManager.notifyError(this.owner, this.error);
    }
}
