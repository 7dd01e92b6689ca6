/*
 * Rotates the image with GPUImage's transform vertex shader: a rotation about z goes to
 * transformMatrix, and an orthographic matrix built from the output's height/width ratio goes to
 * orthographicMatrix. onDraw stretches the quad's y by that same ratio, so the turn happens in
 * square units and the projection squeezes it back. The angle is kept in a field, so a program
 * rebuilt after destroy gets the same rotation in onInitialized.
 */
package com.galnovik.filter;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTransformFilter;

/**
 * Turns the image about the screen's centre, keeping its aspect ratio (after GPUImage's
 * transform filter).
 */
public class LWGPUImageTransformFilter2 extends LWGPUImageFilter2 {

    private int transformMatrixUniform;
    private int orthographicMatrixUniform;
    /**
     * Starts as a plain -1..1 projection; replaced once the output size is known.
     */
    private final float[] orthographicMatrix = new float[16];
    private final float[] transform3D = new float[16];
    /** The accumulated angle in degrees, counter-clockwise. */
    private float angle;

    public LWGPUImageTransformFilter2() {
        super(GPUImageTransformFilter.TRANSFORM_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
        // Maps -1..1 onto itself in x and y until onOutputSizeChanged supplies the ratio.
        Matrix.orthoM(orthographicMatrix, 0, -1f, 1f, -1f, 1f, -1f, 1f);
        Matrix.setIdentityM(transform3D, 0);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up after super.onInit, because the program exists only from then on.
        transformMatrixUniform = GLES20.glGetUniformLocation(getProgram(), "transformMatrix");
        orthographicMatrixUniform = GLES20.glGetUniformLocation(getProgram(), "orthographicMatrix");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setUniformMatrix4f(orthographicMatrixUniform, orthographicMatrix);
        // Reapplies the kept angle, since a freshly built program starts without it.
        setAngle(angle);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        float ratio = (float) height / (float) width;
        // At 1080x1920 the ratio is ≈ 1.78, so y from -1.78 to 1.78 maps onto -1 to 1, undoing the
        // stretch in onDraw.
        Matrix.orthoM(orthographicMatrix, 0, -1f, 1f, -ratio, ratio, -1f, 1f);
        setUniformMatrix4f(orthographicMatrixUniform, orthographicMatrix);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The quad is drawn in the image's own proportions; the orthographic matrix maps it back.
        float[] vertices = new float[8];
        // The caller's quad is copied out, so its contents stay unchanged.
        cubeBuffer.position(0);
        cubeBuffer.get(vertices);
        // The same ratio as the projection; a corner at y = 1 becomes 1.78 at 1080x1920.
        float normalizedHeight = (float) getOutputHeight() / (float) getOutputWidth();
        for (int i = 1; i < 8; i += 2) {
            vertices[i] *= normalizedHeight;
        }
        // A new direct buffer each frame, built with the group's helper.
        super.onDraw(textureId, LWGPUImageFilterGroup2.floatBuffer(vertices), textureBuffer);
    }

    /**
     * Both take the total angle, not the step.
     */
    public void transLeft(float totalAngle) {
        setAngle(totalAngle);
    }

    public void transRight(float totalAngle) {
        setAngle(totalAngle);
    }

    private void setAngle(float totalAngle) {
        angle = totalAngle;
        // Rotation about z; positive degrees turn counter-clockwise, so 90 maps (1, 0) to (0, 1).
        Matrix.setRotateM(transform3D, 0, totalAngle, 0f, 0f, 1f);
        // A clone is passed, so later changes to transform3D cannot alter the value handed over
        // here.
        setUniformMatrix4f(transformMatrixUniform, transform3D.clone());
    }
}
