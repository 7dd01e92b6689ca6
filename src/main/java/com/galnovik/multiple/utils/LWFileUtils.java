package com.galnovik.multiple.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's version, video lengths and saving pictures.
 */
public class LWFileUtils {

    /** The versionName of the app; "0" when it cannot be read. */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // A null or empty versionName reads as "0", the same as a missing package.
            return name == null || name.isEmpty() ? "0" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /** The length of a video as "mm:ss"; null when the file gives none. */
    public static String getVideoTime(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A bad path or an unreadable file throws a RuntimeException here, caught below as
            // null.
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                return null;
            }
            // The duration is milliseconds as text: "125400" gives 125 s, "02:05". Text that does
            // not parse throws NumberFormatException, which also returns null.
            return DateUtils.getDurationString((int) (Long.parseLong(duration) / 1000));
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                // Runs on every way out, including the early null return.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Writes the bitmap as a JPEG; true when it was written. */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // JPEG at quality 100. The file is created before compressing, so a false result can
            // leave an empty or partial file.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** A copy of the bitmap scaled to width x height. */
    public static Bitmap zoomImage(Bitmap bitmap, double width, double height) {
        Matrix matrix = new Matrix();
        // X and y are scaled separately, so the aspect ratio is not kept: 1920x1080 to 960x960
        // scales by 0.5 and about 0.889.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
