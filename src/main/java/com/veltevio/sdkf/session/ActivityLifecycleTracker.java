/*
 * Activity lifecycle callbacks that write SessionManager's package-private timing fields. A pause
 * stamps pauseTime and sets the foreground state to 2. A resume stamps resumeTime and sets the
 * state to 1, and it records a new START_RESUME session when the gap since the last pause exceeds
 * the threshold. Each state change is also written to EventTracker as a string under "foreground".
 */
package com.veltevio.sdkf.session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.veltevio.sdkf.core.EventTracker;
import com.veltevio.sdkf.log.Logger;

class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * The manager whose fields these callbacks write directly, without locking.
     */
    final SessionManager sessionManager;
    ActivityLifecycleTracker(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.info("[Session] " + SessionManager.activityName(activity) + " onCreate");
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.info("[Session] " + SessionManager.activityName(activity) + " onResume");
        sessionManager.resumeTime = System.currentTimeMillis();
        // With a pause at 10000 and a resume at 45000, the gap is 35000, which exceeds 30000 and
        // records a resume session. The pauseTime > 0 check skips the first resume, which has no
        // earlier pause.
        long resumeTimeOff = sessionManager.resumeTime - sessionManager.pauseTime;
        // a return from background after more than 30 seconds counts as a new launch
        if (sessionManager.pauseTime > 0 && resumeTimeOff > SessionManager.RESUME_THRESHOLD_MS) {
            Logger.info("[Session] launch app once, activity resume from background "
                    + (resumeTimeOff / 1000) + "s,  over threshold 30s");
            sessionManager.recordSession(activity, SessionManager.START_RESUME);
        }
        sessionManager.foregroundState = 1;
        EventTracker.getInstance().put("foreground", sessionManager.foregroundState + "");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.info("[Session] " + SessionManager.activityName(activity) + " onPause");
        sessionManager.pauseTime = System.currentTimeMillis();
        sessionManager.foregroundState = 2;
        EventTracker.getInstance().put("foreground", sessionManager.foregroundState + "");
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.info("[Session] " + SessionManager.activityName(activity) + " onDestroy");

    }
}
