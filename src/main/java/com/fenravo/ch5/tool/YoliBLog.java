/*
 * Writes error-level log lines under one fixed tag through android.util.Log.
 */
package com.fenravo.ch5.tool;

import android.util.Log;

public class YoliBLog {
    private static final String TAG = "YoliB";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
