/*
 * Binds a caller-owned list of FlyMileage records to list rows that show time, duration, height
 * and mileage. Each row also has a checkbox that appears only in delete mode. setDeleteFlage
 * switches that mode and calls notifyDataSetChanged, so the visible rows rebind and show or hide
 * their checkboxes together. Row views are recycled through a holder kept in each view's tag.
 */
package com.galnovik.multiple.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnovik.fight.record.db.FlyMileage;
import com.ixrovik.lw065.R;

import java.util.List;

/**
 * 飞行里程
 */
public class FlightRecordListViewAdapter extends BaseAdapter {
    private String TAG = "FlightRecordListViewAdapter";
    /**
     * The list is held by reference, so the caller's later changes to it show after the next
     * notifyDataSetChanged.
     */
    List<FlyMileage> listItme;
    protected LayoutInflater mInflater;
    /**
     * When true, each row shows a checkbox that mirrors its record's isSelect flag.
     */
    private boolean isDelete = false;

    public FlightRecordListViewAdapter(Context context, List<FlyMileage> list) {
        this.listItme = list;
        mInflater = LayoutInflater.from(context);
    }


    public void setDeleteFlage(boolean deleteMode) {
        isDelete = deleteMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listItme.size();
    }

    @Override
    public Object getItem(int i) {
        return listItme.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids shift when records are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int postion, View v, ViewGroup parent) {
        FlightRecordViewHolder viewHolder = null;
        if (v == null) {
            // A row is inflated only when no recycled view is offered, so findViewById runs once
            // per row view and reuse costs one getTag.
            v = mInflater.inflate(R.layout.flight_mileage_list_item, null);
            viewHolder = new FlightRecordViewHolder();
            viewHolder.tv_time = (TextView) v.findViewById(R.id.tv_time);
            viewHolder.tv_duration = (TextView) v.findViewById(R.id.tv_duration);
            viewHolder.tv_mileage = (TextView) v.findViewById(R.id.tv_mileage);
            viewHolder.tv_fl_height = (TextView) v.findViewById(R.id.tv_fl_height);
            viewHolder.cb_delete_icon = (CheckBox) v.findViewById(R.id.cb_delete_icon);
            v.setTag(viewHolder);
        } else {
            viewHolder = (FlightRecordViewHolder) v.getTag();
        }
        if (isDelete) {
            viewHolder.cb_delete_icon.setVisibility(View.VISIBLE);
            // The checked state is read from the record on every bind, so a recycled row is reset
            // to its new record's flag instead of keeping the old one.
            boolean select = listItme.get(postion).isSelect();
            viewHolder.cb_delete_icon.setChecked(select);
        } else {
            // INVISIBLE keeps the checkbox's space in the layout, so row contents stay in place
            // when the mode toggles.
            viewHolder.cb_delete_icon.setVisibility(View.INVISIBLE);
        }
        viewHolder.tv_time.setText(listItme.get(postion).getMileageTime());
        viewHolder.tv_duration.setText(listItme.get(postion).getDuration());
        // The concatenation runs before String.valueOf, so a height of 120 becomes the text 120m.
        // The mileage line below works the same way.
        viewHolder.tv_fl_height.setText(String.valueOf(listItme.get(postion).getHeight() + "m"));
        viewHolder.tv_mileage.setText(String.valueOf(listItme.get(postion).getMileage() + "m"));
        return v;
    }

    /**
     * Caches one row's child views. It is stored as the row view's tag and read back when the view
     * is reused.
     */
    public static class FlightRecordViewHolder {
        public TextView tv_time;  //时间
        public TextView tv_duration;// 持续时间
        public TextView tv_mileage;//飞行距离
        public TextView tv_fl_height;//飞行高度
        public CheckBox cb_delete_icon;//删除复选框

    }
}
