package com.jaltavia.library.utils;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs a task again and again on the given handler's thread until endPolling is called for it.
 */
public class PollingUtil {

    private final Handler mHandler;
    private final Map<Runnable, Runnable> mTaskMap = new HashMap<>();

    public PollingUtil(Handler handler) {
        mHandler = handler;
    }

    /**
     * Starting a task that is already polling restarts it, so it never runs twice per interval.
     *
     * @param runNow true runs the task at once, false waits one interval first
     */
    public void startPolling(final Runnable runnable, final long intervalMs, boolean runNow) {
        if (runnable == null) {
            return;
        }
        endPolling(runnable);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                runnable.run();
                mHandler.postDelayed(this, intervalMs);
            }
        };
        mTaskMap.put(runnable, task);
        if (runNow) {
            mHandler.post(task);
        } else {
            mHandler.postDelayed(task, intervalMs);
        }
    }

    public void endPolling(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        Runnable task = mTaskMap.remove(runnable);
        if (task != null) {
            mHandler.removeCallbacks(task);
        }
    }
}
