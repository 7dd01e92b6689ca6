package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps SDK's map controls settings (not served here). The plain map draws
 * no controls; the settings are kept.
 */
public class UiSettings {
    private boolean mMyLocationButton = true;
    private boolean mZoomControls = true;
    private boolean mCompass = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButton = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        mCompass = enabled;
    }
}
