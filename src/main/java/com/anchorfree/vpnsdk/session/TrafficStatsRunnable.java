package com.anchorfree.vpnsdk.session;

/**
 * Carries a pair of traffic-statistics values to the owner when this Runnable is run.
 */
final class TrafficStatsRunnable implements Runnable {
    private final SessionManager owner;
    private final long startTime;
    private final long endTime;

    private TrafficStatsRunnable(SessionManager owner, long startTime, long endTime) {
        this.owner = owner;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public static Runnable create(SessionManager owner, long startTime, long endTime) {
        return new TrafficStatsRunnable(owner, startTime, endTime);
    }

    @Override
    public final void run() {
        // Values are passed in their stored order, startTime first and endTime second.
        SessionManager.access$500(this.owner, this.startTime, this.endTime);
    }
}
