/*
 * Installed per screen as the process-wide crash handler, it logs and closes that screen, then
 * hands the exception on. The constructor looks through an earlier instance to the handler beneath
 * it, so an earlier instance is not chained to.
 */
package com.ixnerex.alumbook;

import android.app.Activity;

/**
 * Crash handler a screen installs for the process: an uncaught exception is logged with its stack
 * trace and the screen is closed; then the handler that was installed before (the platform's,
 * which ends the crashed process) gets the exception.
 */
public class ForceCloseActivity implements Thread.UncaughtExceptionHandler {
    private final Activity activity;
    private final Thread.UncaughtExceptionHandler previous;

    public ForceCloseActivity(Activity activity) {
        this.activity = activity;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A screen opened again replaces its earlier handler instead of chaining to it.
        this.previous = current instanceof ForceCloseActivity ? ((ForceCloseActivity) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        android.util.Log.e("ForceCloseActivity", "Uncaught exception in " + activity.getClass().getSimpleName(), ex);
        // The screen is finished before the exception is passed on, because the previous handler
        // ends the process.
        activity.finish();
        // When no handler was installed before, nothing follows the finish.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
