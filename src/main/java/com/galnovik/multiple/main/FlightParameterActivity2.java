/*
 * Shows every height sample stored for one flight as a scrolling list and lets the user delete all
 * of them. onCreate queries the samples for the flight id in the static
 * LW93MainActivity.fly_number_id and binds them to MyAdapter. It then builds the title from the
 * title_name intent extra plus the first sample's time. The delete icon opens a dialog that was
 * given this activity's handler, and a message with what 88 on that handler runs
 * deleteParameterData. Leaving by the return icon or the back key finishes this screen and reopens
 * FlightRecordActivity.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.fight.record.db.FlyHeight;
import com.galnovik.fight.record.db.LWDBManager;
import com.galnovik.fight.record.db.LWHeightDao;
import com.galnovik.hlistview.MyHScrollView;
import com.galnovik.multiple.view.DeleteFlyRecordDialogTips;
import com.ixrovik.lw065.R;

import java.util.ArrayList;
import java.util.List;

public class FlightParameterActivity2 extends Activity implements View.OnClickListener {
    private String TAG = "FlightParameterActivity";

    private TextView tv_parameter_title;
    private ImageView iv_parameter_return;
    private ImageView iv_parameter_delete;
    /**
     * The adapter holds this same list object, so removing items here and calling
     * notifyDataSetChanged changes what the list shows.
     */
    private List<FlyHeight> mParameterList;
    private String flightRecordDate;
    /**
     * Height time of the first sample; stays null when no samples are found, which gives an empty
     * title suffix.
     */
    private String firstSampleTime;
    ListView listView_parameter;
    MyAdapter myAdapter;
    private DeleteFlyRecordDialogTips mDeleteFlyRecordDialogTips;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_record_parameter2);
        listView_parameter = (ListView) findViewById(R.id.listView_parameter);

        // The listener returns false, so the list keeps its normal scroll and click handling.
        listView_parameter.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
        // Must run before initView(), because the query fills firstSampleTime, and initView() reads
        // it to build the title suffix.
        querHeightData();
        initView();
        // The dialog receives the handler so it can post back to this activity;
        // setCanceledOnTouchOutside(false) stops taps outside it from dismissing it.
        mDeleteFlyRecordDialogTips = new DeleteFlyRecordDialogTips(this,
                handler, R.style.PopDialog22);
        mDeleteFlyRecordDialogTips.setCanceledOnTouchOutside(false);
    }

    private void initView() {
        flightRecordDate = getIntent().getStringExtra("title_name");
        // Strips the dashes from the mileage time that FlightRecordActivity passed as title_name.
        String flightRecordTime = flightRecordDate.replace("-", "");
        if (firstSampleTime != null) {
            // Keeps hours and minutes: a time of 12:34:56 becomes 123456, and substring(0, 4)
            // gives 1234.
            String timeDigits = firstSampleTime.replace(":", "");
            titleTime = timeDigits.substring(0, 4);
        } else {
            titleTime = "";
        }
        tv_parameter_title = (TextView) findViewById(R.id.tv_parameter_title);
        // The title is the string resource followed by the dash-free record time and the four time
        // digits.
        tv_parameter_title.setText(getString(R.string.lw_flight_parameter_data) + flightRecordTime + titleTime);
        iv_parameter_return = (ImageView) findViewById(R.id.iv_parameter_return);
        iv_parameter_return.setOnClickListener(this);
        iv_parameter_delete = (ImageView) findViewById(R.id.iv_parameter_delete);
        iv_parameter_delete.setOnClickListener(this);

    }

    private void querHeightData() {

        LWHeightDao dao = new LWHeightDao(FlightParameterActivity2.this);
        LWDBManager manager = LWDBManager.getInstance(FlightParameterActivity2.this);
        boolean result = false;
        manager.beginTransaction();
        try {
            // The flight id comes from the static field that FlightRecordActivity sets when a
            // record is tapped.
            mParameterList = dao.queryListByFlyNumberId(LW93MainActivity.fly_number_id);
            // result turns true as soon as the query returns, so exceptions later in this block
            // still end the transaction with true.
            result = true;
            myAdapter = new MyAdapter(FlightParameterActivity2.this,
                    mParameterList, R.layout.flight_record_parameter_list_item2);
            listView_parameter.setAdapter(myAdapter);
            // Every pass reads element 0, so the title time is the first sample's time whatever
            // the list size. With an empty list the loop never runs and firstSampleTime stays null.
            for (int i = 0; i < mParameterList.size(); i++) {
                firstSampleTime = mParameterList.get(0).getHeightTime();


            }
            // On an empty list get(-1) throws IndexOutOfBoundsException; the catch only prints it,
            // and the adapter is already set, so the screen shows an empty list.
            Log.e(TAG, "记录飞机返回参数==  " + mParameterList.get(mParameterList.size() - 1).toString());
            Log.e(TAG, "00000==" + (float) mParameterList.get(mParameterList.size() - 1).getLatitude() + "," + (float) mParameterList.get(mParameterList.size() - 1).getLongitude());
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Runs whether or not the query threw, ending the transaction begun on the shared
            // manager.
            manager.endTransaction(result);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_parameter_return:
                onBackPressed();
                break;
            case R.id.iv_parameter_delete:
                // Shows the dialog only when it exists and is not already up, so repeated taps do
                // not open it twice.
                if (mDeleteFlyRecordDialogTips != null && !mDeleteFlyRecordDialogTips.isShowing()) {
                    mDeleteFlyRecordDialogTips.show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * The callback returns true for every message, marking it handled; only what 88 does any work.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 88:

                    deleteParameterData();

                    break;
            }
            return true;
        }
    });

    /**
     * Scratch list for deleteParameterData, filled and emptied within a single call.
     */
    List<FlyHeight> delList = new ArrayList<FlyHeight>();
    /**
     * Set by initView; stays empty when there is no sample time.
     */
    String titleTime = "";

    /**
     * Copies every current sample into delList so the DAO deletes the whole flight. The
     * transaction ends with true even if delHeightList threw, and the in-memory list and adapter
     * are updated either way.
     */
    private void deleteParameterData() { // 删除数据库
        for (int i = 0; i < mParameterList.size(); i++) {
            delList.add(mParameterList.get(i));
        }
        LWHeightDao dao = new LWHeightDao(FlightParameterActivity2.this);
        LWDBManager manager = LWDBManager.getInstance(FlightParameterActivity2.this);
        manager.beginTransaction();
        try {

            dao.delHeightList(delList);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            manager.endTransaction(true);
        }
        mParameterList.removeAll(delList);
        delList.clear();
        // mParameterList is the adapter's own list, so this refresh shows the now empty list.
        myAdapter.notifyDataSetChanged();

    }

    /**
     * Returning false leaves each touch unconsumed, so the list handles it as usual.
     */
    class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {
        public boolean onTouch(View arg0, MotionEvent arg1) {
            return false;
        }
    }

    /**
     * Both the return icon and the back key end up here; after the default handling, startIntent
     * finishes this activity and opens the record list with slide animations.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.startIntent(FlightRecordActivity.class);
    }

    /**
     * Binds each FlyHeight to a row of six text fields and reuses rows through a ViewHolder stored
     * in the view's tag.
     */
    public class MyAdapter extends BaseAdapter {
        int id_row_layout;
        List<FlyHeight> mHeightList;
        LayoutInflater mInflater;
        /**
         * Gains one holder for each newly inflated row; rows reused through convertView add none.
         */
        public List<ViewHolder> mHolderList = new ArrayList<ViewHolder>();

        public MyAdapter(Context context, List<FlyHeight> data, int layout) {
            this.mHeightList = data;
            id_row_layout = layout;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mHeightList.size();
        }

        public Object getItem(int arg0) {
            return mHeightList.get(arg0);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A row is inflated only when the list offers no recycled view; otherwise its holder is
         * read back from the tag set when it was first inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                synchronized (FlightParameterActivity2.this) {
                    convertView = mInflater.inflate(id_row_layout, null);
                    holder = new ViewHolder();
                    holder.tv_time = (TextView) convertView
                            .findViewById(R.id.flight_item_time);
                    holder.tv_coordinate = (TextView) convertView
                            .findViewById(R.id.flight_item_coordinate);
                    holder.tv_gps = (TextView) convertView
                            .findViewById(R.id.flight_item_gps);
                    holder.tv_distance = (TextView) convertView
                            .findViewById(R.id.flight_item_distance);
                    holder.tv_speed = (TextView) convertView
                            .findViewById(R.id.flight_item_speed);
                    holder.tv_ele = (TextView) convertView
                            .findViewById(R.id.flight_item_ele);

                    convertView.setTag(holder);
                    mHolderList.add(holder);
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_time.setText("时间："
                    + mHeightList.get(position).getHeightTime());
            holder.tv_coordinate.setText("飞机坐标：{"
                    + mHeightList.get(position).getLatitude() + ","
                    + mHeightList.get(position).getLongitude() + "}"
                    + ", 角度=" + mHeightList.get(position).getDeflection());
            holder.tv_gps.setText("GPS卫星数量："
                    + String.valueOf(mHeightList.get(position).getStar_number()));
            holder.tv_distance.setText("距离："
                    + "水平距离="
                    + String.valueOf(mHeightList.get(position).getDistance())
                    + ","
                    + "垂直距离=" + mHeightList.get(position).getHeight());
            holder.tv_speed.setText("速度： 水平速度="
                    + String.valueOf(mHeightList.get(position).getSpeed()
                    + ","
                    + "垂直速度="
                    + mHeightList.get(position).getLifting_speed()));
            // Casting to float before dividing keeps the fraction: a stored 1234 shows as 12.34v,
            // where integer division would give 12.
            float fly_bettery = (float) (mHeightList.get(position).getFly_bettery()) / 100;
            holder.tv_ele.setText("电量=" + fly_bettery + "v");

            return convertView;
        }

        class ViewHolder {
            public TextView tv_time;
            public TextView tv_coordinate;
            public TextView tv_gps;
            public TextView tv_distance;
            public TextView tv_speed;
            public TextView tv_ele;
        }

        /**
         * Copies a reported scroll position onto the stored MyHScrollView through smoothScrollTo.
         */
        class OnScrollChangedListenerImp implements
                MyHScrollView.OnScrollChangedListener {
            MyHScrollView mScrollViewArg;

            public OnScrollChangedListenerImp(MyHScrollView scrollView) {
                mScrollViewArg = scrollView;
            }

            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                mScrollViewArg.smoothScrollTo(l, t);
            }
        }
    }

    /**
     * Cancels the dialog if it is still showing when the activity stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDeleteFlyRecordDialogTips != null
                && mDeleteFlyRecordDialogTips.isShowing()) {
            mDeleteFlyRecordDialogTips.cancel();
        }
    }

    /**
     * Finishes first, then starts the target; calling overridePendingTransition after
     * startActivity applies the slide-in-left and slide-out-right pair to that switch.
     */
    private void startIntent(Class<?> CLass) {
        this.finish();
        Intent intent = new Intent();
        intent.setClass(this, CLass);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
