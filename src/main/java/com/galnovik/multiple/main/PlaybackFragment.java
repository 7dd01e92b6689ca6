/*
 * Shows the phone's stored videos and photos in two grid pages of a ViewPager, lets the user mark
 * items in a selection mode, and deletes or shares the marked files. When the view is created, a
 * background thread scans two DCIM folders and drops any video whose duration cannot be read. It
 * then posts SCAN_OK to the handler, and only then are the two grid adapters built. Selection
 * state is spread over per-item flags, the delectList and delectPhotoList lists with their
 * counters, and the selectMode and selecttingAll flags; page changes and the close button reset
 * it. A second path, driven by SDCardDialog callbacks, plays, deletes or downloads the videos
 * named in sd_card_lists, and a polling thread feeds download progress to the same handler.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnovik.lib.GalnovikLib;
import com.galnovik.multiple.adapter.PhotosAdapter;
import com.galnovik.multiple.adapter.SdcardVideosAdapter;
import com.galnovik.multiple.adapter.VideosAdapter;
import com.galnovik.multiple.utils.LWFileUtils;
import com.galnovik.multiple.utils.PathConfig;
import com.galnovik.multiple.utils.Photo;
import com.galnovik.multiple.utils.Video;
import com.galnovik.multiple.view.DeletePhotoDialog;
import com.galnovik.multiple.view.DeleteVideoDialog;
import com.galnovik.multiple.view.LWDelDialog;
import com.galnovik.multiple.view.SDCardDialog;
import com.ixrovik.lw065.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ShowVideoPlayDialog so that mSDCardDialog can call back into showPlayDialog with an
 * action code for the entry at selectedPosition.
 */
public class PlaybackFragment extends BaseFragment implements View.OnClickListener, SDCardDialog.ShowVideoPlayDialog {
	private Activity mActivity;

	private TextView tv_cancel;
	private TextView tv_delete;
	private TextView tv_reverse_select;
	private TextView tv_select_all;
	private TextView info;
	private RelativeLayout ly_check_delect = null;
	/**
	 * This is the broadcast action the receiver listens for while the view exists. Receiving it
	 * only redraws the photo grid from photoList and does not rescan the folders.
	 */
	public static final String ACTION_DELETE_PHOTO = "com.action.send.ACTION_DELETE_PHOTO";
	private ImageView selBtn;
	private TextView txt_sel_btn;
	private ImageView shareBtn;
	private ImageView delBtn;
	private ImageView selAllBtn;
	private ImageView closeBtn;

	private RelativeLayout re_text1, re_text2;
	private TextView videosTabText, photosTabText;

	private GridView gd_Photos;
	private LinearLayout linearLayout_bottom;
	private PhotosAdapter mPhotosAdapter;

	private GridView gd_Videos;
	private VideosAdapter mVideosAdapter;
	private SdcardVideosAdapter mSdAdapter;
	private List<View> listViews; // Tab页面列表
	private ViewPager mPager;// 页卡内容

	private int offset = 0; // 偏移量
	/**
	 * Set only at the end of onPageSelected. Value 0 is the video page and 1 is the photo page,
	 * matching the order in which InitViewPager adds the two views.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int mScreenWidth;
	private int mScreenHeight;

	private TextView tv_count = null;

	private boolean isInDelete = false;// 进入删除界面
	private boolean isVideoDelete = false;
	/**
	 * isDeletePhotos and isDeleteViedeo decide whether a tap on a grid cell toggles its checkbox
	 * or opens the item. The sel_btn branch of onClick, closeBtnMethod and onPageSelected change
	 * them, and each touches only one page's flag.
	 */
	private boolean isDeletePhotos = false; // 照片是否进行删除
	private boolean isDeleteViedeo = false; // 视频是否进行删除
	/**
	 * Counts the photos marked for deletion. Taps only decrement it while it is above zero, so it
	 * never goes negative; deletion and select-all set it outright.
	 */
	private int selectPhotoCount = 0;
	private boolean isSelectPhotoAll = false;
	private int checkNum;
	private int currSdcardItem = 0;
	private int selectAll = 0;

	private List<Video> videoList = new ArrayList<Video>();
	// 照片列表
	public static List<Photo> photoList = new ArrayList<Photo>();
	private RelativeLayout layout_Actionbar;
	private int layout_Actionbar_Height;
	private SimpleAdapter mAdapter;
	private PopupWindow pWindowMenu;
	private boolean isShowPop = false; // popwindow pop菜单是否显示
	/**
	 * Holds the videos marked for deletion or sharing. removeAll(videoList) takes out every entry
	 * that also appears in the current videoList, and removal matches by the list's equals test.
	 */
	private List<Video> delectList = new ArrayList<Video>();
	private List<Photo> delectPhotoList = new ArrayList<Photo>();

	/**
	 * Handler message code for a finished folder scan. The handler also uses 0 for download
	 * progress and 16 and 32 for deletions.
	 */
	private static final int SCAN_OK = 999;
	private static final String TAG = "PlaybackFragment";

