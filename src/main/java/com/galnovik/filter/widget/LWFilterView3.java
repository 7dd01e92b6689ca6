/*
 * Renders incoming I420 frames on a GLSurfaceView that draws only on request: setVideoBuffer
 * copies each frame under a lock, and onDrawFrame uploads its three planes to luminance textures
 * and draws the display group to the screen. While recording with a listener set, the recording
 * group is first drawn through an ImageEncoderCoreCB, which is created lazily and released on the
 * first frame after recording stops. onSurfaceCreated registers the render thread for queued GL
 * deletes and makes both groups set up afresh, while onRelease tears down on the render thread
 * through queueEvent.
 */
package com.galnovik.filter.widget;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.galnovik.filter.ImageEncoderCoreCB;
import com.galnovik.filter.LWFilterFactory;
import com.galnovik.filter.LWGPUImageFilter2;
import com.galnovik.filter.LWGPUImageFilterGroup2;
import com.galnovik.filter.LWYUVGPUImageFilter2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows the I420 camera frames through LWFilterFactory's "Filter" group; while recording, the
 * recording group ("FilterCB") is drawn too and read back for the encoder.
 */
public class LWFilterView3 extends GLSurfaceView implements GLSurfaceView.Renderer {

    /**
     * Full-screen quad in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
     */
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /** The planes are uploaded first row first, so t = 0 is the top of the picture. */
    private static final float[] TEXTURE_TOP_DOWN = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    /**
     * Replaced by setFilter from the UI thread and read on the render thread; volatile so the swap
     * is seen there.
     */
    volatile LWGPUImageFilterGroup2 mFilterGroup;
    volatile LWGPUImageFilterGroup2 mFilterGroupCB;

    private final FloatBuffer mCubeBuffer;
    private final FloatBuffer mTextureBuffer;
    /**
     * Guards mFrame, its size and mNewFrame between the stream thread and the render thread.
     */
    private final Object mFrameLock = new Object();
    /**
     * Reused while the length stays the same; holds width*height*3/2 bytes.
     */
    private byte[] mFrame;
    private int mFrameWidth;
    private int mFrameHeight;
    /**
     * Set by each new frame and by a new context, cleared once the frame is uploaded.
     */
    private boolean mNewFrame;

    /**
     * Y, U and V plane textures, in that order.
     */
    private final int[] mTextures = new int[3];
    /**
     * Size of the last upload; 0 means the textures hold no frame yet, and onDrawFrame then draws
     * nothing.
     */
    private int mTextureWidth;
    private int mTextureHeight;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    private volatile ImageEncoderCoreCB.OnImageEncoderListener mEncodeListener;
    private volatile boolean mRecording;
    /**
     * Used only on the render thread.
     */
    private ImageEncoderCoreCB mEncoderCore;

