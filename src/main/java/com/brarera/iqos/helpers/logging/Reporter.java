package com.brarera.iqos.helpers.logging;

import android.util.Log;

import com.brarera.iqos.AppConfig;

/**
 * Writes to android.util.Log while AppConfig.LOGGING_ENABLED. No crash-report service is wired,
 * as AppConfig.CRASH_REPORTING_ENABLED is false.
 */
public final class Reporter {
    private static final String TAG = Reporter.class.getSimpleName();

    private Reporter() {

    }

    public static void log(String message, int level) {
        if (AppConfig.LOGGING_ENABLED) {
            Log.i(TAG, "[" + level + "] " + message);
        }
    }

    public static void logError(Throwable throwable) {
        if (AppConfig.LOGGING_ENABLED) {
            Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
        }
    }
}
