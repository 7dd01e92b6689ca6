package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK's polyline on a map (not served here). The map makes it.
 */
public class Polyline {
    private final Runnable mRemover;

    public Polyline(Runnable remover) {
        mRemover = remover;
    }

    public void remove() {
        mRemover.run();
    }
}
