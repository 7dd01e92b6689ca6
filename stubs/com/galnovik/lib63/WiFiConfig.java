package com.galnovik.lib63;

/**
 * Stand-in for the LW63 camera SDK's Wi-Fi settings class. The app only creates it.
 */
public class WiFiConfig {
    public WiFiConfig() {
    }
}