	// 获取当前屏幕的高度和宽度
	private int screenWidth;
	private int screenHeight;
	private FrameLayout frame_playback_actionbar_back;
	List<Map<String, Object>> moreData = new ArrayList<Map<String, Object>>();
	private ProgressDialog mProgressDialog;
	private DeletePhotoDialog mDeletePhotoDialog;
	private DeleteVideoDialog mDeleteVideoDialog;
	private SDCardDialog mSDCardDialog = null;
	private String shareVideoPath;
	public static PlaybackFragment newInstance(){
		return new PlaybackFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept because the dialogs, inflaters, intents and the receiver registration built later
		// all use this activity as their Context.
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* get window width/height */
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_playback_fragment,container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initImageView calls loadImage, which starts the scan thread before the grids are looked
		// up. The SCAN_OK message that uses gd_Photos and gd_Videos is handled on the main thread,
		// so it cannot run until onViewCreated has returned and InitViewPager has set both grids.
		initImageView(view);
		initTextView(view);
		InitViewPager(view);

		initBottomTextView(view);
		
		// Both delete dialogs receive the handler; the handler's cases 16 and 32 perform the photo
		// and video deletions.
		mDeletePhotoDialog = new DeletePhotoDialog(mActivity, handler,
				R.style.PopDialog);
		mDeleteVideoDialog = new DeleteVideoDialog(mActivity, handler,
				R.style.PopDialog);
		
		mSDCardDialog = new SDCardDialog(mActivity, R.style.PopDialog22);
		mSDCardDialog.setOnStartVideoPlayDialog(this);
		mSdAdapter = new SdcardVideosAdapter(mActivity, sd_card_lists, gd_Videos);

		mDeletePhotoDialog.setCanceledOnTouchOutside(true);
		mDeleteVideoDialog.setCanceledOnTouchOutside(true);
		mSDCardDialog.setCanceledOnTouchOutside(true);
		// Pairs with unregister in onDestroyView. Each view creation registers once, so each
		// unregisterReceiver call has a matching registration; without one it throws
		// IllegalArgumentException.
		register();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unregister();
	}
	
