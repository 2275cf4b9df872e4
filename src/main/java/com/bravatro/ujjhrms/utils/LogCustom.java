package com.bravatro.ujjhrms.utils;

import android.util.Log;

/**
 * Debug logging that can be switched off in one place, e.g. before a release build, without
 * touching the callers.
 */
public class LogCustom {
    /**
     * False silences every call below.
     */
    private static final boolean SHOW_LOGS = true;

    public static void d(String tag, String msg) {
        if (SHOW_LOGS) {
            Log.d(tag, msg);
        }
    }
}
