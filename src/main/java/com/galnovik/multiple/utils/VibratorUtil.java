/*
 * Starts a one-off vibration through the system vibrator service and keeps that service in a
 * static field so stopVibrate can cancel it later; stopping before any Vibrate call does nothing.
 */
package com.galnovik.multiple.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates the phone as a warning.
 */
public class VibratorUtil {
    private static Vibrator mVibrator;

    public static void Vibrate(Activity activity, long milliseconds) {
        mVibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        mVibrator.vibrate(milliseconds);
    }

    /** Stops the last vibration. */
    public static void stopVibrate() {
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }
}
