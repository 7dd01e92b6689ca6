/*
 * Gives one shared loader that turns a local picture or video path into a thumbnail bitmap. Each
 * request first checks an in-memory LRU cache keyed by path. On a miss it returns null at once and
 * queues the decode on a worker thread. That thread caches any non-null result and posts the
 * result, null or not, to the caller's callback on the main thread. Callers therefore show a
 * placeholder for null and draw the bitmap when the callback arrives.
 */
package com.galnovik.multiple.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads thumbnails of local pictures and videos off the main thread and keeps them in a memory
 * cache; the callback runs on the main thread.
 */
public class NativeImageLoader {
    private static final NativeImageLoader mInstance = new NativeImageLoader();
    private final LruCache<String, Bitmap> mMemoryCache;
    /**
     * A single worker thread, so queued decodes run one at a time in the order they were asked
     * for.
     */
    private final ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public enum LOAD_TYPE {
        IMAGE, VIDEO
    }

    private NativeImageLoader() {
        // an eighth of the heap, counted in KB
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        // Entries are weighed in KB, like the budget above; with a 256 MB heap the budget is
        // 32768, and a 200x200 ARGB_8888 thumbnail (160000 bytes) weighs 156.
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static NativeImageLoader getInstance() {
        return mInstance;
    }

    /**
     * Returns the cached thumbnail, or null and loads it, scaled to mPoint when that is set.
     */
    public Bitmap loadNativeImage(final LOAD_TYPE type, final String path, final Point mPoint,
                                  final NativeImageCallBack mCallBack) {
        Bitmap bitmap = mMemoryCache.get(path);
        if (bitmap != null) {
            return bitmap;
        }
        mImageThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                int width = mPoint == null ? 0 : mPoint.x;
                int height = mPoint == null ? 0 : mPoint.y;
                Bitmap thumb;
                if (type == LOAD_TYPE.VIDEO) {
                    thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                } else {
                    thumb = BitmapFactory.decodeFile(path);
                }
                // Scaling runs only when both sides are known; a null point or a zero side keeps
                // the full decoded size.
                if (thumb != null && width > 0 && height > 0) {
                    thumb = ThumbnailUtils.extractThumbnail(thumb, width, height);
                }
                if (thumb != null) {
                    mMemoryCache.put(path, thumb);
                }
                final Bitmap result = thumb;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.onImageLoader(result, path);
                    }
                });
            }
        });
        return null;
    }

    public interface NativeImageCallBack {
        void onImageLoader(Bitmap bitmap, String path);
    }
}