	/**
	 * A new builder is made on every tap of the delete button, so each confirmation dialog gets
	 * fresh listeners.
	 */
	private LWDelDialog.Builder mDelBuilder ;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sel_btn:
			// sel_btn toggles selection mode for the current tab. Index 0 is the video tab and
			// index 1 is the photo tab.
			if (selectMode) {
				selectMode = false;
				selBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.gallery_right_btn));
				txt_sel_btn.setTextColor(getResources().getColor(R.color.black));
				

				bottomLinearLayout.setVisibility(View.GONE);
				((HomeActivity) getActivity()).selPic(false);
				
				if (currIndex == 0)
				{
					isDeleteViedeo = false;
					mVideosAdapter.setDeleteFlage(false);
				}
				else if(currIndex == 1)
				{
					isDeletePhotos = false;
					mPhotosAdapter.setDeleteFlage(false);
				}
			} else {
				selectMode = true;
				selBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.gallery_right_btn_sel));
				txt_sel_btn.setTextColor(getResources().getColor(R.color.white));
				
				bottomLinearLayout.setVisibility(View.VISIBLE);
				((HomeActivity) getActivity()).selPic(true);
				if (currIndex == 0)
				{
					isDeleteViedeo = true;
					mVideosAdapter.setDeleteFlage(true);
				}
				else if(currIndex == 1)
				{
					isDeletePhotos = true;
					mPhotosAdapter.setDeleteFlage(true);
				}
				
			}
			break;
			
		case R.id.playback_share_btn:
			shareMethod();
			break;
		// The user must confirm before anything is deleted. The positive button picks the deletion
		// by the current page. With nothing selected, deleteFile and deletePhotoFile return at
		// once.
		case R.id.playback_del_btn:
			mDelBuilder = new LWDelDialog.Builder(getActivity());
			mDelBuilder.setPositiveButton(R.string.lw_del_dialog_sure, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// 确定
					if(currIndex == 0){
						deleteFile();
					}else if(currIndex == 1){
						deletePhotoFile();
					}
				}
			});
			mDelBuilder.setNegativeButton(R.string.lw_del_dialog_no, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			mDelBuilder.create().show();
			break;
		case R.id.playback_sel_all_btn:
			if (currIndex== 0) {
				
				// selecttingAll is shared by both pages. onPageSelected sets it to false on each
				// page change, so the first select-all tap after switching pages always selects
				// everything.
				if (selecttingAll) {
					selecttingAll = false;
					for(int i = 0; i < videoList.size(); i++){
						videoList.get(i).setSelectVideo(false);
					}
					// Clearing unmarks every video and removes exactly those entries from
					// delectList; the adapter stays in check mode so the boxes remain visible.
					selectCount = 0;
					delectList.removeAll(videoList);
					mVideosAdapter.setDeleteFlage(true);
					
				} else {
					selecttingAll = true;
					for(int i = 0; i < videoList.size(); i++){
						videoList.get(i).setSelectVideo(true);
					}
					
					// Example: with 4 videos, one of them already tapped, selectCount becomes 4
					// and delectList ends up holding exactly those 4 entries.
					selectCount = videoList.size();
					// Videos already selected one by one are taken out first, so none appears
					// twice in delectList.
					delectList.removeAll(videoList);
					delectList.addAll(videoList);
					mVideosAdapter.setDeleteFlage(true);
				}
			}else if(currIndex == 1){
				if(selecttingAll){
					selecttingAll = false;
					for(int i = 0; i< photoList.size(); i++){
						photoList.get(i).setSelect(false);
					}
					selectPhotoCount = 0;
					delectPhotoList.removeAll(photoList);
					mPhotosAdapter.setDeleteFlage(true);
				}else{
					selecttingAll = true;
					for(int i = 0; i< photoList.size(); i++){
						photoList.get(i).setSelect(true);
					}
					selectPhotoCount = photoList.size();
					// Same remove-then-add step as for videos, so a photo tapped earlier is not
					// listed twice.
					delectPhotoList.removeAll(photoList);
					delectPhotoList.addAll(photoList);
					mPhotosAdapter.setDeleteFlage(true);
				}
			}
			break;
		case R.id.playback_sel_close_btn:
			closeBtnMethod();
			break;

		default:
			break;
		}
	}

	/**
	 * Leaves selection mode for the current page: it restores the button look, hides the bottom
	 * bar and tells HomeActivity via selPic(false). Only the adapter check mode is switched off;
	 * the marked-item lists and counters keep their entries.
	 */
	public void closeBtnMethod()
	{
		selectMode = false;
		selBtn.setImageDrawable(getActivity().getResources().getDrawable(
				R.drawable.gallery_right_btn));
		txt_sel_btn.setTextColor(getActivity().getResources().getColor(R.color.black));

		bottomLinearLayout.setVisibility(View.GONE);
		((HomeActivity) getActivity()).selPic(false);
		
		if (currIndex == 0)
		{
			isDeleteViedeo = false;
			mVideosAdapter.setDeleteFlage(false);
		}
		else if(currIndex == 1)
		{
			isDeletePhotos = false;
			mPhotosAdapter.setDeleteFlage(false);
		}
	}
	/**
	 * 初始化头标 为头标注册点击事件
	 */
	private LinearLayout bottomLinearLayout;

	/**
	 * Binds the page headers, the bottom action bar and its buttons. This fragment is the click
	 * listener for the four buttons, and each header moves the pager to its own page index.
	 */
	private void initTextView(View view) {
		re_text1 = (RelativeLayout) view.findViewById(R.id.re_text1);
		re_text2 = (RelativeLayout) view.findViewById(R.id.re_text2);
		bottomLinearLayout = (LinearLayout) view.findViewById(R.id.playback_bottom_btn);
		// The bottom bar stays hidden until sel_btn turns selection mode on.
		bottomLinearLayout.setVisibility(View.GONE);
		
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;

		videosTabText = (TextView) view.findViewById(R.id.text1);
		photosTabText = (TextView) view.findViewById(R.id.text2);
		
		// The video header starts highlighted because the pager opens on item 0.
		videosTabText.setTextColor(getActivity().getResources().getColor(R.color.color_main));
		photosTabText.setTextColor(getActivity().getResources().getColor(R.color.black));

		selBtn = (ImageView) view.findViewById(R.id.sel_btn);
		selBtn.setOnClickListener(this);
		txt_sel_btn = (TextView) view.findViewById(R.id.txt_sel_btn);
		shareBtn = (ImageView) view.findViewById(R.id.playback_share_btn);

		delBtn = (ImageView) view.findViewById(R.id.playback_del_btn);
		selAllBtn = (ImageView) view.findViewById(R.id.playback_sel_all_btn);
		closeBtn = (ImageView) view.findViewById(R.id.playback_sel_close_btn);
		
		shareBtn.setOnClickListener(this);
		delBtn.setOnClickListener(this);
		selAllBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		
		re_text1.setOnClickListener(new MyOnClickListener(0));
		re_text2.setOnClickListener(new MyOnClickListener(1));
	}

	private void initBottomTextView(View view) {

	}

	/**
	 * 初始化ViewPager控件
	 */
	private void InitViewPager(View view) {
		mPager = (ViewPager) view.findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mLi = mActivity.getLayoutInflater();
		// The order of these two add calls fixes the page indices: 0 is videos and 1 is photos.
		// currIndex, the header listeners and every branch that tests the page all depend on that
		// order.
		listViews.add(mLi.inflate(R.layout.layout_videos, null));
		listViews.add(mLi.inflate(R.layout.layout_photos, null));
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// The grids live inside the inflated page views, so they are found there and not in the
		// fragment's root view.
		gd_Photos = (GridView) listViews.get(1).findViewById(R.id.gd_Photos);
		gd_Photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				pos = position;
				// In selection mode, the tapped cell's checkbox is toggled directly through its
				// view holder. The model flag, the counter and delectPhotoList are then synced to
				// the checkbox's new state.
				if (isDeletePhotos) {// 进入删除界面——点击文件夹选中复选框
					Log.e("", "====isInDelete===" + isInDelete);
					PhotosAdapter.PhotoViewHolder holder = (PhotosAdapter.PhotoViewHolder) view.getTag();
					holder.photo_checkbox.toggle();
					final Photo photo = photoList.get(position);
					Log.e("", "=isChecked()==" + holder.photo_checkbox.isChecked());
					if (holder.photo_checkbox.isChecked()) {
						photoList.get(position).setSelect(true);
						selectPhotoCount++;
						delectPhotoList.add(photoList.get(position));
					} else {
						Log.e(TAG, "--selectPhotoCount--"+selectPhotoCount);
						photoList.get(position).setSelect(false);
						if(selectPhotoCount > 0){
							selectPhotoCount--;
							delectPhotoList.remove(photoList.get(position));
							Log.e(TAG, "------------------");
						}
					}
					// Redraws all cells so that they reflect the updated select flags.
					mPhotosAdapter.notifyDataSetChanged();
							Log.e(TAG, "选中删除照片的数量="+selectPhotoCount);
				} else {
						// Only the index is passed. photoList is a static field of this class, and
						// its order must match what the opened activity expects for that position.
						Intent i = new Intent(mActivity, ImagePagerActivity.class);
						i.putExtra("position", position);
						startActivity(i);				
				}
			}
		});
		// Returning true consumes the long press, so no item click fires after it.
		gd_Photos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return true;
			}
		});
		
		gd_Videos = (GridView) listViews.get(0).findViewById(R.id.gd_Videos);

		gd_Videos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Outside selection mode, a tap opens the player with the video's file path under
				// the "video_name" extra.
				if(!isDeleteViedeo){// 普通视频
					Intent i = new Intent(mActivity, PlayerActivity3.class);
					i.putExtra("video_name", videoList.get(position).path);
					startActivity(i);
				}else{// 进入删除状态-点击文件夹选中复选框
					// The same toggle-and-sync as the photo grid, except that no
					// notifyDataSetChanged follows; only the tapped checkbox view changes on
					// screen.
					VideosAdapter.ViewHolder holder = (VideosAdapter.ViewHolder) view.getTag();
					holder.video_checkbox.toggle();
					Log.e("", "=isChecked()==" + holder.video_checkbox.isChecked());
					if (holder.video_checkbox.isChecked()) {
						videoList.get(position).setSelectVideo(true);
						delectList.add(videoList.get(position));
						selectCount++;
						Log.e(TAG, "video++++++++++++++++++");
					} else {
						videoList.get(position).setSelectVideo(false);
						if(selectCount > 0){
							selectCount--;
							delectList.remove(videoList.get(position));
							Log.e(TAG, "video------------------");
						}
					}
					
				}
			}
		});
		gd_Videos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return true;
			}
		});

	}

	/** 头标点击监听 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
			Log.e(TAG, "照片==========");
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
			Log.e(TAG, "视频======");
		}
	};

	/**
	 * 为选项卡绑定监听器
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		int one = offset * 3 + screenWidth / 3;// 页卡1 -> 页卡2 偏移量

		@Override
		public void onPageSelected(int position) {
			// Arriving at the video page clears every photo's select flag and the photo count.
			// delectPhotoList and the photo adapter's check mode are reset only if photo selection
			// mode was on.
			if(position == 0){
				selecttingAll = false;
				videosTabText.setTextColor(getActivity().getResources().getColor(R.color.color_main));
				photosTabText.setTextColor(getActivity().getResources().getColor(R.color.black));
				for(int i = 0; i< photoList.size(); i++){
					photoList.get(i).setSelect(false);
				}	
				selectPhotoCount = 0;
				if(isDeletePhotos){
					delectPhotoList.removeAll(photoList);
					mPhotosAdapter.setDeleteFlage(false);
					isDeletePhotos = false;
				}
				
					selectMode = false;
					selBtn.setImageDrawable(getActivity().getResources().getDrawable(
							R.drawable.gallery_right_btn));
					txt_sel_btn.setTextColor(getActivity().getResources().getColor(R.color.black));

					bottomLinearLayout.setVisibility(View.GONE);
					((HomeActivity) getActivity()).selPic(false);
					
				
			}else if(position == 1){
				selecttingAll = false;
				videosTabText.setTextColor(getActivity().getResources().getColor(R.color.black));
				photosTabText.setTextColor(getActivity().getResources().getColor(R.color.color_main));
				for(int i = 0; i < videoList.size(); i++){
					videoList.get(i).setSelectVideo(false);
				}
				selectCount = 0;
				if(isDeleteViedeo){
					delectList.removeAll(videoList);
					mVideosAdapter.setDeleteFlage(false);
					isDeleteViedeo = false;
				}
				
					selectMode = false;
					selBtn.setImageDrawable(getActivity().getResources().getDrawable(
							R.drawable.gallery_right_btn));
					txt_sel_btn.setTextColor(getActivity().getResources().getColor(R.color.black));

					bottomLinearLayout.setVisibility(View.GONE);
					((HomeActivity) getActivity()).selPic(false);

			}
			// currIndex is updated after the resets, so code inside the branches above still sees
			// the previous page.
			currIndex = position;
			Log.e("", "arg0currIndex=====" + currIndex);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * ViewPager适配器
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so the pages always come from the views held in mListViews.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable loader, ClassLoader container) {
		}
	}

	/**
	 * 删除选中的视频文件
	 */

	private int selectCount = 0;

	/**
	 * Runs synchronously on the caller's thread, either from a dialog button or from the handler.
	 * It deletes each marked path on disk, removes that Video from videoList, then clears the
	 * selection and refreshes the grid. The progress dialog is shown and dismissed within this one
	 * call.
	 */
	public void deleteFile() {
		if (delectList.size() <= 0) {
			return;
		} else {
			// 弹出 progressdialog
			if (mProgressDialog == null || !mProgressDialog.isShowing()) {
				mProgressDialog = ProgressDialog.show(mActivity, null, "DeleteFile...");
				mProgressDialog.setCancelable(false);
			}
			for (int i = 0; i < delectList.size(); i++) {
				Video video = delectList.get(i);
				DeleteFile(new File(video.path));
				videoList.remove(video);
			}
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			selectCount = 0;
			delectList.clear();
			mVideosAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 删除文件
	 */
	public void deletePhotoFile(){
		if(delectPhotoList.size() <=0){
			return;
		}else{
			if (mProgressDialog == null || !mProgressDialog.isShowing()) {
				mProgressDialog = ProgressDialog.show(mActivity, null, "DeleteFile...");
				mProgressDialog.setCancelable(false);
			}
			for(int i = 0; i < delectPhotoList.size(); i++){
				Photo photo = delectPhotoList.get(i);
				DeleteFile(new File(photo.path));
				photoList.remove(photo);
			}
			if(mProgressDialog != null && mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
			selectPhotoCount = 0;
			delectPhotoList.clear();
			mPhotosAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Deletes recursively. Children of a directory are deleted first because File.delete fails on
	 * a non-empty directory. The final delete runs for plain files too and simply returns false
	 * there. A path that does not exist is ignored.
	 */
	private void DeleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			}else if (file.isDirectory()) {
				File[] files = file.listFiles();
				
				for (int i = 0; i < files.length; i++) {
					DeleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	/**
	 * 初始化图片的位移像素
	 */
	private void initImageView(View view) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenW = displayMetrics.widthPixels;
		offset = 0;
		loadImage();

		layout_Actionbar = (RelativeLayout) view.findViewById(R.id.layout_actionbar);

	}

	private boolean isStop = false;
	private boolean running = false;

	private DownloadTask downloadTask = null;

	/**
	 * Starts a thread that polls the library's total and received byte counts and posts the
	 * percentage as message 0. Example: total 2048 and recv 512 give (512 / 2048) × 100 = 25.
	 * Nothing is posted while recv is 0.
	 */
	private void startUpdateProgess() {
		if (!running) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					int total = 0;
					int recv = 0;
					// running is set by the new thread itself. Both running and isStop are reset
					// by the back-key handler in showPlayDialog and by DownloadTask.onPostExecute,
					// which end the loop.
					running = true;
					isStop = false;
					try {
						while (!isStop) {
							total = GalnovikLib.getDownloadFileSize();
							recv = GalnovikLib.getDownloadRecvSize();
							if (recv > 0) {
								int progress = (int) (((float) recv / total) * 100);
								Message msg = new Message();
								msg.what = 0;
								msg.arg1 = progress;
								handler.sendMessage(msg);
							}
							// Polls every 200 ms until isStop is set by cancel or the download's end.
							Thread.sleep(200);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}).start();
		}
	}

	/**
	 * 初始化ActionBar右边的标签POP
	 */
	private void initPopupWndMenu() {
		// The popup is rebuilt on every tap of the more button, so its list and listeners are new
		// each time.
		LayoutInflater layoutInflater = LayoutInflater.from(mActivity.getApplicationContext());
		View view = layoutInflater.inflate(R.layout.popup_playback_actionbar_more, null);

		// For example, a 1080 px wide screen gives a 270 px wide menu.
		pWindowMenu = new PopupWindow(view, screenWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
		ListView listView = (ListView) view.findViewById(R.id.listview_Popup_actionbar_more);
		mAdapter = new SimpleAdapter(mActivity, getData(), R.layout.list_item_playback_menu, new String[] { "icon",
				"info" }, new int[] { R.id.icon, R.id.info });

		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				switch (position) {
				// Case 0 marks every entry of one list and sets its flag, isInDelete or
				// isVideoDelete. Case 3 deletes only when that flag is still set, then clears it.
				case 0:// 全选
					Log.e(TAG, "===全选===");
					if (currIndex == 0) {
						isInDelete = true;
						for(int i = 0; i < photoList.size(); i++){
							photoList.get(i).setSelect(true);
						}
						selectPhotoCount = photoList.size();
						delectPhotoList.removeAll(photoList);
						delectPhotoList.addAll(photoList);
						mPhotosAdapter.setDeleteFlage(true);
						Log.e(TAG, "===全选全选全选全选全选全选==="+selectPhotoCount);
						Log.e(TAG, "选中删除照片的数量="+selectPhotoCount);
					}

					if (currIndex == 1) {
						isVideoDelete = true;
						for (int i = 0; i < videoList.size(); i++) {
							videoList.get(i).setSelectVideo(true);
						}
						selectCount = videoList.size();
						delectList.removeAll(videoList);
						delectList.addAll(videoList);
						mVideosAdapter.setDeleteFlage(true);
					}
					pWindowMenu.dismiss();

					break;
				case 1:// 取消
					Log.e(TAG, "===取消===");
					selectAll = 1;
					if (currIndex == 1) {
						isVideoDelete = false;
						for (int i = 0; i < videoList.size(); i++) {
							videoList.get(i).setSelectVideo(false);
						}
						selectCount = 0;
						delectList.removeAll(videoList);
						mVideosAdapter.setDeleteFlage(false);
					}

					if (currIndex == 0) {
						isInDelete = false;
						for (int i = 0; i < photoList.size(); i++) {
							photoList.get(i).setSelect(false);
						}
						selectPhotoCount = 0;
						delectPhotoList.removeAll(photoList);
						mPhotosAdapter.setDeleteFlage(false);
						Log.e(TAG, "===取消照片全选===");
						Log.e(TAG, "选中删除照片的数量="+selectPhotoCount);
					}

					pWindowMenu.dismiss();
					break;
				case 2:// 分享
					if (currIndex == 0) {
						shareMultipleImage();
						Log.e(TAG, "点击分享=分享1111111111");
					}

					if (currIndex == 1) {
						if (isVideoDelete) {// 分享视频 ，准备删除的单个视频文件
							if (delectList.size() < 2) {
								shareVideoPath = null;
								for (int i = 0; i < delectList.size(); i++) {
									shareVideoPath = delectList.get(i).path;
									Log.e(TAG, "分享视频的路径" + shareVideoPath);
								}
								if (shareVideoPath != null) {
									// The path has ".jpg" replaced by ".avi" before sharing; in
									// this branch EXTRA_STREAM carries the path as a String.
									String sharePath = shareVideoPath.replace(".jpg", ".avi");
									Intent share_intent = new Intent();
									share_intent.setAction(Intent.ACTION_SEND);// 设置分享行为
									share_intent.putExtra(Intent.EXTRA_STREAM, sharePath);
									share_intent.setType("video/*");// 设置分享内容的类型
									startActivity(share_intent);
								}
							} else {// 批量转发视频文件
								Intent share_intent = new Intent();
								ArrayList<Uri> imageUris = new ArrayList<Uri>();
								for (int i = 0; i < delectList.size(); i++) {
									shareVideoPath = delectList.get(i).path;
									String sharePath = shareVideoPath.replace(".jpg", ".avi");
									File file = new File(sharePath);
									Uri uri = Uri.fromFile(file);
									imageUris.add(uri);
								}
								share_intent.setAction(Intent.ACTION_SEND_MULTIPLE);
								share_intent.putExtra(Intent.EXTRA_STREAM, imageUris);
								share_intent.setType("video/*");
								startActivity(share_intent);
							}

						}
					}

					pWindowMenu.dismiss();
					break;
				case 3:
					Log.e(TAG, "===删除===");
					selectAll = 1;
					if(currIndex == 1){
						if(isVideoDelete){
							isVideoDelete = false;
							mVideosAdapter.setDeleteFlage(false);
							deleteFile();
						}
					}
					if (currIndex == 0) {
						Log.e(TAG, "===删除照片没有===");
						if (isInDelete) {
							isInDelete = false;
							mPhotosAdapter.setDeleteFlage(false);
							deletePhotoFile();
							Log.e(TAG, "===删除照片没有===");
						}
					}
					pWindowMenu.dismiss();
					break;
				default:
					break;
				}
			}
		});
	}

	private List<String> sd_card_lists = new ArrayList<String>();

	/**
	 * Page 1 shares the marked photos through shareMultipleImage. Page 0 shares the marked videos
	 * as FileProvider content URIs, with a read grant so the receiving app can open them.
	 */
	private void shareMethod(){
		if (currIndex == 1) {
			shareMultipleImage();
			Log.e(TAG, "点击分享=分享2222222222");
		}

		if (currIndex == 0) {
            
			// With zero or one selected videos, the single-item share path runs. If nothing is
			// selected, shareVideoPath stays null and nothing is shared.
			if (delectList.size() < 2) {
				shareVideoPath = null;
				for (int i = 0; i < delectList.size(); i++) {
					shareVideoPath = delectList.get(i).path;
					Log.e(TAG, "分享视频的路径" + shareVideoPath);
				}
				if (shareVideoPath != null) {
					// FileProvider.getUriForFile throws IllegalArgumentException when the file
					// lies outside the paths configured for that provider authority.
					Uri uri = FileProvider.getUriForFile(mActivity, "com.ixrovik.lw065.fileprovider", new File(shareVideoPath));
					Intent share_intent = new Intent();
					share_intent.setAction(Intent.ACTION_SEND);// 设置分享行为
					share_intent.putExtra(Intent.EXTRA_STREAM, uri);
					share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					share_intent.setType("video/*");
					startActivity(share_intent);// 启动分享发送的属性
				}
			} 
			else {// 批量转发文件
				Intent share_intent = new Intent();
				ArrayList<Uri> imageUris = new ArrayList<Uri>();
				for (int i = 0; i < delectList.size(); i++) {
					shareVideoPath = delectList.get(i).path;
					Uri uri = FileProvider.getUriForFile(mActivity, "com.ixrovik.lw065.fileprovider", new File(shareVideoPath));
					imageUris.add(uri);
				}
				share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				share_intent.setAction(Intent.ACTION_SEND_MULTIPLE);
				share_intent.putExtra(Intent.EXTRA_STREAM, imageUris);
				share_intent.setType("video/*");
				startActivity(share_intent);
			}
		}
	
	}
	
	private void shareMultipleImage2() {
		ArrayList<Uri> imageUris = new ArrayList<Uri>();
		for (int i = 0; i < delectPhotoList.size(); i++) {
			sharePhotoPath = delectPhotoList.get(i).path;
			File file = new File(sharePhotoPath);
			Uri uri = Uri.fromFile(file);
			imageUris.add(uri);
		}
		Intent share_intent = new Intent();
		share_intent.setAction(Intent.ACTION_SEND_MULTIPLE);
		share_intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
		share_intent.setType("image/*");
		startActivity(share_intent);
	}
	
	/**
	 * 分享图片
	 */
	private void shareMultipleImage() {
		ArrayList<Uri> imageUris = new ArrayList<Uri>();
		Intent share_intent = new Intent();

		if (delectPhotoList.size() > 0) {
			if (delectPhotoList.size() > 1) {
				for (int i = 0; i < delectPhotoList.size(); i++) {
					Uri imageContentUri = FileProvider.getUriForFile(mActivity, "com.ixrovik.lw065.fileprovider", new File(delectPhotoList.get(i).path));
					Log.e(TAG, "imageContentUri===" + imageContentUri);
					imageUris.add(imageContentUri);
				}
				share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				// setFlags replaces the flags set by the two addFlags calls above with the same
				// three flags, so the resulting set is unchanged.
				share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				share_intent.setAction(Intent.ACTION_SEND_MULTIPLE);
				share_intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
				share_intent.setType("image/*");
				startActivity(share_intent);
			} 
			else {
				Uri imageContentUri = FileProvider.getUriForFile(mActivity, "com.ixrovik.lw065.fileprovider", new File(delectPhotoList.get(0).path));
				imageUris.add(imageContentUri);
				share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				share_intent.setAction(Intent.ACTION_SEND_MULTIPLE);
				share_intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
				share_intent.setType("image/*");
				startActivity(share_intent);
			}
		}
	}

	public static Uri getImageContentUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);

		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			Uri baseUri = Uri.parse("content://media/external/images/media");
			return Uri.withAppendedPath(baseUri, "" + id);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	public static Uri getVideoContentUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		// Images.Media._ID and DATA resolve to the shared MediaColumns names, so they match the
		// video table's columns as well.
		Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);

		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
			cursor.close();
			Uri baseUri = Uri.parse("content://media/external/video/media");
			return Uri.withAppendedPath(baseUri, "" + id);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	/**
	 * 显示PopupWindow
	 */
	private void showPopupWndMenu() {
		// Focusable with a background drawable and outside-touchable, so a tap outside the popup
		// dismisses it. The popup is placed at the top right, offset downward by
		// layout_Actionbar_Height.
		pWindowMenu.setFocusable(true);
		pWindowMenu.setBackgroundDrawable(new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
				getResources(), R.color.transparent)));
		pWindowMenu.setOutsideTouchable(true);
		pWindowMenu.showAtLocation(layout_Actionbar, Gravity.RIGHT | Gravity.TOP, 0, layout_Actionbar_Height);
	}

	/** 加载图片 */
	private void loadImage() {
		// The "Loading..." dialog stays up until the handler's SCAN_OK case dismisses it.
		mProgressDialog = ProgressDialog.show(mActivity, null, "Loading...");
		getPhotoVideoList(new File(PathConfig.getRootPath() + "/DCIM/EpicPhotos"), new File(PathConfig.getRootPath()
				+ "/DCIM/EpicVideos"));
	}

	/**
	 * 弹出菜单的数据
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		list.add(map);
		return list;
	}

	/**
	 * 获取文件夹内的所有视频和图片
	 */
	private PathConfig mPathConfig;

	/**
	 * Runs on a new thread. The old lists are cleared, then the fields are pointed at the freshly
	 * scanned lists. The adapters are built only after SCAN_OK arrives, so they always receive the
	 * new list objects.
	 */
	private void getPhotoVideoList(final File imageFile, final File videoFile) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				photoList.clear();// 添加之前清除list
				photoList = PathConfig.getImagesList(imageFile);
				videoList.clear();
				videoList = PathConfig.getVideosList(videoFile);
				
				for(int i=0; i<videoList.size(); i++){
					String videoTime = LWFileUtils.getVideoTime(videoList.get(i).path);
					if(videoTime == null || videoTime.isEmpty())
					{
						Log.e(TAG,"videoList======视频为null="+videoList.get(i).path+"  time=="+videoTime);
						Video video = videoList.get(i);
						DeleteFile(new File(videoList.get(i).path));
						videoList.remove(video);
						// The i-- makes the loop check again the element that slid into slot i.
						// Example: with [a, b, c] and b unreadable at i = 1, b is removed, c moves
						// to index 1, and i-- followed by i++ tests index 1 again.
						i--;
					}
				}
				
				Log.e(TAG, "images size:" + photoList.size() + " videos size:" + videoList.size());
				handler.sendEmptyMessage(SCAN_OK);
			}
		}).start();
	}

	/**
	 * Scales the two axes separately. Example: a 200×100 bitmap with a target of 100×100 gets
	 * factors 0.5 and 1.0. The filter flag smooths the resampling.
	 */
	private Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((float) newWidth / width, (float) newHeight / height);
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}

	/**
	 * Chooses the message text and the deletion branch in dialogDelete.
	 */
	public enum TYPE {
		PHOTO, VIDEO
	}

	public PhotosAdapter.PhotoViewHolder holder;

	/**
	 * Builds a fresh popup and then shows it, so initPopupWndMenu always runs before
	 * showPopupWndMenu.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.iv_playback_actionbar_more) {
				initPopupWndMenu();
				showPopupWndMenu();
			}
		}
	};

	/**
	 * Handler(Callback) binds to the looper of the thread that constructs the fragment. So
	 * messages posted from the scan thread and the progress thread are handled on that thread,
	 * where touching views is allowed.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.setProgress(msg.arg1);
					// The percentage is truncated to an int, so 99.9% arrives as 99. Only an exact
					// 100 dismisses the dialog here.
					if (msg.arg1 == 100) {
						mProgressDialog.dismiss();
					}
				}
				break;
			case SCAN_OK:
				// 关闭进度条
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				// This is the only place the adapters are assigned, so mPhotosAdapter and
				// mVideosAdapter stay null until the first scan has been delivered.
				mPhotosAdapter = new PhotosAdapter(mActivity, photoList, gd_Photos);
				gd_Photos.setAdapter(mPhotosAdapter);
				mVideosAdapter = new VideosAdapter(mActivity, videoList, gd_Videos);
				gd_Videos.setAdapter(mVideosAdapter);

				break;
			case 32:
				// 点击删除视频对话框的点删除按钮
				isDeleteViedeo = false;
				isInDelete = false;
				mVideosAdapter.setDeleteFlage(false);
				selectCount = 0;
				deleteFile();
				break;
			case 16:
				isDeletePhotos = false;
				isInDelete = false;
				mPhotosAdapter.setDeleteFlage(false);
				selectPhotoCount = 0;
				deletePhotoFile();
				break;
			}
			return true;
		}
	});
	private String sharePhotoPath;
	private int pos = 0;
	/**
	 * For a photo, only its file is deleted. For a video, the folder that contains it is passed to
	 * PathConfig.deleteFiles. position indexes the live list, so it must still be in range when
	 * the user confirms.
	 */
	private void dialogDelete(final TYPE mType, final int position) {
		String title = getString(R.string.str_playback_warning);
		String message = "";
		if (mType == TYPE.PHOTO) {
			message = getString(R.string.str_playback_deletephoto);
		} else if (mType == TYPE.VIDEO) {
			message = getString(R.string.str_playback_deletevideo);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton(R.string.str_playback_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mType == TYPE.PHOTO) {
					File file = new File(photoList.get(position).path);
					file.delete();
					photoList.remove(position);
					mPhotosAdapter.notifyDataSetChanged();
				} else if (mType == TYPE.VIDEO) {
					File filepath = new File(videoList.get(position).path);
					File parent = filepath.getParentFile();
					PathConfig.deleteFiles(parent);
					videoList.remove(position);
					mVideosAdapter.notifyDataSetChanged();
				}
			}
		});
		builder.setNegativeButton(R.string.str_playback_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	private int selectedPosition = 0;
	
	@Override
	public void showPlayDialog(int type) {
		if (type == 1)/** 观看视频 */
		{
			String filePath = sd_card_lists.get(selectedPosition);
			// Only the file name is kept from the listed path. Example: "/dir/clip.mp4" yields
			// "/clip.mp4", which is appended to the external storage root plus "/DCIM/EpicVideos".
			int data_start = filePath.lastIndexOf('/');
			String sd_full_name_path = Environment.getExternalStorageDirectory().toString() + "/DCIM/EpicVideos"
					+ filePath.substring(data_start);

			// If a local copy exists, it plays only when its name ends in ".mp4". If no copy
			// exists, ReplayActivity_new is opened with the list position instead.
			if (new File(sd_full_name_path).exists()) {
				if (sd_full_name_path.endsWith(".mp4")) {
					Intent i = new Intent(mActivity, PlayerActivity3.class);
					i.putExtra("video_name", sd_full_name_path);
					startActivity(i);
				}
			} else {
				Intent i = new Intent(mActivity, ReplayActivity_new.class);
				i.putExtra("position", selectedPosition);
				startActivity(i);
			}

		} else if (type == 2)/** 删除视频 */
		{
			// A return value of 0 counts as success. Only then is the entry removed from the
			// static array, from sd_card_lists and from the grid.
			if (GalnovikLib.LW93SendDeleteFile(sd_card_lists.get(selectedPosition)) == 0) {
				deleteVideoListsItem(selectedPosition);
				sd_card_lists.remove(selectedPosition);
				mSdAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(mActivity, mActivity.getString(R.string.str_sdcardvideo_file_notexist), Toast.LENGTH_LONG)
						.show();
			}
		} else if (type == 3)/** 保存视频 */
		{
			// The download runs in DownloadTask while startUpdateProgess polls its progress into
			// the horizontal dialog. A back key press cancels the task, stops the library
			// download, ends polling and dismisses the dialog.
			downloadTask = new DownloadTask();
			downloadTask.execute(sd_card_lists.get(selectedPosition));
			// setup dialog
			mProgressDialog = new ProgressDialog(mActivity);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setTitle("正在下载...");
			mProgressDialog.setMax(100);
			mProgressDialog.setProgress(0);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					if (keyCode == KeyEvent.KEYCODE_BACK) {
						downloadTask.cancel(true);
						GalnovikLib.LW93StopDownloadFile();
						mProgressDialog.dismiss();
						isStop = true;
						running = false;
						Toast.makeText(mActivity, mActivity.getString(R.string.str_sdcardvideo_cancel_download),
								Toast.LENGTH_LONG).show();
					}
					// Returning false leaves the key unconsumed, so the dialog's own key handling
					// still runs after the cancel steps.
					return false;
				}
			});
			startUpdateProgess();

		}
		Log.e(TAG, "type=" + type);
	}

	// for save sd video, async down
	public class DownloadTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... args) {
			String path = null;
			path = Environment.getExternalStorageDirectory().toString();
			String dest = path + "/DCIM/EpicVideos";

			File dirFile = new File(dest);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			return GalnovikLib.LW93StartDownloadFile(dest, args[0], 1);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			Log.e("", "cancel task");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mSdAdapter.notifyDataSetChanged();
			mProgressDialog.dismiss();

			if (result != null) {
				Toast.makeText(mActivity, getString(R.string.str_sdcardvideo_download_ok), Toast.LENGTH_LONG).show();
				isStop = true;
				running = false;
				// Asks the media scanner to index the downloaded file so that it appears in the
				// media store.
				updatePhotoToAlbum(result);
			} else {
				Toast.makeText(mActivity, getString(R.string.str_sdcardvideo_download_fail), Toast.LENGTH_LONG).show();
				isStop = true;
				GalnovikLib.LW93StopDownloadFile();
				running = false;
			}

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	// remove from List
	private void deleteVideoListsItem(int postion) {
		int i = 0;
		int len = PlaybackActivityOther.videoLists.length - 1;
		if (len <= 0) {
			return;
		}
		if (postion < 0 || postion >= len) {
			return;
		}
		for (i = postion; i < len; i++) {
			PlaybackActivityOther.videoLists[i] = PlaybackActivityOther.videoLists[i + 1];
		}
	}

	private void updatePhotoToAlbum(String filePath) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

		Uri uri = Uri.fromFile(new File(filePath));
		Log.e("Display Activity", "uri  " + uri.toString());

		intent.setData(uri);

		mActivity.getApplicationContext().sendBroadcast(intent);
	}

	@Override
	public String getFragmentName() {
		return null;
	}
	
	private BroadcastReceiver broadcastReceivers = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ACTION_DELETE_PHOTO))
			{
				Log.e(TAG, "get receiver");
				mPhotosAdapter.notifyDataSetChanged();
			}
		}
	};
	/**
	 * True while the bottom bar is shown. sel_btn toggles it, and onPageSelected and
	 * closeBtnMethod set it back to false.
	 */
	private boolean selectMode = false;
	private boolean selecttingAll = false;
	
	/**
	 * The filter holds only ACTION_DELETE_PHOTO, so no other broadcast reaches the receiver.
	 */
	private void register() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ACTION_DELETE_PHOTO);
		mActivity.registerReceiver(broadcastReceivers, mFilter);
	}
	
	private void unregister() {
		mActivity.unregisterReceiver(broadcastReceivers);
	}
}
