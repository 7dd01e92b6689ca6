package com.galnovik.lib;

/**
 * Stand-in for the device SDK's bean of one recording on the drone's SD card.
 */
public class RecList {
    // The recording's path on the card, e.g. "/REC0001.mp4"
    public String path;
}
