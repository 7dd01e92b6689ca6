package com.sensetime.hand.model;

/**
 * Stand-in for the hand-tracking SDK's pixel format constants.
 */
public class CvPixelFormat {
    public static final int YUV420P = 0;
}
