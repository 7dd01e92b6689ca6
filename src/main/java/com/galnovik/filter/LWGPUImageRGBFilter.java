/*
 * Runs GPUImage's RGB shader on the app's filter base with three fixed channel multipliers.
 */
package com.galnovik.filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

/**
 * Scales the colour channels: a warm tint (blue and green turned down).
 */
public class LWGPUImageRGBFilter extends LWGPUImageFilter2 {

    private int redLocation;
    private int greenLocation;
    private int blueLocation;

    public LWGPUImageRGBFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageRGBFilter.RGB_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up after super.onInit, because the program exists only from then on.
        redLocation = GLES20.glGetUniformLocation(getProgram(), "red");
        greenLocation = GLES20.glGetUniformLocation(getProgram(), "green");
        blueLocation = GLES20.glGetUniformLocation(getProgram(), "blue");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Red kept, green at 80%, blue at half: white (1, 1, 1) becomes (1, 0.8, 0.5).
        setFloat(redLocation, 1.0f);
        setFloat(greenLocation, 0.8f);
        setFloat(blueLocation, 0.5f);
    }
}
