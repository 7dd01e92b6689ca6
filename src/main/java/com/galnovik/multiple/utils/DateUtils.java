package com.galnovik.multiple.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts of the flight records and the music length.
 */
public class DateUtils {

    /** The day of a flight, "yyyy-MM-dd". */
    public static String getStringDate() {
        // Locale.US keeps the digits and form the same whatever the device language is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** The time of a flight sample, "HH:mm:ss". */
    public static String getTimeShort() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }

    /** A length in seconds as "mm:ss", or "hh:mm:ss" from one hour on. */
    public static String getDurationString(int seconds) {
        // 3725 s gives 1 h, 2 min, 5 s: "01:02:05". 125 s gives "02:05".
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }
}
