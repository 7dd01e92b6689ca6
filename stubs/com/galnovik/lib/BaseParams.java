package com.galnovik.lib;

/**
 * Stand-in for the device SDK's bean of the camera module's base parameters, filled by
 * GalnovikLib.LW93SendGetBaseParams.
 */
public class BaseParams {
    public String version = "";
}
