/*
 * Extends a horizontal scroll view so that each change of its scroll offset is passed, after the
 * base class has handled it, to every registered listener in the order they were added.
 */
package com.galnovik.hlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * HorizontalScrollView that tells its listeners each scroll, so a header can drive its rows.
 */
public class MyHScrollView extends HorizontalScrollView {
    private final List<OnScrollChangedListener> mListeners = new ArrayList<OnScrollChangedListener>();

    public MyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No duplicate check is made, so a listener added twice is called twice per scroll change;
     * there is no way to remove one.
     */
    public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
        mListeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollChangedListener listener : mListeners) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
