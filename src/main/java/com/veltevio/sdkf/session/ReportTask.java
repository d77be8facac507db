/*
 * Drives one report round through SessionManager, calling its merge, send and save-back in that
 * order.
 */
package com.veltevio.sdkf.session;

import android.content.Context;

/**
 * Merges the stored sessions and sends them; a failed send saves the merged session back.
 */
public class ReportTask implements Runnable {

    /**
     * 60000 ms. getInterval exposes it for scheduling and for tests that wait one interval.
     */
    private static final long INTERVAL_MS = 1000L * 60;

    private final Context context;

    ReportTask(Context context) {
        this.context = context;
    }

    public static long getInterval() {
        return INTERVAL_MS;
    }

    @Override
    public void run() {
        SessionManager manager = SessionManager.getInstance();
        MergedSession merged = manager.mergeSessions(context);
        // A null merge means nothing was stored, so neither the send nor the save happens.
        if (null != merged && !manager.sendSession(context, merged)) {
            manager.saveMergedSession(context, merged);
        }
    }
}
