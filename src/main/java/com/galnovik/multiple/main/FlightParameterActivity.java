/*
 * Shows the stored flight samples of the flight whose id is in LW93MainActivity.fly_number_id as a
 * table with a horizontally scrolling header and rows. onCreate wires the header and list touch
 * listeners, loads the samples in a database transaction, builds the title from the intent's
 * "title_name" extra and the first sample's time, and creates the delete dialog. The dialog
 * receives the handler, and a message with what 88 makes deleteParameterData delete every shown
 * sample. Horizontal scrolling is shared: touches are forwarded to the header's scroll view, whose
 * scroll listeners move each row's scroll view to the same offset. Leaving the screen always goes
 * to FlightRecordActivity.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.fight.record.db.FlyHeight;
import com.galnovik.fight.record.db.LWDBManager;
import com.galnovik.fight.record.db.LWHeightDao;
import com.galnovik.hlistview.MyHScrollView;
import com.galnovik.multiple.view.DeleteFlyRecordDialogTips;
import com.ixrovik.lw065.R;

import java.util.ArrayList;
import java.util.List;

public class FlightParameterActivity extends Activity implements View.OnClickListener{
	private String TAG = "FlightParameterActivity";
	/**
	 * Samples loaded by querHeightData; this same list is also the adapter's data, so changes here
	 * show up after notifyDataSetChanged.
	 */
	private List<FlyHeight> mParameterList; 
	private TextView tv_parameter_title;
	private ImageView iv_parameter_return;
	private ImageView iv_parameter_delete;
	private DeleteFlyRecordDialogTips mDeleteFlyRecordDialogTips;
	ListView listView_parameter;
	MyAdapter myAdapter;;
	RelativeLayout mHead;
	/**
	 * Scratch list for one deletion; it is filled and cleared within deleteParameterData.
	 */
	List<FlyHeight> delList = new ArrayList<>();
	/**
	 * Four-digit time suffix for the title, or empty when no sample exists.
	 */
	String titleTime = "";
	private String flightRecordDate;
	private String firstSampleTime;

	/**
	 * Runs on the main thread, so deleting and refreshing the adapter from here is done on the UI
	 * thread; only what 88 triggers an action.
	 */
	public Handler handler = new Handler(new Handler.Callback() 
	{
		
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what == 88){
				deleteParameterData();
			}
			return true;
		}
	});
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_record_parameter);
		// The header is the table's column row; its horizontal scroll view is the one both touch
		// listeners drive.
		mHead = (RelativeLayout)findViewById(R.id.head);
		mHead.setFocusable(true);
		mHead.setClickable(true);
		mHead.setBackgroundColor(Color.parseColor("#323232"));
		//ListView表头和ListView跟着滑动
		mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		listView_parameter=(ListView)findViewById(R.id.listView_parameter);
		listView_parameter.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		// The query must run before initView, because initView reads firstSampleTime, which the query
		// sets from the first record.
		querHeightData();

		initView();
		// The dialog gets the handler so its confirm action can post the delete message; touches
		// outside do not dismiss it.
		mDeleteFlyRecordDialogTips = new DeleteFlyRecordDialogTips(FlightParameterActivity.this, handler, R.style.PopDialog22);
		mDeleteFlyRecordDialogTips.setCanceledOnTouchOutside(false);

	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		// The launching intent must carry "title_name"; without it the replace call below throws.
		// Hyphens are removed before it goes in the title.
		flightRecordDate = getIntent().getStringExtra("title_name");
		String flightRecordTime = flightRecordDate.replace("-", "");
		// Example: a first sample time of "12:34:56" becomes "123456" and then "1234"; the time
		// must keep at least four characters once the colons are removed.
		if(firstSampleTime != null ){
			titleTime = firstSampleTime.replace(":", "");
			titleTime = titleTime.substring(0,4);
		}else{
			titleTime = "";
		}

		tv_parameter_title = (TextView) findViewById(R.id.tv_parameter_title);
		tv_parameter_title.setText(getString(R.string.lw_flight_parameter_data)+flightRecordTime+titleTime);
		iv_parameter_return = (ImageView) findViewById(R.id.iv_parameter_return);
		iv_parameter_return.setOnClickListener(this);
		iv_parameter_delete = (ImageView) findViewById(R.id.iv_parameter_delete);
		iv_parameter_delete.setOnClickListener(this);
	}
	
	/**
	 * 请求数据库的飞行高度
	 */
	private void querHeightData() {
		// The query runs inside a transaction, and the finally block always ends it.
		LWHeightDao mLWHeightDao = new LWHeightDao(this);
		LWDBManager mLWDBManager = LWDBManager.getInstance(this);
		mLWDBManager.beginTransaction();
		boolean success = false;
		try {
			 mParameterList = mLWHeightDao
					.queryListByFlyNumberId(LW93MainActivity.fly_number_id);
			 // success is set as soon as the query returns, so the transaction ends with true even
			 // if a later step in this block throws.
			 success = true;
			 myAdapter = new MyAdapter(this,mParameterList,
					 R.layout.flight_record_parameter_list_item);
			 // The adapter is attached before the logging below, so the list shows even if logging
			 // fails.
			 listView_parameter.setAdapter(myAdapter);
			 // Every pass reads index 0, so firstSampleTime ends up as the first record's time, or
			 // stays null when the list is empty.
			 for (int i = 0; i < mParameterList.size(); i++) {
				 firstSampleTime = mParameterList.get(0).getHeightTime();
			 }
			 // With an empty list these lookups throw IndexOutOfBoundsException, which the catch
			 // below prints; the adapter is already set by then.
			 Log.e(TAG, "记录飞机返回参数=="+"  "+mParameterList.get(mParameterList.size()-1).toString());
			 Log.e(TAG, "00000=="+(float)mParameterList.get(mParameterList.size()-1).getLatitude()+","+(float)mParameterList.get(mParameterList.size()-1).getLongitude());
		} catch (Exception e) {
			 e.printStackTrace();
		} finally {
			mLWDBManager.endTransaction(success);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_parameter_return:
			onBackPressed();
			break;
		case R.id.iv_parameter_delete:
			if (mDeleteFlyRecordDialogTips != null) {
				if (!mDeleteFlyRecordDialogTips.isShowing())
					mDeleteFlyRecordDialogTips.show();
			}

			break;
		default:
			break;
		}
	}
	/**
	 * 删除当前列表中的全部参数记录
	 */
	private void deleteParameterData() {
		// Every shown sample is copied, so one delete removes the whole list.
		for (int i = 0; i < mParameterList.size(); i++) {
			delList.add(mParameterList.get(i));
		}
		LWHeightDao mLWHeightDao = new LWHeightDao(this);
		LWDBManager mLWDBManager = LWDBManager.getInstance(this);
		mLWDBManager.beginTransaction();
		try {
			// Deletion runs in its own transaction, which is always ended with true, even after an
			// exception.
			mLWHeightDao.delHeightList(delList);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			mLWDBManager.endTransaction(true);
		}
		// The in-memory list is emptied to match, and delList is cleared so the next delete starts
		// fresh.
		mParameterList.removeAll(delList);
		delList.clear();
		myAdapter.notifyDataSetChanged();
	}
	/**
	 * 返回上一级
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Reopens the flight record list; startIntent finishes this activity first.
		startIntent(FlightRecordActivity.class);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// A dialog still showing is cancelled when the activity stops.
		if (mDeleteFlyRecordDialogTips != null) {
			if (mDeleteFlyRecordDialogTips.isShowing())
				mDeleteFlyRecordDialogTips.cancel();
		}
	}
	
	/**
	 * 开始转换页面
	 */
	private void startIntent(Class<?> targetClass) {
		// This activity finishes before the target is started, with a slide transition between
		// them.
		finish();
		Intent intent = new Intent();
		intent.setClass(this, targetClass);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * Table rows for mHeightList, one FlyHeight per row, with each row's horizontal scroll view
	 * tied to the header's.
	 */
	public class MyAdapter extends BaseAdapter {
		List<FlyHeight> mHeightList;
		int id_row_layout;
		LayoutInflater mInflater;
		/**
		 * Gets a holder for each row this adapter inflates.
		 */
		public List<ViewHolder> mHolderList = new ArrayList<ViewHolder>();

		public MyAdapter(Context context, List<FlyHeight> mHeightList,
		 int id_row_layout) {
			super();
			this.mHeightList = mHeightList;
			this.id_row_layout = id_row_layout;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mHeightList.size();
		}

		@Override
		public Object getItem(int position) {
			return mHeightList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is bound to its holder, and the header's scroll view gets a listener that
			// moves this row's scroll view along with it; recycled rows keep that listener and
			// only get new text.
			if (convertView == null) {
				synchronized (FlightParameterActivity.this) {
					convertView = mInflater.inflate(id_row_layout, null);
					holder = new ViewHolder();
					MyHScrollView scrollView1 = (MyHScrollView) convertView.findViewById(R.id.horizontalScrollView); 
					holder.scrollView = scrollView1;
					holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
					holder.tv_mode = (TextView)convertView.findViewById(R.id.tv_mode);
					holder.tv_state = (TextView)convertView.findViewById(R.id.tv_state);
					holder.tv_bettery = (TextView)convertView.findViewById(R.id.tv_bettery);
					holder.tv_lifting_speed = (TextView)convertView.findViewById(R.id.tv_lifting_speed);
					holder.tv_speed = (TextView)convertView.findViewById(R.id.tv_speed);
					holder.tv_height = (TextView)convertView.findViewById(R.id.tv_height);
					holder.tv_distance = (TextView)convertView.findViewById(R.id.tv_distance);
					holder.tv_elevation = (TextView)convertView.findViewById(R.id.tv_elevation);
					holder.tv_deflection = (TextView)convertView.findViewById(R.id.tv_deflection);
					holder.tv_star_number = (TextView)convertView.findViewById(R.id.tv_star_number);
					holder.tv_accuracy = (TextView)convertView.findViewById(R.id.tv_accuracy);
					holder.tv_latitude = (TextView)convertView.findViewById(R.id.tv_latitude);
					holder.tv_longitude = (TextView)convertView.findViewById(R.id.tv_longitude);
					MyHScrollView scrollView2 = (MyHScrollView) mHead.findViewById(R.id.horizontalScrollView); 
					OnScrollChangedListenerImp mOnScrollChangedListenerImp = new OnScrollChangedListenerImp(scrollView1);
					scrollView2.AddOnScrollChangedListener(mOnScrollChangedListenerImp);
					convertView.setTag(holder);
					mHolderList.add(holder);
				}
			}else {
				holder = (ViewHolder)convertView.getTag();
			}
			// Each column shows one FlyHeight field, numbers turned into text with String.valueOf.
			holder.tv_time.setText(mHeightList.get(position).getHeightTime());
			holder.tv_mode.setText(String.valueOf(mHeightList.get(position).getFly_mode()));
			holder.tv_state.setText(String.valueOf(mHeightList.get(position).getFly_state()));
			holder.tv_bettery.setText(String.valueOf(mHeightList.get(position).getFly_bettery()));
			holder.tv_lifting_speed.setText(String.valueOf(mHeightList.get(position).getLifting_speed()));
			holder.tv_speed.setText(String.valueOf(mHeightList.get(position).getSpeed()));
			holder.tv_height.setText(String.valueOf(mHeightList.get(position).getHeight()));
			holder.tv_distance.setText(String.valueOf(mHeightList.get(position).getDistance()));
			holder.tv_elevation.setText(String.valueOf(mHeightList.get(position).getElevation()));
			holder.tv_deflection.setText(String.valueOf(mHeightList.get(position).getDeflection()));
			holder.tv_star_number.setText(String.valueOf(mHeightList.get(position).getStar_number()));
			holder.tv_accuracy.setText(String.valueOf(mHeightList.get(position).getAccuracy()));
			holder.tv_latitude.setText(String.valueOf(mHeightList.get(position).getLatitude()));
			holder.tv_longitude.setText(String.valueOf(mHeightList.get(position).getLongitude()));

			return convertView;
		}

		class ViewHolder {
			public TextView tv_time;
			public TextView tv_mode;
			public TextView tv_state;
			public TextView tv_bettery;
			public TextView tv_lifting_speed;
			public TextView tv_speed;
			public TextView tv_height;
			public TextView tv_distance;
			public TextView tv_elevation;
			public TextView tv_deflection;
			public TextView tv_star_number;
			public TextView tv_accuracy;
			public TextView tv_latitude;
			public TextView tv_longitude;
			HorizontalScrollView scrollView;
		}

		/**
		 * Gets the header's scroll offset and smooth-scrolls its row to that same offset.
		 */
		class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
			MyHScrollView mScrollViewArg;

			public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
				mScrollViewArg = scrollViewar;
			}

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				mScrollViewArg.smoothScrollTo(l, t);
			}
		};

	}
	
	/**
	 * Set on both the header and the list.
	 */
	class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener{
		
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			HorizontalScrollView mHead_horizontalScrollView1 = (HorizontalScrollView) mHead.findViewById(R.id.horizontalScrollView);
			// Every touch is passed to the header's scroll view, and the header's listeners then
			// scroll the rows.
			mHead_horizontalScrollView1.onTouchEvent(event);
			// Returning false leaves the event unconsumed, so the touched view still gets its
			// normal handling, such as vertical list scrolling.
			return false;
		}
	}
}
