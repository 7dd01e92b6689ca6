package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Google Maps SDK's marker picture (not served here): a bitmap or a drawable
 * resource.
 */
public class BitmapDescriptor {
    private final Bitmap mBitmap;
    private final int mResId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        mBitmap = bitmap;
        mResId = resId;
    }

    /**
     * Draws the picture with its bottom centre at (x, y) and gives where it went; the map calls
     * this.
     */
    public RectF draw(Context context, Canvas canvas, float x, float y) {
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, x - mBitmap.getWidth() / 2f, y - mBitmap.getHeight(), null);
            return new RectF(x - mBitmap.getWidth() / 2f, y - mBitmap.getHeight(), x + mBitmap.getWidth() / 2f, y);
        }
        Drawable d = context.getDrawable(mResId);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : size;
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : size;
        d.setBounds((int) x - w / 2, (int) y - h, (int) x - w / 2 + w, (int) y);
        d.draw(canvas);
        return new RectF(d.getBounds());
    }
}
