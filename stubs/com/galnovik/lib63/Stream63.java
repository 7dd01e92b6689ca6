package com.galnovik.lib63;

/**
 * Stand-in for the LW63 camera SDK's stream class. The drone stand-in has no LW63 camera, so it
 * never records.
 */
public class Stream63 {
    public static boolean is_recording_now = false;
}
