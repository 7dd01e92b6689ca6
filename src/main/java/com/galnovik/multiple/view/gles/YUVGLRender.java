/*
 * Lets one thread hand in frames and the GL thread draw them: setVideoBuffer copies each frame
 * under a lock and flags it new, and on the next redraw onDrawFrame splits a new frame into three
 * direct buffers, uploads them as textures and draws a quad. onSurfaceCreated must run before
 * drawing, since it builds the program and textures, and onSurfaceChanged supplies the viewport
 * size. Only the latest frame is kept, so frames arriving faster than draws are overwritten; after
 * onRelease draws only clear to black.
 */
package com.galnovik.multiple.view.gles;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws I420 frames (Y plane, then U and V at quarter size) with three luminance textures and a
 * YUV to RGB shader; plane mode fills the view, VR mode shows the frame twice side by side.
 */
public class YUVGLRender implements GLSurfaceView.Renderer {

    /**
     * Corners are already in clip space and pass straight through, each with its texture
     * coordinate.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";

    /**
     * Each plane is a one-channel luminance texture, so .r reads its byte as 0..1; U and V are
     * centred by subtracting 0.5, so y 0.5 with u = v = 0 gives grey 0.5, 0.5, 0.5.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D texY;\n"
            + "uniform sampler2D texU;\n"
            + "uniform sampler2D texV;\n"
            + "void main() {\n"
            + "  float y = texture2D(texY, vTexCoord).r;\n"
            + "  float u = texture2D(texU, vTexCoord).r - 0.5;\n"
            + "  float v = texture2D(texV, vTexCoord).r - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
            + "}\n";

    /**
     * Triangle-strip order: bottom-left, bottom-right, top-left, top-right, covering the whole
     * viewport.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    // image rows run top to bottom, GL's v axis bottom to top
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    /**
     * Guards mFrame, its size and mFrameNew, written by the data thread and read by the GL thread;
     * the plane buffers and GL handles are outside it.
     */
    private final Object mLock = new Object();
    private byte[] mFrame;
    private int mFrameWidth;
    private int mFrameHeight;
    /**
     * Cleared once the GL thread has split the frame, so an unchanged frame is redrawn from the
     * existing planes without splitting again.
     */
    private boolean mFrameNew = false;
    private boolean isVR = false;

    private int mProgram;
    private final int[] mTextures = new int[3];
    private int mViewWidth;
    private int mViewHeight;
    private ByteBuffer yPlane, uPlane, vPlane;
    private FloatBuffer mVertexBuffer, mTexBuffer;

    /**
     * Client-side arrays, not GL objects, so they are built once and survive a new GL context.
     */
    public YUVGLRender() {
        mVertexBuffer = floatBuffer(VERTICES);
        mTexBuffer = floatBuffer(TEX_COORDS);
    }

    /**
     * Called on the data thread: the frame is copied, the GL thread uploads it on the next draw.
     */
    public void setVideoBuffer(byte[] data, int length, int width, int height) {
        // I420 needs width × height luma bytes plus a quarter of that for each chroma plane:
        // 640x480 needs 460800. Shorter or sizeless frames are dropped and the previous one stays.
        if (width <= 0 || height <= 0 || length < width * height * 3 / 2) {
            return;
        }
        synchronized (mLock) {
            // The copy buffer is reused while the length repeats; bytes past the three planes are
            // copied but never read.
            if (mFrame == null || mFrame.length != length) {
                mFrame = new byte[length];
            }
            // Copying lets the caller reuse data as soon as this returns.
            System.arraycopy(data, 0, mFrame, 0, length);
            mFrameWidth = width;
            mFrameHeight = height;
            mFrameNew = true;
        }
    }

    public void setVRView() {
        isVR = true;
    }

    public void setPlaneView() {
        isVR = false;
    }

    public void onRelease() {
        synchronized (mLock) {
            mFrame = null;
            mFrameNew = false;
        }
        yPlane = uPlane = vPlane = null;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs whenever a GL context is created, so program and textures are rebuilt for it.
        mProgram = buildProgram();
        GLES20.glGenTextures(3, mTextures, 0);
        for (int tex : mTextures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex);
            // Linear filtering scales the frame smoothly; clamping keeps edges from sampling the
            // opposite side.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        int w, h;
        synchronized (mLock) {
            if (mFrame == null) {
                return;
            }
            w = mFrameWidth;
            h = mFrameHeight;
            if (mFrameNew) {
                // Split inside the lock so the data thread cannot overwrite mFrame mid-copy; w and
                // h are taken with it so uploads match these planes.
                splitPlanes(mFrame, w, h);
                mFrameNew = false;
            }
        }
        // The planes may have been dropped by onRelease after the lock was left.
        if (yPlane == null) {
            return;
        }
        // Must be current before upload, which sets this program's sampler uniforms.
        GLES20.glUseProgram(mProgram);
        upload(0, yPlane, w, h, "texY");
        // Chroma is half size each way: 640x480 luma gives 320x240 U and V; units 0, 1 and 2 match
        // the samplers.
        upload(1, uPlane, w / 2, h / 2, "texU");
        upload(2, vPlane, w / 2, h / 2, "texV");

        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, mTexBuffer);
        if (isVR) {
            // left eye, right eye
            GLES20.glViewport(0, 0, mViewWidth / 2, mViewHeight);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            // With an odd view width such as 1081 each half is 540 wide and the last column stays
            // cleared.
            GLES20.glViewport(mViewWidth / 2, 0, mViewWidth / 2, mViewHeight);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        } else {
            GLES20.glViewport(0, 0, mViewWidth, mViewHeight);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    private void splitPlanes(byte[] frame, int w, int h) {
        int ySize = w * h;
        int cSize = ySize / 4;
        // Reallocated only when the luma size changes; chroma sizes follow from it: 640x480 gives
        // 307200 luma and 76800 per chroma plane.
        if (yPlane == null || yPlane.capacity() != ySize) {
            yPlane = ByteBuffer.allocateDirect(ySize);
            uPlane = ByteBuffer.allocateDirect(cSize);
            vPlane = ByteBuffer.allocateDirect(cSize);
        }
        yPlane.clear();
        // position(0) rewinds each buffer so glTexImage2D reads from the start; U begins at ySize,
        // V right after U.
        yPlane.put(frame, 0, ySize).position(0);
        uPlane.clear();
        uPlane.put(frame, ySize, cSize).position(0);
        vPlane.clear();
        vPlane.put(frame, ySize + cSize, cSize).position(0);
    }

    private void upload(int unit, ByteBuffer plane, int w, int h, String sampler) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[unit]);
        // Byte alignment reads rows whose width is not a multiple of 4, such as 322-pixel chroma
        // rows of a 644-wide frame, without padding.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // The whole texture is re-specified each frame at the plane's size, so a new frame size
        // needs no separate step.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, sampler), unit);
    }

    private static int buildProgram() {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // Four bytes per float in native order, in a direct buffer, as glVertexAttribPointer needs
        // for client-side arrays.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
