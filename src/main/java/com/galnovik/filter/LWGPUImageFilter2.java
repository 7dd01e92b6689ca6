package com.galnovik.filter;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Base of the app's filters: a GPUImage filter whose GL objects are freed on the render thread,
 * since the factory destroys filters from the UI thread.
 */
public class LWGPUImageFilter2 extends GPUImageFilter {

    /**
     * The render thread of the current GL context, set by setGLThread.
     */
    private static volatile Thread sGLThread;
    private static final List<Runnable> sPendingDeletes = new ArrayList<>();

    private int mProgram;

    public LWGPUImageFilter2() {
        super();
    }

    public LWGPUImageFilter2(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Kept so onDestroy can delete the program later on the render thread.
        mProgram = getProgram();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy() deleted the program only if it ran on the render thread.
        final int program = mProgram;
        // Zeroed so a second destroy queues nothing.
        mProgram = 0;
        if (program != 0 && Thread.currentThread() != sGLThread) {
            deleteOnGLThread(new Runnable() {
                @Override
                public void run() {
                    GLES20.glDeleteProgram(program);
                }
            });
        }
    }

    /**
     * Runs a GL delete now on the render thread, or queues it there from any other thread.
     */
    protected static void deleteOnGLThread(Runnable delete) {
        // The check and the add share the lock with setGLThread. Otherwise a delete meant for an
        // old context could be queued after the clear and run in the new one.
        synchronized (sPendingDeletes) {
            if (Thread.currentThread() != sGLThread) {
                sPendingDeletes.add(delete);
                return;
            }
        }
        // Runs outside the lock.
        delete.run();
    }

    /**
     * Called by the view when its GL context is made: ids queued for an older context are dropped.
     */
    public static void setGLThread(Thread thread) {
        synchronized (sPendingDeletes) {
            sGLThread = thread;
            sPendingDeletes.clear();
        }
    }

    /**
     * On the render thread, at the start of each frame.
     */
    public static void runPendingDeletes() {
        List<Runnable> deletes;
        synchronized (sPendingDeletes) {
            // Copied and cleared under the lock, then run outside it so other threads can keep
            // queueing.
            deletes = new ArrayList<>(sPendingDeletes);
            sPendingDeletes.clear();
        }
        for (Runnable delete : deletes) {
            delete.run();
        }
    }
}
