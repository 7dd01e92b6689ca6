/*
 * Lays out every item of a list adapter side by side in one horizontal linear layout inside a
 * scroll view, and rebuilds that row when the adapter is replaced or reports a change or
 * invalidation. Each rebuild asks the adapter for each position's view, passing the child already
 * at that position for reuse, then drops children past the adapter's count.
 */
package com.galnovik.multiple.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Row of adapter items that scrolls sideways; the rows are built again whenever the adapter or
 * its data changes. The rows' own buttons take their clicks.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout mRow;
    private ListAdapter mAdapter;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old adapter stops its later changes from rebuilding this row.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        scrollTo(0, 0);
        fillRow();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    private void fillRow() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < mRow.getChildCount() ? mRow.getChildAt(i) : null;
            View item = mAdapter.getView(i, old, mRow);
            // If the adapter returns a different view from the one passed in, it replaces the
            // child at i; a reused view stays in place.
            if (item != old) {
                if (old != null) {
                    mRow.removeViewAt(i);
                }
                mRow.addView(item, i);
            }
        }
        // Example: shrinking from five items to three removes children at index 3 twice, since
        // each removal shifts the next one down.
        while (mRow.getChildCount() > count) {
            mRow.removeViewAt(count);
        }
    }
}
