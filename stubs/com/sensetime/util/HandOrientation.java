package com.sensetime.util;

/**
 * Stand-in for the hand-tracking SDK's image orientation constants.
 */
public class HandOrientation {
    public static final int UP = 0;
}
