/*
 * Captures an owner and a message so that, when run later, they are handed to
 * SessionManager.notifyMessage; instances come only from create.
 */
package com.anchorfree.vpnsdk.session;

final class MessageRunnable implements Runnable {
    private final SessionManager owner;
    private final String message;

    private MessageRunnable(SessionManager owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public static Runnable create(SessionManager owner, String message) {
        return new MessageRunnable(owner, message);
    }

    @Override
    public final void run() {
        SessionManager.notifyMessage(this.owner, this.message);
    }
}
