/*
 * Gives the absolute path of the primary external storage directory.
 */
package com.galnovik.multiple.utils;

import android.os.Environment;

/**
 * Where external storage is.
 */
public class ApplicationUtils {

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
