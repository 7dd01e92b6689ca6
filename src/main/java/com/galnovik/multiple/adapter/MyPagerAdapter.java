/*
 * Serves a caller-built list of page views to a pager, adding and removing the same View objects
 * instead of creating new pages.
 */
package com.galnovik.multiple.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class MyPagerAdapter extends PagerAdapter {

    private ArrayList<View> pagers;

    public MyPagerAdapter(ArrayList<View> pagers) {
        this.pagers = pagers;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return pagers == null ? 0 : pagers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pagers.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pagers.get(position);
        container.addView(view);
        return view;
    }
}
