/*
 * Captures an owner with incoming and outgoing byte counts so that running it later forwards all
 * three to SessionManager.notifyTraffic; the counts are fixed when create is called.
 */
package com.anchorfree.vpnsdk.session;

final class TrafficStatsRunnable implements Runnable {
    private final SessionManager owner;
    private final long inBytes;
    private final long outBytes;

    private TrafficStatsRunnable(SessionManager owner, long inBytes, long outBytes) {
        this.owner = owner;
        this.inBytes = inBytes;
        this.outBytes = outBytes;
    }

    public static Runnable create(SessionManager owner, long inBytes, long outBytes) {
        return new TrafficStatsRunnable(owner, inBytes, outBytes);
    }

    @Override
    public final void run() {
        SessionManager.notifyTraffic(this.owner, this.inBytes, this.outBytes);
    }
}
