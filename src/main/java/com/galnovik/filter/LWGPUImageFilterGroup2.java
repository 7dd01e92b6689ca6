/*
 * Chains its members through intermediate frame buffers sized to the group's output, taking the
 * list from the UI thread and applying it on the render thread. onDraw snapshots the list through
 * updateDrawnFilters, which initializes new members, destroys departed ones and sizes each member
 * to the group's output. It then rebuilds the size-1 frame buffers when the count or size changes,
 * and passes each stage's texture to the next. mDrawnFilters records what the render thread last
 * drew so that removals can be destroyed, and destroyFrameBuffers hands deletion to
 * deleteOnGLThread.
 */
package com.galnovik.filter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Draws its filters in order: each one into a frame buffer that the next one reads, the last one
 * into the frame buffer bound by the caller. The list may be changed from the UI thread; the draw
 * picks the change up on the next frame.
 */
public class LWGPUImageFilterGroup2 extends LWGPUImageFilter2 {

    /**
     * Full-screen quad in triangle-strip order: bottom-left, bottom-right, top-left, top-right;
     * used for every stage after the first.
     */
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Matches CUBE corner for corner, so an intermediate texture is read in the same orientation
     * it was rendered.
     */
    private static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    /**
     * Written from the UI thread; the copy-on-write list lets the render thread copy it without a
     * lock while it changes.
     */
    private final List<LWGPUImageFilter2> mFilters = new CopyOnWriteArrayList<>();
    /**
     * The members drawn on the last frame; compared with the current list to find those to
     * destroy.
     */
    private volatile List<LWGPUImageFilter2> mDrawnFilters = new ArrayList<>();
    /**
     * Holds size-1 ids, because the last stage draws into the caller's binding; null means none
     * exist yet.
     */
    private volatile int[] mFrameBuffers;
    private volatile int[] mFrameBufferTextures;
    /**
     * The output size the intermediates were made with; a different output size triggers a
     * rebuild.
     */
    private int mFrameWidth;
    private int mFrameHeight;
    private final FloatBuffer mCubeBuffer;
    private final FloatBuffer mTextureBuffer;

    public LWGPUImageFilterGroup2() {
        mCubeBuffer = floatBuffer(CUBE);
        mTextureBuffer = floatBuffer(TEXTURE);
    }

    public void addFilter(LWGPUImageFilter2 filter) {
        mFilters.add(filter);
    }

    /**
     * The live list: the factory clears it and adds to it directly.
     */
    public List<LWGPUImageFilter2> getFilters() {
        return mFilters;
    }

    @Override
    public void onInit() {
        // Marks the group initialized; its members are set up when drawn.
        super.onInit();
    }

    @Override
    public void onDestroy() {
        // Runs first and releases this group's own program, queued when this runs off the render
        // thread.
        super.onDestroy();
        destroyFrameBuffers();
        // Only members that were set up are destroyed; uninitialized ones are skipped.
        for (LWGPUImageFilter2 filter : mFilters) {
            if (filter.isInitialized()) {
                filter.destroy();
            }
        }
        // Then members drawn earlier but already removed from the list; the contains check keeps a
        // member still listed from being destroyed twice.
        for (LWGPUImageFilter2 filter : mDrawnFilters) {
            if (filter.isInitialized() && !mFilters.contains(filter)) {
                filter.destroy();
            }
        }
        // Emptied so a later draw does not destroy these members a second time.
        mDrawnFilters = new ArrayList<>();
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Nothing is drawn until the group itself is initialized; the caller runs ifNeedInit
        // first.
        if (!isInitialized()) {
            return;
        }
        List<LWGPUImageFilter2> filters = updateDrawnFilters();
        int size = filters.size();
        // An empty list draws nothing and leaves the bound frame buffer untouched.
        if (size == 0) {
            return;
        }
        // Example: three filters need two frame buffers; dropping to two filters, or a new output
        // size, rebuilds them.
        if (mFrameBuffers == null || mFrameBuffers.length != size - 1
                || mFrameWidth != getOutputWidth() || mFrameHeight != getOutputHeight()) {
            destroyFrameBuffers();
            createFrameBuffers(size - 1);
        }
        // Locals: a destroy from the UI thread may drop the fields meanwhile.
        int[] frameBuffers = mFrameBuffers;
        int[] frameBufferTextures = mFrameBufferTextures;
        if (frameBuffers == null || frameBufferTextures == null) {
            return;
        }
        // The binding current at this point is where the last stage draws.
        int[] target = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
        int previousTexture = textureId;
        for (int i = 0; i < size; i++) {
            boolean isLast = i == size - 1;
            // The last stage's target is not cleared here; that is left to whoever bound it.
            if (isLast) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target[0]);
            } else {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
                // Opaque black, so stages that blend, such as the opacity filter, mix with black.
                GLES20.glClearColor(0f, 0f, 0f, 1f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            // Only the first stage uses the caller's coordinates; later stages read intermediates
            // with the group's own quad.
            if (i == 0) {
                filters.get(i).onDraw(previousTexture, cubeBuffer, textureBuffer);
            } else {
                filters.get(i).onDraw(previousTexture, mCubeBuffer, mTextureBuffer);
            }
            if (!isLast) {
                // Stage i's texture becomes stage i+1's input; with three filters: input, tex0,
                // tex1, target.
                previousTexture = frameBufferTextures[i];
            }
        }
    }

