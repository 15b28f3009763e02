/*
 * Installs a process-wide default handler, at most once, that passes uncaught exceptions to
 * SdkCore.reportUncaught.
 */
package com.aldenor.homebase.prefs;

import android.content.Context;

import com.aldenor.homebase.SdkCore;

/**
 * Installs, once, the handler that reports uncaught exceptions through SdkCore.
 */
public class SdkLifecycle {

    /**
     * Guarded by the class lock through the synchronized start method.
     */
    private static boolean started;

    public static synchronized void start(Context context) {
        if (!started) {
            started = true;
            // The application context is kept instead of the caller's, so an activity is not held
            // for the life of the process.
            final Context appContext = context.getApplicationContext();
            // Replaces any default handler set earlier and does not call it.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    SdkCore.reportUncaught(appContext, e);
                }
            });
        }
    }
}
