/*
 * Adds no behaviour to LinearLayout; it only declares the callback an owner implements to hear
 * which tab index was chosen.
 */
package com.galnovik.multiple.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The home screen's tab bar.
 */
public class MyTabWidget extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    public MyTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
