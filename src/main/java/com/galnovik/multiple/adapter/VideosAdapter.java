/*
 * Binds a list of Video entries to grid cells. Each cell shows the file name, a video thumbnail
 * from NativeImageLoader and, only in delete mode, a checkbox that reflects the entry's selection.
 * Cells are recycled through a ViewHolder kept as the view's tag. A cached thumbnail is set at
 * once; otherwise a placeholder is shown, and the loader's later callback looks the cell up in the
 * grid by its path tag.
 */
package com.galnovik.multiple.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.multiple.utils.Video;
import com.ixrovik.lw065.R;

import java.io.File;
import java.util.List;

/**
 * The phone's videos in a grid: thumbnail, file name and, in delete mode, a checkbox.
 */
public class VideosAdapter extends BaseAdapter {
    private List<Video> list;
    private GridView mGridView;
    protected LayoutInflater mInflater;
    /**
     * One size shared by every cell and filled by the measure callbacks; until the first one runs
     * it stays 0x0, and the loader then keeps thumbnails at full size.
     */
    private Point mPoint = new Point(0, 0);
    private boolean isVideoDelete = false;

    public VideosAdapter(Context context, List<Video> list, GridView mGridView) {
        this.list = list;
        this.mGridView = mGridView;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Notifying redraws the shown cells, so the checkboxes appear or hide at once.
     */
    public void setDeleteFlage(boolean deleteMode) {
        isVideoDelete = deleteMode;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        String path = list.get(position).path;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gridview_videos, null);
            viewHolder = new ViewHolder();
            viewHolder.mImageView = (MyImageView) convertView.findViewById(R.id.iv_Videos_Item);
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_Videos_Name_Item);
            viewHolder.video_checkbox = (CheckBox) convertView.findViewById(R.id.video_checkbox);
            // Only newly inflated cells register the listener, and each later measure overwrites
            // the shared size, so the last measured cell sets it for all.
            viewHolder.mImageView.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @Override
                public void onMeasureSize(int width, int height) {
                    mPoint.set(width, height);
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (isVideoDelete) {
            viewHolder.video_checkbox.setVisibility(View.VISIBLE);
            // Recycled cells keep their old check state, so in delete mode it is set from the
            // entry on every bind.
            viewHolder.video_checkbox.setChecked(list.get(position).isSelectVideo());
        } else {
            viewHolder.video_checkbox.setVisibility(View.GONE);
        }
        viewHolder.mTextView.setText(new File(path).getName());
        // the tag lets the late thumbnail find its cell, and skip a cell reused meanwhile
        viewHolder.mImageView.setTag(path);
        Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(NativeImageLoader.LOAD_TYPE.VIDEO,
                path, mPoint, new NativeImageLoader.NativeImageCallBack() {
                    @Override
                    public void onImageLoader(Bitmap bitmap, String path) {
                        // findViewWithTag returns null once no shown view carries this path, and
                        // the null check below then drops the late bitmap.
                        ImageView iv = (ImageView) mGridView.findViewWithTag(path);
                        if (bitmap != null && iv != null) {
                            iv.setImageBitmap(bitmap);
                        }
                    }
                });
        if (bitmap != null) {
            viewHolder.mImageView.setImageBitmap(bitmap);
        } else {
            // The placeholder also clears a recycled cell's previous thumbnail while the new one
            // loads.
            viewHolder.mImageView.setImageResource(R.drawable.sdvideo_bg);
        }
        return convertView;
    }

    public static class ViewHolder {
        public MyImageView mImageView;
        public TextView mTextView;
        public CheckBox video_checkbox;
    }
}
