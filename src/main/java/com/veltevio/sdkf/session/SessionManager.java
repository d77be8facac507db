/*
 * Keeps app session records in a single SessionManager. start registers the lifecycle tracker,
 * records a START_LAUNCH session, then schedules one timeout task and one repeating report task.
 * Records go into SessionStore. mergeSessions loads them into a MergedSession, saveMergedSession
 * writes a merged one back, and sendSession posts its JSON and passes the response to
 * SessionUploader. Because of the started flag, start does its work only once per process.
 */
package com.veltevio.sdkf.session;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.veltevio.sdkf.core.RequestBuilder;
import com.veltevio.sdkf.core.ResponseResult;
import com.veltevio.sdkf.core.SessionUploader;
import com.veltevio.sdkf.log.Logger;
import com.veltevio.sdkf.task.TaskExecutor;

import java.util.List;

public class SessionManager {

    /**
     * 1000 * 60 * 30 = 1,800,000 ms, the delay before TimeoutTask runs.
     */
    public static final long SESSION_INTERVAL_MS = 1000L * 60 * 30;
    public static final int START_UNKNOWN = 0;
    public static final int START_RESUME = 1;
    public static final int START_LAUNCH = 2;

    /**
     * 30,000 ms. ActivityLifecycleTracker compares the gap between pause and resume against this.
     */
    static final long RESUME_THRESHOLD_MS = 1000L * 30;

    private static volatile SessionManager instance = null;
    /**
     * Stays 0 until the tracker first sees a resume (1) or a pause (2).
     */
    int foregroundState = 0;
    private boolean started;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private SessionStore store;
    private long sessionStartTime;
    private long lastEventTime;

    long resumeTime;
    /**
     * 0 means no pause has been seen yet; the tracker relies on this to skip the first resume.
     */
    long pauseTime;

    static String activityName(Activity activity) {
        // A null activity yields "UnknownActivity".
        return activity != null ? activity.getClass().getName() : "Unknown" + Activity.class.getSimpleName();
    }

    private SessionManager() {
        sessionStartTime = 0;
        lastEventTime = 0;

        resumeTime = 0;
        pauseTime = 0;
        this.started = false;
        this.store = new SessionStore();
    }

    /**
     * Double-checked locking on a volatile field, so other threads never see a partly built
     * instance.
     */
    public static SessionManager getInstance() {
        if (null == instance) {
            synchronized (SessionManager.class) {
                if (null == instance) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * started is set before any other work, so later calls only log a warning, even if this call
     * fails partway. The context must not be null: recordSession would skip it, but
     * getApplicationContext would still be called on null.
     */
    public synchronized void start(final Context context) {
        if (started) {
            Logger.warn("[Session] session already started.");
            return;
        }
        this.started = true;
        Application application = resolveApplication(context);
        if (null != application) {
            registerLifecycle(application);
        }
        Logger.info("[Session] launch app once, application relaunch");
        sessionStartTime = System.currentTimeMillis();

        recordSession(context, START_LAUNCH);
        scheduleSessionTimeout(context.getApplicationContext());
        schedulePeriodicReport(context.getApplicationContext());
    }

    public void recordSession(Context context, int startType) {
        if (null == context) {
            return;
        }
        // Set only when a session is actually saved; a null context returns before this point.
        lastEventTime = System.currentTimeMillis();
        store.save(context, store.createSession(startType));
    }

    private static Application resolveApplication(Context context) {
        if (null != context) {
            // An Activity yields its Application, and an Application is used as is. Any other
            // context falls back to its application context if that is an Application. Otherwise
            // the result is null, and start skips lifecycle tracking.
            if (context instanceof Activity) {
                return ((Activity) context).getApplication();
            } else if (context instanceof Application) {
                return (Application)context;
            } else {
                Context applicationContext = context.getApplicationContext();
                if (applicationContext instanceof Application) {
                    return (Application)applicationContext;
                }
            }
        }
        return null;
    }

    private void registerLifecycle(Application application) {
        // registerActivityLifecycleCallbacks exists only from API 14. The callbacks are registered
        // at most once, and any Throwable is logged and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                if (null == lifecycleCallbacks) {
                    lifecycleCallbacks = new ActivityLifecycleTracker(this);
                    application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            } catch (Throwable e) {
                Logger.error("[Session] Can't register Activity Lifecycle Callbacks: " + e.getMessage());
            }
        }
    }

    public int getForegroundState() {
        return foregroundState;
    }

    private void scheduleSessionTimeout(Context context) {
        TaskExecutor.getInstance().schedule(new TimeoutTask(context), SESSION_INTERVAL_MS);
    }

    private void schedulePeriodicReport(Context context) {
        TaskExecutor.getInstance().scheduleRepeating(new ReportTask(context), ReportTask.getInterval());
    }

    /**
     * Returns null instead of an empty merge when the store holds no sessions.
     */
    public MergedSession mergeSessions(Context context) {
        MergedSession mergedSession = null;
        List sessions = store.loadSessions(context);
        if (null != sessions && sessions.size() > 0) {
            Logger.info("[Session] Merge " + sessions.size() + " sessions.");
            mergedSession = new MergedSession(sessions);
        }
        return mergedSession;
    }

    public boolean saveMergedSession(Context context, MergedSession session) {
        // A null or empty merge writes nothing and returns false.
        if (null != session && session.size() > 0) {
            return store.save(context, session.toSession());
        }
        return false;
    }

    /**
     * Returns true only when the result is non-null and isSuccess. handleResponse is called even
     * for a null result. Any Throwable is printed and gives false.
     */
    public boolean sendSession(Context context, MergedSession session) {
        boolean rt = false;
        if (null != session) {
            try {
                String sessionJson = session.toJson();
                String url = null;
                boolean isEncrypted = false;
                RequestBuilder requestBuilder = new RequestBuilder();
                ResponseResult result = requestBuilder.post(url, sessionJson, isEncrypted);
                SessionUploader.handleResponse(context, result);
                if (null != result && result.isSuccess()) {
                    rt = true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return rt;
    }
}