    /**
     * Takes the list as it is now: new members are set up, members that left it are destroyed
     * here on the render thread (a member the factory destroyed already is skipped).
     */
    private List<LWGPUImageFilter2> updateDrawnFilters() {
        // A copy, so the list cannot change while it is compared and drawn.
        List<LWGPUImageFilter2> filters = new ArrayList<>(mFilters);
        // equals compares element by element, so a reorder also counts as a change, but members
        // that stay are not destroyed.
        if (!filters.equals(mDrawnFilters)) {
            for (LWGPUImageFilter2 filter : mDrawnFilters) {
                // isInitialized skips members that were already destroyed elsewhere, for example
                // by the factory.
                if (filter.isInitialized() && !filters.contains(filter)) {
                    filter.destroy();
                }
            }
            mDrawnFilters = filters;
        }
        for (LWGPUImageFilter2 filter : filters) {
            // New members are set up on this thread, and each is matched to the group's output
            // size because every stage draws at that size.
            filter.ifNeedInit();
            if (filter.getOutputWidth() != getOutputWidth()
                    || filter.getOutputHeight() != getOutputHeight()) {
                filter.onOutputSizeChanged(getOutputWidth(), getOutputHeight());
            }
        }
        return filters;
    }

    private void createFrameBuffers(int count) {
        int[] frameBuffers = new int[count];
        int[] textures = new int[count];
        // Stored before generation; glGen fills these same arrays in place.
        mFrameBuffers = frameBuffers;
        mFrameBufferTextures = textures;
        // Recorded so onDraw can tell when the output size moves.
        mFrameWidth = getOutputWidth();
        mFrameHeight = getOutputHeight();
        for (int i = 0; i < count; i++) {
            // The offset argument writes each id into its own slot.
            GLES20.glGenFramebuffers(1, frameBuffers, i);
            GLES20.glGenTextures(1, textures, i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            // Null data allocates storage only; the stage rendering into it fills it.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mFrameWidth, mFrameHeight, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            // Clamp to edge, which GLES 2.0 requires for textures whose sides are not powers of
            // two.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, mFrameBufferTextures[i], 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Leaves nothing bound after each buffer is built.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    private void destroyFrameBuffers() {
        if (mFrameBuffers == null) {
            return;
        }
        final int[] frameBuffers = mFrameBuffers;
        final int[] textures = mFrameBufferTextures;
        // Fields cleared first so the next onDraw rebuilds; the deletion keeps the old arrays.
        mFrameBuffers = null;
        mFrameBufferTextures = null;
        // Runs now on the render thread, otherwise it is queued for runPendingDeletes.
        deleteOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLES20.glDeleteTextures(textures.length, textures, 0);
                GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            }
        });
    }

    /**
     * Direct native-order storage as GL vertex calls need; the position is rewound so reads start
     * at the first value.
     */
    static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
