package com.galnovik.multiple.utils;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class LWLogUtils {
    private static final String TAG = "LW065";

    public static void e(String msg) {
        // Every message goes out at error level under "LW065".
        Log.e(TAG, msg);
    }
}
