/*
 * Registers itself for changes to the system auto-rotate setting and reads that setting on demand;
 * change callbacks are delivered through the Handler given at construction.
 */
package com.galnovik.multiple.app;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * Watches the system's auto-rotate setting.
 */
public class RotationObserver extends ContentObserver {
    private ContentResolver mResolver;

    public RotationObserver(Context context, Handler handler) {
        super(handler);
        mResolver = context.getContentResolver();
    }

    public void startObserver() {
        mResolver.registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
    }

    /**
     * Pairs with startObserver; after it returns, no further change notifications arrive.
     */
    public void stopObserver() {
        mResolver.unregisterContentObserver(this);
    }

    /**
     * 1 when auto-rotate is on, else 0.
     */
    public int CurRotationStatus() {
        // Reads 0 when the setting is absent.
        return Settings.System.getInt(mResolver, Settings.System.ACCELEROMETER_ROTATION, 0);
    }
}
