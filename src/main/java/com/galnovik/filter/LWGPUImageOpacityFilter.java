/*
 * Runs GPUImage's opacity shader with alpha fixed at 0.5, turning on standard alpha blending only
 * around its own draw, so its output mixes with what the target already holds.
 */
package com.galnovik.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;

/**
 * Half opacity over the black the group clears to, so the image shows dimmed.
 */
public class LWGPUImageOpacityFilter extends LWGPUImageFilter2 {

    private int opacityLocation;

    public LWGPUImageOpacityFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageOpacityFilter.OPACITY_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up after super.onInit, because the program exists only from then on.
        opacityLocation = GLES20.glGetUniformLocation(getProgram(), "opacity");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(opacityLocation, 0.5f);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // SRC_ALPHA, ONE_MINUS_SRC_ALPHA gives 0.5·src + 0.5·dst; over the group's black clear, a
        // channel of 200 becomes 100.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        // Switched off again so later stages and the display draw are not blended.
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
