/*
 * Lazily created singleton that wraps a Handler on a dedicated HandlerThread named "sdkf-task".
 * All scheduling goes through that one handler, so tasks never overlap.
 */
package com.veltevio.sdkf.task;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs the sdk's tasks one at a time on one background thread.
 */
public class TaskExecutor {

    private static TaskExecutor instance;
    private final Handler handler;

    private TaskExecutor() {
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        HandlerThread thread = new HandlerThread("sdkf-task");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized TaskExecutor getInstance() {
        if (null == instance) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void schedule(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }

    /**
     * Runs the task every intervalMs, the first time one interval from now.
     */
    public void scheduleRepeating(final Runnable task, final long intervalMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.run();
                // The next run is posted only after this run ends, so runs are spaced by
                // intervalMs plus the task's own running time.
                handler.postDelayed(this, intervalMs);
            }
        }, intervalMs);
    }
}
