package com.galnovik.filter;

import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Recording read-back: draws the recording chain into a frame buffer of the frame's own size,
 * reads the pixels and hands them, top row first, to the listener on a worker thread.
 */
public class ImageEncoderCoreCB {

    /**
     * One RGBA frame: the bytes from data's position to its limit, rowStride bytes a row.
     */
    public static class ImageInfo {
        public ByteBuffer data;
        public int width;
        public int height;
        public int rowStride;
    }

    public interface OnImageEncoderListener {
        void onImageEncoder(ImageInfo info);
    }

    /** LWAPIManeger.startRecFilter opens the encoder at 15 frames a second. */
    private static final int FRAME_RATE = 15;

    private final OnImageEncoderListener mListener;
    private final HandlerThread mThread;
    private final Handler mHandler;
    private final int[] mFrameBuffer = new int[1];
    private final int[] mTexture = new int[1];
    private int mWidth;
    private int mHeight;
    private ByteBuffer mPixels;
    private ByteBuffer mOut;
    private volatile boolean mBusy;
    private long mStartMs;
    private int mFrameCount;

    public ImageEncoderCoreCB(OnImageEncoderListener listener) {
        mListener = listener;
        mThread = new HandlerThread("ImageEncoderCoreCB");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    /**
     * On the GL thread, for each new camera frame. Frames come faster than the encoder's rate:
     * one is taken when the next encoder frame is due and the worker is free.
     */
    public void drawFrame(LWGPUImageFilterGroup2 group, int textureId, FloatBuffer cubeBuffer,
                          FloatBuffer textureBuffer, int width, int height) {
        // Throttle to FRAME_RATE: frame n is due n * 1000 / 15 ms after the first. For example,
        // frame 3 is due at 200 ms, and earlier frames return here. Only taken frames advance
        // mFrameCount.
        long now = SystemClock.elapsedRealtime();
        if (mFrameCount == 0) {
            mStartMs = now;
        } else if (now - mStartMs < mFrameCount * 1000L / FRAME_RATE) {
            return;
        }
        // While the worker still copies mPixels, a read-back or a resize would overwrite it. A
        // frame skipped here still leaves the next one due.
        if (mBusy) {
            return;
        }
        // The frame buffer and both byte buffers match the frame size. They only change here, and
        // never while the worker is busy.
        if (width != mWidth || height != mHeight) {
            createFrameBuffer(width, height);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
        GLES20.glViewport(0, 0, width, height);
        group.ifNeedInit();
        // The group's output size must be the frame size, or its intermediate frame buffers would
        // be sized for the screen.
        if (group.getOutputWidth() != width || group.getOutputHeight() != height) {
            group.onOutputSizeChanged(width, height);
        }
        group.onDraw(textureId, cubeBuffer, textureBuffer);
        // glReadPixels writes from the buffer's position, so it is reset to the start.
        mPixels.position(0);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mPixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        mFrameCount++;
        // Set before the post and cleared by the worker, so mPixels and mOut belong to one side at
        // a time.
        mBusy = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    /**
     * On the worker thread. The listener must be done with info.data when it returns, since mOut
     * is refilled by the next frame after mBusy is cleared.
     */
    private void deliver() {
        // glReadPixels gives the bottom row first.
        int rowStride = mWidth * 4;
        byte[] row = new byte[rowStride];
        mOut.clear();
        // Copies rows last to first. For 640 pixels a row, row y starts at byte y * 2560.
        for (int y = mHeight - 1; y >= 0; y--) {
            mPixels.position(y * rowStride);
            mPixels.get(row);
            mOut.put(row);
        }
        // Position 0, limit height * rowStride, so the listener sees exactly one frame.
        mOut.flip();
        ImageInfo info = new ImageInfo();
        info.data = mOut;
        info.width = mWidth;
        info.height = mHeight;
        info.rowStride = rowStride;
        mListener.onImageEncoder(info);
        mBusy = false;
    }

    /**
     * Both buffers hold width * height * 4 bytes, for example 1,228,800 for 640x480. mPixels is
     * direct and native-ordered for glReadPixels; mOut is a heap buffer.
     */
    private void createFrameBuffer(int width, int height) {
        deleteFrameBuffer();
        mWidth = width;
        mHeight = height;
        mPixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        mOut = ByteBuffer.allocate(width * height * 4);
        GLES20.glGenFramebuffers(1, mFrameBuffer, 0);
        GLES20.glGenTextures(1, mTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mTexture[0], 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void deleteFrameBuffer() {
        if (mFrameBuffer[0] != 0) {
            GLES20.glDeleteFramebuffers(1, mFrameBuffer, 0);
            GLES20.glDeleteTextures(1, mTexture, 0);
            mFrameBuffer[0] = 0;
            mTexture[0] = 0;
        }
    }

    /**
     * On the GL thread: frees the frame buffer; the worker ends after a frame it still holds.
     */
    public void release() {
        deleteFrameBuffer();
        mThread.quitSafely();
    }
}
