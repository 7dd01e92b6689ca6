/*
 * Shows Photo entries in a grid, loading each image from its file path through Universal Image
 * Loader, with a checkbox per cell in delete mode. setDeleteFlage switches the mode and rebinds
 * the cells. Each checkbox mirrors its Photo's isSelect flag. getSelectItems reports the positions
 * that mSelectMap marks true.
 */
package com.galnovik.multiple.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;

import com.galnovik.multiple.utils.Photo;
import com.ixrovik.lw065.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotosAdapter extends BaseAdapter {
    private List<Photo> list;

    private GridView mGridView;
    protected LayoutInflater mInflater;
    private Point mPoint = new Point(0, 0);// 用来封装ImageView的宽和高的对象
    /**
     * Maps a grid position to a selection flag, and getSelectItems reads it.
     */
    private HashMap<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();
    private boolean isPhotoDelete = false;


    public PhotosAdapter(Context context, List<Photo> list, GridView mGridView) {
        this.list = list;
        this.mGridView = mGridView;
        mInflater = LayoutInflater.from(context);
    }


    public void setDeleteFlage(boolean deleteMode) {
        isPhotoDelete = deleteMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoViewHolder viewHolder = null;
        final String path = list.get(position).path;
        String title = new File(path).getName();

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gridview_photos, null);
            viewHolder = new PhotoViewHolder();
            // The child_image view in the layout must be a MyImageView, or this cast throws.
            viewHolder.mImageView = (MyImageView) convertView.findViewById(R.id.child_image);
            viewHolder.photo_checkbox = (CheckBox) convertView.findViewById(R.id.photo_checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PhotoViewHolder) convertView.getTag();
        }
        //是多选框的情况
        if (isPhotoDelete) {
            viewHolder.photo_checkbox.setVisibility(View.VISIBLE);
            // The flag is read from the Photo on every bind, so a recycled cell always shows its
            // current item's state.
            boolean select = list.get(position).isSelect();
            viewHolder.photo_checkbox.setChecked(select);
        } else {
            // GONE removes the checkbox from the layout, unlike INVISIBLE, which would keep its
            // space.
            viewHolder.photo_checkbox.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage("file://" + path, viewHolder.mImageView);
        // android 是在新线程去加载图片 因此图片可能会显示在其他item当中
        return convertView;
    }


    /**
     * Collects the keys whose value is true and skips those mapped to false. HashMap iteration
     * order is unspecified, so the positions come back unsorted.
     */
    public List<Integer> getSelectItems() {
        List<Integer> list = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : mSelectMap.entrySet()) {
            if (entry.getValue()) {
                list.add(entry.getKey());
            }
        }
        return list;
    }

    /**
     * Caches one cell's image view and checkbox in the cell's tag.
     */
    public static class PhotoViewHolder {
        public MyImageView mImageView;
        public CheckBox photo_checkbox;
    }
}
