package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK's marker on a map (not served here). The map makes it.
 */
public class Marker {
    private final Runnable mRemover;

    public Marker(Runnable remover) {
        mRemover = remover;
    }

    public void remove() {
        mRemover.run();
    }
}
