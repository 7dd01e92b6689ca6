/*
 * Runs GPUImage's false-colour shader on the app's filter base and fixes its two colour uniforms
 * once, after the program is built.
 */
package com.galnovik.filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;

/**
 * Maps brightness onto a blend of two colours: dark blue for shadows, red for highlights.
 */
public class LWGPUImageFalseColorFilter extends LWGPUImageFilter2 {

    private int firstColorLocation;
    private int secondColorLocation;

    public LWGPUImageFalseColorFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageFalseColorFilter.FALSECOLOR_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up after super.onInit, because the program exists only from then on.
        firstColorLocation = GLES20.glGetUniformLocation(getProgram(), "firstColor");
        secondColorLocation = GLES20.glGetUniformLocation(getProgram(), "secondColor");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // RGB components in the range 0 to 1; nothing changes them after initialization.
        setFloatVec3(firstColorLocation, new float[]{0.0f, 0.0f, 0.5f});
        setFloatVec3(secondColorLocation, new float[]{1.0f, 0.0f, 0.0f});
    }
}
