/*
 * Shows video file paths in a grid, with each cell holding a thumbnail and the file name. The
 * thumbnail is looked up by the video's file name under a fixed DCIM folder in external storage
 * and comes from NativeImageLoader, either as the call's return value or later through its
 * callback. Because cells are recycled, each image view is tagged with the thumbnail path it
 * should show, and the callback finds its target by that tag in mGridView. The cell size measured
 * into mPoint is passed to the loader with each request.
 */
package com.galnovik.multiple.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovik.lw065.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 读取手机中的视频 在GridView中显示
 */
public class SdcardVideosAdapter extends BaseAdapter {
    private List<String> list;
    private GridView mGridView;
    protected LayoutInflater mInflater;
    /**
     * Shared by all cells. Each cell's measure listener overwrites it, so it holds the last size
     * measured and stays 0 by 0 until a cell has been measured.
     */
    private Point mPoint = new Point(0, 0);// 用来封装ImageView的宽和高的对象
    private HashMap<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();


    public SdcardVideosAdapter(Context context, List<String> list, GridView mGridView) {
        this.list = list;
        this.mGridView = mGridView;
        mInflater = LayoutInflater.from(context);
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

        ViewHolder viewHolder = null;
        final String path = list.get(position);
        // The path must contain '/'. With none, lastIndexOf gives -1 and substring(-1) throws.
        int start = path.lastIndexOf('/');
        // substring keeps the leading slash, so a path ending in /clip.mp4 maps to /clip.mp4 under
        // the fixed folder.
        final String screenShotPath = Environment.getExternalStorageDirectory().toString()
                + "/DCIM/EpicVideos" + path.substring(start);
        String title = new File(path).getName();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sd_videos, null);
            viewHolder = new ViewHolder();
            viewHolder.mImageView = (MyImageView) convertView
                    .findViewById(R.id.iv_Videos_Item);
            viewHolder.mTextView = (TextView) convertView
                    .findViewById(R.id.tv_Videos_Name_Item);
            // The listener is registered once per inflated cell, and every cell writes into the
            // shared mPoint.
            viewHolder.mImageView
                    .setOnMeasureListener(new MyImageView.OnMeasureListener() {

                        @Override
                        public void onMeasureSize(int width, int height) {
                            mPoint.set(width, height);
                        }
                    });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled cell is reset before rebinding so it does not show the previous video's
            // thumbnail or name while the new one loads.
            viewHolder.mImageView.setImageResource(R.drawable.sdvideo_bg);
            viewHolder.mTextView.setText("");
        }

        // The tag must be set before the load call. The callback finds the cell by the path it
        // receives, so a cell since rebound to another video carries a different tag and is
        // skipped.
        viewHolder.mImageView.setTag(screenShotPath);

        final ViewHolder finalHolder = viewHolder;
        Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(NativeImageLoader.LOAD_TYPE.VIDEO,
                screenShotPath, mPoint, new NativeImageLoader.NativeImageCallBack() {

                    @Override
                    public void onImageLoader(Bitmap bitmap, String path) {

                        ImageView iv = (ImageView) mGridView
                                .findViewWithTag(path);
                        // If no cell carries the path's tag anymore, the bitmap is dropped.
                        if (bitmap != null && iv != null) {
                            iv.setImageBitmap(bitmap);
                            String name = new File(path).getName();
                            // The title goes to the holder captured at bind time only while that
                            // cell still shows this path; a recycled cell keeps its own title.
                            if (iv == finalHolder.mImageView) {
                                finalHolder.mTextView.setText(name);
                            }
                        }
                    }

                });
        // A bitmap returned at once is shown right away. Otherwise the placeholder stays until the
        // callback delivers one. Both titles give the same file name, because the thumbnail path
        // keeps the video's name.
        if (bitmap != null) {
            viewHolder.mImageView.setImageBitmap(bitmap);
            viewHolder.mTextView.setText(title);
        } else {
            viewHolder.mImageView.setImageResource(R.drawable.sdvideo_bg);
            viewHolder.mTextView.setText(title);
        }
        return convertView;
    }


    /**
     * Collects the keys whose value is true and skips those mapped to false. HashMap iteration
     * order is unspecified, so the result is not sorted.
     */
    public List<Integer> getSelectItems() {
        List<Integer> list = new ArrayList<Integer>();
        for (Iterator<Map.Entry<Integer, Boolean>> it = mSelectMap.entrySet()
                .iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Boolean> entry = it.next();
            if (entry.getValue()) {
                list.add(entry.getKey());
            }
        }
        return list;
    }

    /**
     * Caches one cell's thumbnail and title views in the cell's tag.
     */
    public static class ViewHolder {
        public MyImageView mImageView;
        public TextView mTextView;
    }
}
