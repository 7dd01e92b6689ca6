package com.galnovik.multiple.app;

import android.graphics.Point;

/**
 * Geometry for the on-screen sticks.
 */
public class RudderUtils {

    /**
     * Distance between two points, in whole pixels.
     */
    public static int getLineLength(int x1, int y1, int x2, int y2) {
        // Multiplied as double so large differences cannot overflow int; the result is truncated.
        return (int) Math.sqrt((double) (x1 - x2) * (x1 - x2) + (double) (y1 - y2) * (y1 - y2));
    }

    /**
     * The point where the line from the centre (cx, cy) towards (x, y) meets the circle of
     * radius r.
     */
    public static Point getPoint(int x, int y, int cx, int cy, int r) {
        // atan2 covers every quadrant and x equal to cx; cos and sin use the same downward-y
        // screen axes.
        double angle = Math.atan2(y - cy, x - cx);
        return new Point(cx + (int) Math.round(r * Math.cos(angle)),
                cy + (int) Math.round(r * Math.sin(angle)));
    }
}
