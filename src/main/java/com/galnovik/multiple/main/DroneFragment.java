/*
 * Hosts the home screen: a one-page ViewPager, the app version label and a button that opens the
 * device screen (LW93MainActivity), plus a hidden shortcut to the flight record list on the title
 * icon. onCreateView inflates the layout and init binds the widgets; onActivityCreated then builds
 * the pager, restores the saved air type and creates the connect dialog. The selected page is
 * written to Applications.airType and persisted through ParamsConfig, so the choice survives
 * restarts. Each path to another screen goes through startIntent, which also finishes the host
 * activity.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnovik.multiple.adapter.MyPagerAdapter;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.utils.LWFileUtils;
import com.galnovik.multiple.utils.ParamsConfig;
import com.galnovik.multiple.view.ConnectDialog;
import com.ixrovik.lw065.R;

import java.util.ArrayList;

public class DroneFragment extends BaseFragment implements View.OnClickListener {

	private String Tag = "DroneFragment";
	private Activity mActivity;
	boolean isShowListView = false;
	private ConnectDialog mConnectDialog = null;
	private ViewPager home_viewpager;
	private TextView verstionTxtTextView;
	private ImageView iv_help_backing_icon = null;
	/**
	 * Index of the last page reported by the pager's change listener.
	 */
	private int curPage = 0;
	/**
	 * Starts at 1 and is tested before it is incremented, so taps 5, 10, 15 and so on on the title
	 * icon open FlightRecordActivity; the count lives as long as this fragment instance.
	 */
	private int countClick = 1;

	View view;
	private TextView plane_name;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.re_enter_device) {
				Log.e("re_enter_device", "re_enter_device");
				Applications.isPlayback = false;
				startIntent(LW93MainActivity.class);
			}
		}
	};

	public static DroneFragment newInstance() {
		DroneFragment fragment = new DroneFragment();
		return fragment;
	}

	public DroneFragment() {
		// Required empty public constructor
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init must run here, before onActivityCreated, because onActivityCreated uses
		// home_viewpager, which init assigns.
		view = inflater.inflate(R.layout.activity_home_viewpager, container,
				false);
		init(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Screen size is read once the view exists and kept in screenWidth and screenHeight.
		super.onViewCreated(view, savedInstanceState);
		//显示信息
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 屏幕宽度
		screenWidth = dm.widthPixels;
		// 屏幕高度
		screenHeight = dm.heightPixels;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter has to be attached by initDisplay before setCurrentItem below, otherwise the
		// pager has no pages to select.
		initDisplay();
		// Restores the last persisted air type and uses it as the pager index.
		Applications.airType = ParamsConfig
				.readAirType(mActivity.getApplicationContext());
		home_viewpager.setCurrentItem(Applications.airType);
		mConnectDialog = new ConnectDialog(mActivity, R.style.PopDialog22);

		// When the dialog is dismissed and reports that it was cancelled, the fragment moves on to
		// the device screen just as the enter button does.
		mConnectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mConnectDialog != null && mConnectDialog.isCanelDialog()){
					startIntent(LW93MainActivity.class);
				}
				Log.e(Tag, "mConnectDialog=mConnectDialog消失了");
			}
		});
	}

	View pageView;

	/**
	 * 
	 * 首页ViewPager中的加载的布局
	 */
	private void initDisplay() {
		// Only one page is ever added, so the pager holds a single item.
		ArrayList<View> views = new ArrayList<View>();
		pageView = mActivity.getLayoutInflater().inflate(
				R.layout.home_pager_layout_1, null);
		views.add(pageView);
		MyPagerAdapter adapter = new MyPagerAdapter(views);
		home_viewpager.setAdapter(adapter);
		// Each page selection updates the shared air type and writes it back, which is what
		// onActivityCreated later reads to restore the page.
		home_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				curPage = position;
				Log.e(Tag, "==position==" + position);
				Applications.airType = position;
				ParamsConfig.writeAirType(mActivity.getApplicationContext(),
						Applications.airType);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
	}

	/**
	 * 
	 * 設置不同飛行器的名字
	 */
	public void setPlaneName(String name) {
		plane_name.setText(name);;
	}
	/**
	 *
	 * 獲取飛行器圖片控件
	 */
	public void setPlaneImg() {
		ImageView mPlaneImg =(ImageView) pageView.findViewById(R.id.main_plane_img);
	}
	private RelativeLayout enter_device;
	private int screenWidth;
	private int screenHeight;
	private ImageView title_icon;
	/**
	 * 
	 * 初始化控件，设置进入遥控器设备和标题图标的点击事件
	 */
	private void init(View view) {
		// Binds the views from the inflated layout; both clickable views use this fragment's
		// onClick, not the clickListener field.
		home_viewpager = (ViewPager) view.findViewById(R.id.home_viewpager);
		verstionTxtTextView = (TextView) view.findViewById(R.id.version);
		plane_name =(TextView) view.findViewById(R.id.plane_name);
		// The label shows the app version name prefixed with "V_".
		String version = LWFileUtils.getAppVersionName(getActivity());
		verstionTxtTextView.setText("V_"+version);
		
		enter_device = (RelativeLayout) view
				.findViewById(R.id.re_enter_device);
		enter_device.setOnClickListener(this);
		title_icon = (ImageView) view.findViewById(R.id.title_icon);
		title_icon.setOnClickListener(this);
		Log.e("re_enter_device", "re_enter_device222");
	}

	@Override
	public void onClick(View v) {
		Log.e("re_enter_device", "re_enter_device44445555");
		switch (v.getId()) {
		case R.id.re_enter_device:
			Log.e("re_enter_device", "re_enter_device4444");
			// The host activity must be a HomeActivity; any other host makes this cast throw.
			HomeActivity activity = (HomeActivity) getActivity();
			// Without permissions the request is started and the tap ends here; the user has to
			// tap again once permissions are granted.
			if (!activity.hadPermissions) {                        //缺少權限
				activity.checkPermissions(activity.needPermissions);
				return;

			}
			// Both flags are cleared before entering the device screen, so it opens in live mode,
			// not playback.
			Applications.isFilterActivity = false;
			Applications.isPlayback = false;
			startIntent(LW93MainActivity.class);
			break;
		case R.id.title_icon:
			// 每第五次点击打开飞行记录
			if (countClick % 5 == 0) {
				startActivity(new Intent(mActivity,FlightRecordActivity.class));
			}
			countClick ++;
			break;

		default:
			break;
		}
	}

	@Override
	public String getFragmentName() {
		return null;
	}

	public void setGo_Flying() {
	}

	/**
	 * 
	 * 进入遥控器设备
	 */	
	private void startIntent(Class<?> targetClass) {

		// Shared by every navigation path: starts the target, applies a slide transition, then
		// finishes the host activity so it is not left on the back stack.
		Intent intent = new Intent();
		intent.setClass(mActivity, targetClass);
		startActivity(intent);
		mActivity.overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		mActivity.finish();
	}

	/**
	 * Pages are the ImageViews in viewList; imgs holds the drawable resource id for the same
	 * position, so both arrays must be at least getCount() long.
	 */
	public class MyPagerAdapter1 extends PagerAdapter {

		private Activity activity;
		private int[] imgs;
		private ArrayList<ImageView> viewList;

		public MyPagerAdapter1(Activity activity, ArrayList<ImageView> viewList,
							   int[] imgs) {
			this.activity = activity;
			this.viewList = viewList;
			this.imgs = imgs;

		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// The bitmap is recycled while the view still holds it, then the image is cleared so
			// the view never draws the recycled bitmap.
			ImageView imageView = viewList.get(position);
			releaseImageViewResouce(imageView);
			imageView.setImageBitmap(null);
			((ViewPager) container).removeView(viewList.get(position));

		}

		@Override
		public Object instantiateItem(View container, int position) {
			// With inJustDecodeBounds set, the first decode only fills outWidth and outHeight and
			// returns no bitmap; the real decode follows once the sample size is chosen.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
					imgs[position], opts);
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Integer division against the screen size; e.g. a 4000x2000 image on a 1920x1080
			// screen gives widthRatio 2 and heightRatio 1, so inSampleSize becomes 2. If the
			// ratios tie, or neither exceeds 1, inSampleSize keeps its default.
			int widthRatio = opts.outWidth / dm.widthPixels;
			int heightRatio = opts.outHeight / dm.heightPixels;
			if (widthRatio > heightRatio && widthRatio > 1) {
				opts.inSampleSize = widthRatio;
			} else if (heightRatio > widthRatio && heightRatio > 1) {
				opts.inSampleSize = heightRatio;
			}
			// Turns bounds-only mode off so this decode returns pixels at the chosen sample size.
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory
					.decodeResource(activity.getResources(), imgs[position], opts);
			ImageView imageView = viewList.get(position);
			imageView.setImageBitmap(bitmap);
			((ViewPager) container).addView(viewList.get(position));
			return viewList.get(position);
		}

		// 获取集合数量
		@Override
		public int getCount() {
			return viewList.size();
		}

		/**
		 * 
		 * 释放图片资源
		 */
		public void releaseImageViewResouce(ImageView imageView) {
			// A null view is ignored; otherwise only a BitmapDrawable's bitmap that is not already
			// recycled is recycled.
			if (imageView == null) {
				return;
			}
			Drawable drawable = imageView.getDrawable();
			if (drawable != null && drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			// Asks the VM to run garbage collection once the bitmap has been released.
			System.gc();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so an identity check is enough.
			return view == object;
		}

	}

	
	
	
	/**
	 * Item ListView数据的实现类
	 * 
	 * 
	 */
	class MyAdapter extends BaseAdapter {
		/** ListView的数据源 **/
		private String[] data = new String[] { "i36", "i37", "i28", "i27" };
		/**
		 * Rows come from the four fixed strings in data; getView inflates a new row on every call
		 * and does not reuse convertView.
		 */
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// 返回行数
			return data.length;
		}

		@Override
		public Object getItem(int position) {
			return data[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 获取自定义Item View
			convertView = mInflater.inflate(R.layout.list_item_layout, null);

			// 设置飞机名称
			TextView tvAirType = (TextView) convertView
					.findViewById(R.id.tv_list_select_type);
			// Each row shows the string at its own position.
			tvAirType.setText(data[position]);
			Log.e(Tag, "data[position]=" + data[position]);
			return convertView;
		}
	}

}
