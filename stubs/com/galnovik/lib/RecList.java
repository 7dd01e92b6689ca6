package com.galnovik.lib;

/**
 * Stand-in for the device SDK's bean of one recording on the drone's SD card. The app only keeps
 * arrays of it and uses no member.
 */
public class RecList {
}
