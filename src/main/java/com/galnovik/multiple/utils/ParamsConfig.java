/*
 * Reads and writes the app's settings as static calls over one private SharedPreferences file.
 * Each setting has its own key and a fixed default used until it is first written. Every write
 * uses apply, which updates memory at once and writes to disk in the background, so a read right
 * after a write in the same process sees the new value.
 */
package com.galnovik.multiple.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file, one key per setting.
 */
public class ParamsConfig {
    /**
     * Renaming the file or any key below makes earlier saved values unreachable, and reads fall
     * back to their defaults.
     */
    private static final String FILE_NAME = "lw065_config";

    private static final String AIR_TYPE = "air_type";
    private static final String COPY_ASSETS = "copy_assets";
    private static final String CLICK_ITEM_ID = "click_item_id";
    private static final String AIR_LATITUDE = "air_latitude";
    private static final String AIR_LONGITUDE = "air_longitude";
    private static final String CHINESE_MODE = "chinese_mode";
    private static final String DEF_JOYSTICK = "def_joystick";
    private static final String MUSIC_NAME = "music_name";
    /**
     * A prefix, not a full key: the slot number is appended, giving keys such as trim_offset_1.
     */
    private static final String TRIM_OFFSET = "trim_offset_";
    private static final String USER_MODE = "user_mode";
    private static final String TRIM_LEFT = "trim_left";
    private static final String TRIM_RIGHT = "trim_right";
    private static final String TRIM_TOP = "trim_top";
    private static final String HARDWARE_DECODE = "hardware_decode";
    private static final String SCREEN_AUTO_ROTATING = "screen_auto_rotating";

    /**
     * MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int readAirType(Context context) {
        // 0 until a type has been written.
        return getPreferences(context).getInt(AIR_TYPE, 0);
    }

    public static void writeAirType(Context context, int type) {
        getPreferences(context).edit().putInt(AIR_TYPE, type).apply();
    }

    /** Whether the help assets have been copied since this install. */
    public static boolean readCopyAssetsFlip(Context context) {
        // Defaults to false, so a fresh install or cleared data reads as not yet copied.
        return getPreferences(context).getBoolean(COPY_ASSETS, false);
    }

    public static void writeCopyAssetsFlip(Context context, boolean copied) {
        getPreferences(context).edit().putBoolean(COPY_ASSETS, copied).apply();
    }

    public static void writeClickItemId(Context context, int id) {
        getPreferences(context).edit().putInt(CLICK_ITEM_ID, id).apply();
    }

    /** The aircraft's last known position. */
    public static float readAirLatitude(Context context) {
        // Kept as a float of about seven significant digits. A value like 31.230416 comes back
        // rounded to within a few millionths of a degree. 0 is returned until a value is saved.
        return getPreferences(context).getFloat(AIR_LATITUDE, 0);
    }

    public static void writeAirLatitude(Context context, float latitude) {
        getPreferences(context).edit().putFloat(AIR_LATITUDE, latitude).apply();
    }

    public static float readAirLongitude(Context context) {
        return getPreferences(context).getFloat(AIR_LONGITUDE, 0);
    }

    public static void writeAirLongitude(Context context, float longitude) {
        getPreferences(context).edit().putFloat(AIR_LONGITUDE, longitude).apply();
    }

    public static boolean readChineseMode(Context context) {
        return getPreferences(context).getBoolean(CHINESE_MODE, false);
    }

    public static void writeChineseMode(Context context, boolean chinese) {
        getPreferences(context).edit().putBoolean(CHINESE_MODE, chinese).apply();
    }

    public static boolean readDefJoyticl(Context context) {
        return getPreferences(context).getBoolean(DEF_JOYSTICK, false);
    }

    public static void writeDefJoyticl(Context context, boolean def) {
        getPreferences(context).edit().putBoolean(DEF_JOYSTICK, def).apply();
    }

    public static String readMusicName(Context context) {
        // An empty string when no music name has been saved.
        return getPreferences(context).getString(MUSIC_NAME, "");
    }

    public static void writeMusicName(Context context, String name) {
        getPreferences(context).edit().putString(MUSIC_NAME, name).apply();
    }

    /** Trim steps of slot 1 left landscape, 2 right landscape, 3 right portrait. */
    public static int readTrimOffset(Context context, int slot) {
        // Slot 1 reads the key trim_offset_1. A slot never written reads 0, like any unwritten
        // key.
        return getPreferences(context).getInt(TRIM_OFFSET + slot, 0);
    }

    public static void writeTrimOffset(Context context, int slot, int value) {
        // Any int slot is accepted and gets its own key.
        getPreferences(context).edit().putInt(TRIM_OFFSET + slot, value).apply();
    }

    /** False until the settings have been shown once. */
    public static boolean readUserMode(Context context) {
        // Once written true, it stays true until it is written again or the app data is cleared.
        return getPreferences(context).getBoolean(USER_MODE, false);
    }

    public static void writeUserMode(Context context, boolean mode) {
        getPreferences(context).edit().putBoolean(USER_MODE, mode).apply();
    }

    /** Neutral positions of the trim balls, in pixels. */
    public static int readleft(Context context) {
        // 0 until a neutral position has been saved; the same holds for right and top.
        return getPreferences(context).getInt(TRIM_LEFT, 0);
    }

    public static void writeleft(Context context, int left) {
        getPreferences(context).edit().putInt(TRIM_LEFT, left).apply();
    }

    public static int readright(Context context) {
        return getPreferences(context).getInt(TRIM_RIGHT, 0);
    }

    public static void writeright(Context context, int right) {
        getPreferences(context).edit().putInt(TRIM_RIGHT, right).apply();
    }

    public static int readtop(Context context) {
        return getPreferences(context).getInt(TRIM_TOP, 0);
    }

    public static void writetop(Context context, int top) {
        getPreferences(context).edit().putInt(TRIM_TOP, top).apply();
    }

    public static void writeHardwareDecode(Context context, int decode) {
        // Stored as an int, so readers must use getInt on this key; getBoolean on it throws
        // ClassCastException.
        getPreferences(context).edit().putInt(HARDWARE_DECODE, decode).apply();
    }

    public static void writeScreen_auto_rotationg(Context context, boolean rotating) {
        getPreferences(context).edit().putBoolean(SCREEN_AUTO_ROTATING, rotating).apply();
    }
}