    public LWFilterView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCubeBuffer = floatBuffer(CUBE);
        mTextureBuffer = floatBuffer(TEXTURE_TOP_DOWN);
        // GLES 2 context, which must be requested before setRenderer.
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Draws only on requestRender; each frame, each setFilter call and stopRecording asks for
        // one.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // Fetches the groups before onSurfaceCreated can use them.
        setFilter();
    }

    /**
     * Takes the factory's current display and recording chains; the groups pick up changes to
     * their members on the next frame.
     */
    public void setFilter() {
        mFilterGroup = LWFilterFactory.getInstance().getGPUImageFilterGroupFilter();
        mFilterGroupCB = LWFilterFactory.getInstance().getGPUImageFilterGroupFilterCB();
        requestRender();
    }

    /**
     * One I420 frame (Y, then U, then V), from the stream thread.
     */
    public void setVideoBuffer(byte[] data, int width, int height) {
        // I420 size: 640x480 gives 307200 Y bytes plus two 76800-byte chroma planes, 460800 in
        // all.
        int length = width * height * 3 / 2;
        synchronized (mFrameLock) {
            // A new array only when the size changes; the copy leaves the caller free to reuse
            // data.
            if (mFrame == null || mFrame.length != length) {
                mFrame = new byte[length];
            }
            System.arraycopy(data, 0, mFrame, 0, length);
            mFrameWidth = width;
            mFrameHeight = height;
            mNewFrame = true;
        }
        // Outside the lock; the render thread picks the frame up in onDrawFrame.
        requestRender();
    }

    public void setImageEncodeCB(ImageEncoderCoreCB.OnImageEncoderListener listener) {
        mEncodeListener = listener;
    }

    public void startRecording() {
        // The encoder core is made on the next frame drawn while a listener is set.
        mRecording = true;
    }

    public void stopRecording() {
        mRecording = false;
        // Forces a frame so onDrawFrame releases the encoder core without waiting for the next
        // camera frame.
        requestRender();
    }

    /**
     * Frees the GL objects and the read-back thread; the groups set themselves up again when a
     * view draws them next.
     */
    public void onRelease() {
        // Cleared at once so frames drawn before the queued teardown do not record.
        mRecording = false;
        // Queued because the GL calls must run on the render thread, where the context is current.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                releaseEncoderCore();
                mFilterGroup.destroy();
                mFilterGroupCB.destroy();
                GLES20.glDeleteTextures(3, mTextures, 0);
                // Zero sizes make onDrawFrame draw nothing until a frame is uploaded again.
                mTextureWidth = 0;
                mTextureHeight = 0;
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new context: what an older one held is gone, so every filter is set up again.
        LWGPUImageFilter2.setGLThread(Thread.currentThread());
        // The encoder core is dropped so the next recorded frame builds a fresh one in this
        // context.
        releaseEncoderCore();
        // After destroy, ifNeedInit on the next draw sets each group up again in this context.
        mFilterGroup.destroy();
        mFilterGroupCB.destroy();
        // Three names for the Y, U and V planes; each upload supplies their storage.
        GLES20.glGenTextures(3, mTextures, 0);
        for (int texture : mTextures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            // Clamp to edge, which GLES 2.0 requires for the odd plane sizes.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Forces a fresh upload before anything is drawn.
        mTextureWidth = 0;
        mTextureHeight = 0;
        synchronized (mFrameLock) {
            // A frame kept from before is uploaded again into the new textures on the next draw.
            mNewFrame = mFrame != null;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Kept for the display viewport and the display group's output size.
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Runs first, while this thread's context is current, so deletes queued from other threads
        // happen here.
        LWGPUImageFilter2.runPendingDeletes();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // The screen is cleared to black every frame, so it stays black until a first frame
        // arrives.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        boolean newFrame;
        synchronized (mFrameLock) {
            // The upload happens under the lock, so setVideoBuffer cannot replace mFrame in the
            // middle of it.
            newFrame = mNewFrame;
            if (newFrame) {
                uploadFrame();
                mNewFrame = false;
            }
        }
        // No frame yet: only the black clear is shown.
        if (mTextureWidth == 0) {
            return;
        }
        // Read once into a local, because the field may change from another thread.
        ImageEncoderCoreCB.OnImageEncoderListener listener = mEncodeListener;
        if (mRecording && listener != null) {
            if (mEncoderCore == null) {
                mEncoderCore = new ImageEncoderCoreCB(listener);
            }
            // Only new frames go to the encoder; redraws caused by filter changes do not repeat a
            // frame.
            if (newFrame) {
                LWGPUImageFilterGroup2 groupCB = mFilterGroupCB;
                // Gives any YUV stage in the recording group the current U and V textures.
                setPlanes(groupCB);
                // Drawn at the frame's own size rather than the view's; the core binds its own
                // frame buffer and limits the rate.
                mEncoderCore.drawFrame(groupCB, mTextures[0], mCubeBuffer, mTextureBuffer,
                        mTextureWidth, mTextureHeight);
            }
        } else {
            // Not recording or no listener: any existing core is released.
            releaseEncoderCore();
        }
        LWGPUImageFilterGroup2 group = mFilterGroup;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The view's viewport is set again because the encoder draw used the frame's size.
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        group.ifNeedInit();
        // The display group's output follows the view size; a change resizes its members.
        if (group.getOutputWidth() != mSurfaceWidth || group.getOutputHeight() != mSurfaceHeight) {
            group.onOutputSizeChanged(mSurfaceWidth, mSurfaceHeight);
        }
        // Must come before onDraw, since the YUV stage binds these textures while drawing.
        setPlanes(group);
        group.onDraw(mTextures[0], mCubeBuffer, mTextureBuffer);
    }

    private void uploadFrame() {
        int width = mFrameWidth;
        int height = mFrameHeight;
        int ySize = width * height;
        // Chroma planes are half width and half height; 640x480 gives 320x240, 76800 bytes each.
        int uvSize = (width / 2) * (height / 2);
        // Rows are read tightly packed; the default alignment of 4 would misread rows such as the
        // 318-byte chroma rows of a 636-wide frame.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // Offsets follow I420 order: Y at 0, U at ySize, V right after U.
        uploadPlane(mTextures[0], width, height, 0, ySize);
        uploadPlane(mTextures[1], width / 2, height / 2, ySize, uvSize);
        uploadPlane(mTextures[2], width / 2, height / 2, ySize + uvSize, uvSize);
        mTextureWidth = width;
        mTextureHeight = height;
    }

    private void uploadPlane(int texture, int width, int height, int offset, int length) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Luminance format turns each byte into one sample, which the YUV stage reads from .r.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(mFrame, offset, length));
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    private void setPlanes(LWGPUImageFilterGroup2 group) {
        // Every YUV stage in the group gets the U and V ids; other members are left alone.
        for (LWGPUImageFilter2 filter : group.getFilters()) {
            if (filter instanceof LWYUVGPUImageFilter2) {
                ((LWYUVGPUImageFilter2) filter).setPlaneTextures(mTextures[1], mTextures[2]);
            }
        }
    }

    private void releaseEncoderCore() {
        if (mEncoderCore != null) {
            // release deletes GL objects, so this runs only on the render thread.
            mEncoderCore.release();
            mEncoderCore = null;
        }
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // Direct native-order storage for GL; the position is rewound after the put.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
