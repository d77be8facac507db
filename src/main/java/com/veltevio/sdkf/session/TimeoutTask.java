/*
 * Records a fresh session of type START_UNKNOWN through SessionManager each time it runs, using
 * the context it was built with.
 */
package com.veltevio.sdkf.session;

import android.content.Context;

import com.veltevio.sdkf.log.Logger;

/**
 * Runs when the session interval has passed: that session is over and a new one is recorded.
 */
class TimeoutTask implements Runnable {

    private final Context context;

    TimeoutTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Logger.info("[Session] session timeout, new session");
        SessionManager.getInstance().recordSession(context, SessionManager.START_UNKNOWN);
    }
}
