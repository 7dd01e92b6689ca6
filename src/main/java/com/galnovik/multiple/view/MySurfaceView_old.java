package com.galnovik.multiple.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Video view of the older camera link; nothing feeds it in this app, the screen only listens for
 * taps on it.
 */
public class MySurfaceView_old extends SurfaceView {

    /**
     * Only the inflation constructor exists; building it in code needs an AttributeSet.
     */
    public MySurfaceView_old(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
