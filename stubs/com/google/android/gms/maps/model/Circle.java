package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK's circle on a map (not served here). The map makes it.
 */
public class Circle {
    private final Runnable mRemover;

    public Circle(Runnable remover) {
        mRemover = remover;
    }

    public void remove() {
        mRemover.run();
    }
}
