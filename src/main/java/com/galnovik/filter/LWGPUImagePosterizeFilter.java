/*
 * Runs GPUImage's posterize shader on the app's filter base with the colour-level uniform fixed at
 * 4.
 */
package com.galnovik.filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;

/**
 * Cuts each colour channel down to a few levels (poster look).
 */
public class LWGPUImagePosterizeFilter extends LWGPUImageFilter2 {

    private int colorLevelsLocation;

    public LWGPUImagePosterizeFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImagePosterizeFilter.POSTERIZE_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up after super.onInit, because the program exists only from then on.
        colorLevelsLocation = GLES20.glGetUniformLocation(getProgram(), "colorLevels");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Set once after initialization; nothing changes it later.
        setFloat(colorLevelsLocation, 4f);
    }
}
