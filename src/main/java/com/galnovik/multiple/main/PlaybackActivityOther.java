/*
 * Shows locally stored videos and photos in two swipeable grid pages, with videos first, and lets
 * the user open, select, share and delete them. It also plays, deletes or downloads recordings
 * named in sd_card_lists. onCreate builds the views and starts a background scan; the scan thread
 * refills the lists and posts SCAN_OK, and the main-thread handler then attaches the grid
 * adapters. Selection state lives in per-item flags plus delectList, delectPhotoList and their
 * counters, and share and delete actions read those collections according to currIndex. A download
 * runs in DownloadTask while a polling thread feeds percentages to the same handler.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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

import com.galnovik.lib.LWAPIManeger;
import com.galnovik.lib.GalnovikLib;
import com.galnovik.lib.RecList;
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
 * Serves as the SDCardDialog callback through showPlayDialog and as the click listener for the
 * selection-bar buttons, which all route through onClick.
 */
public class PlaybackActivityOther extends Activity implements SDCardDialog.ShowVideoPlayDialog, OnClickListener {

    private static final String TAG = "PlaybackActivity";
    public static final String ACTION_DELETE_PHOTO = "com.action.send.ACTION_DELETE_PHOTO";
    public enum TYPE {PHOTO, VIDEO};
    private GridView gd_Photos;
    private GridView gd_Videos;
    private PathConfig mPathConfig;
    /**
     * Static and public, so the list outlives this instance. The photo grid's tap handler passes
     * only an index into it to the viewer activity. The scan thread replaces the reference rather
     * than filling the existing list.
     */
    public static List<Photo> photoList = new ArrayList<Photo>();
    private FrameLayout frame_playback_actionbar_back;
    private ViewPager mPager;
    private List<View> listViews;
    private ImageView closeBtn;
    private ImageView selBtn;
    private ImageView shareBtn;
    private ImageView delBtn;
    private ImageView selAllBtn;
    private RelativeLayout re_text1;
    private RelativeLayout re_text2;
    private LinearLayout bottomLinearLayout;
    private TextView txt_sel_btn;
    private TextView videosTabText;
    private TextView photosTabText;
    /**
     * Used only in the width value that MyOnPageChangeListener computes when it is built.
     */
    private int offset = 0;
    /**
     * Mirrors the pager page. In the tab, selection-bar and share code, 0 is the video grid and 1
     * the photo grid. onPageSelected updates it last.
     */
    private int currIndex = 0;

    /** 屏幕宽度 */
    private int screenWidth;
    private TextView info;
    private PopupWindow pWindowMenu;
    /**
     * Measured after layout by a posted Runnable and used as the vertical offset that puts the
     * popup menu just under the action bar. Stays 0 until that Runnable has run.
     */
    private int layout_Actionbar_Height;
    private RelativeLayout layout_Actionbar;
    private ImageView iv_playback_actionbar_back;

    private TextView tv_count = null;
    public PhotosAdapter.PhotoViewHolder holder;
    private PhotosAdapter mPhotosAdapter;
    private ProgressDialog mProgressDialog;
    /**
     * Delete-mode flags used only by the popup menu path: its select-all entry sets them, and its
     * cancel and delete entries clear them. The grid taps and the selection bar use isDeletePhotos
     * and isDeleteViedeo instead.
     */
    private boolean isInDelete = false;
    private boolean isVideoDelete = false;
    private DeletePhotoDialog mDeletePhotoDialog;
    private DeleteVideoDialog mDeleteVideoDialog;
    private LWDelDialog.Builder mBuilder;
    /**
     * Adapter over sd_card_lists, built in onCreate and refreshed after a remote delete or when a
     * download finishes.
     */
    private SdcardVideosAdapter mSdAdapter;
    private RelativeLayout ly_check_delect = null;
    private boolean isSelectPhotoAll = false;
    private boolean isShowPop = false;

    /**
     * Checkbox mode per grid. While a flag is true, a tap on that grid toggles the item's checkbox
     * instead of opening it. Each flag is set and cleared together with that adapter's delete
     * flag.
     */
    private boolean isDeletePhotos = false;
    private boolean isDeleteViedeo = false;
    private int currSdcardItem = 0;
    /**
     * Replaced wholesale by the scan thread. The video adapter is built with whichever list object
     * is current when SCAN_OK is handled.
     */
    private List<Video> videoList = new ArrayList<Video>();
    /**
     * Counters of checked videos and photos that follow the sizes of delectList and
     * delectPhotoList. An uncheck only lowers a counter that is above 0.
     */
    private int selectCount = 0;
    private int selectPhotoCount = 0;
    private int selectAll = 0;

    private int pos = 0;
    /**
     * Items picked for delete or share. Every select-all path calls removeAll before addAll, so an
     * item already picked is not added a second time.
     */
    private List<Video> delectList = new ArrayList<Video>();
    private List<Photo> delectPhotoList = new ArrayList<Photo>();

    List<Map<String, Object>> moreData =new ArrayList<Map<String, Object>>();
    private SimpleAdapter mAdapter;
    /**
     * The what code the scan thread posts when both lists are ready. It is distinct from the codes
     * 0, 16 and 32, which the handler uses for progress and delete requests.
     */
    private static final int SCAN_OK = 999;

    private String shareVideoPath;
    private DownloadTask downloadTask;
    private SDCardDialog mSDCardDialog = null;
    /**
     * Index into sd_card_lists that every showPlayDialog action reads.
     */
    private int selectedPosition = 0;
    private VideosAdapter mVideosAdapter;
    /**
     * Shared array of remote recordings kept in step with sd_card_lists; a remote delete shifts it
     * left through deleteVideoListsItem.
     */
    public static RecList[]  videoLists;
    /**
     * One select-all toggle shared by both grids. onPageSelected resets it, so a tab switch always
     * starts from the not-all-selected state.
     */
    private boolean selecttingAll = false;
    /**
     * True while the selection bar is visible and sel_btn shows its selected drawable.
     */
    private boolean selectMode = false;
    /**
     * Names of remote recordings. The entry at selectedPosition is passed to the native delete and
     * download calls and is used to build the local file path.
     */
    private List<String> sd_card_lists = new ArrayList<String>();

    /**
     * Order matters: initImageView calls loadImage, which starts the scan thread before
     * InitViewPager has found the grids. This still works because SCAN_OK is delivered through the
     * main looper, so the handler runs only after onCreate returns and gd_Photos and gd_Videos are
     * set. The SD adapter is built after InitViewPager so it receives the video grid reference.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback);
        // screenWidth later sizes the popup menu to a quarter of the screen and feeds the page
        // listener's width value.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        initImageView();
        initTextView();
        InitViewPager();
        initBottomTextView();
        Log.e("", "currIndex====="+ currIndex);
        // Both delete dialogs receive the activity's handler. Its cases 16 and 32 run a photo or a
        // video deletion.
        mDeletePhotoDialog = new DeletePhotoDialog(this, handler, R.style.PopDialog);
        mDeleteVideoDialog = new DeleteVideoDialog(this, handler, R.style.PopDialog);
        mSDCardDialog = new SDCardDialog(this, R.style.PopDialog22);
        // Registers this activity so the dialog can call showPlayDialog; types 1, 2 and 3 are
        // handled there.
        mSDCardDialog.setOnStartVideoPlayDialog(this);
        mSdAdapter = new SdcardVideosAdapter(this, sd_card_lists, gd_Videos);
        mDeletePhotoDialog.setCanceledOnTouchOutside(true);
        mDeleteVideoDialog.setCanceledOnTouchOutside(true);
        mSDCardDialog.setCanceledOnTouchOutside(true);

    }

    /**
     * Redraws the photo grid, for example after the full-screen viewer returns, so any changed
     * Photo state shows. The adapter is null until SCAN_OK has been handled, hence the check.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(mPhotosAdapter != null) {
            mPhotosAdapter.notifyDataSetChanged();
        }
        Log.e(TAG, "onResume=");
    }

    /**
     * The back image in the bottom bar routes through clickListener, which calls onBackPressed.
     */
    private void initBottomTextView() {
        iv_playback_actionbar_back = (ImageView) findViewById(R.id.iv_playback_actionbar_back);
        iv_playback_actionbar_back.setOnClickListener(clickListener);
    }

    /**
     * Page 0 holds videos and page 1 photos, so the videos header starts highlighted to match the
     * pager's first page. Header taps only move the pager; colours and selection cleanup happen in
     * onPageSelected.
     */
    private void initTextView() {
        re_text1 = (RelativeLayout) findViewById(R.id.re_text1);
        re_text2 = (RelativeLayout) findViewById(R.id.re_text2);
        videosTabText = (TextView) findViewById(R.id.text1);
        photosTabText = (TextView) findViewById(R.id.text2);
        videosTabText.setTextColor(getResources().getColor(R.color.color_main));
        photosTabText.setTextColor(getResources().getColor(R.color.black));
        re_text1.setOnClickListener(new MyOnClickListener(0));
        re_text2.setOnClickListener(new MyOnClickListener(1));

    }
    /**
     * Binds a header to a fixed page index. setCurrentItem only fires onPageSelected when the page
     * actually changes, so tapping the current header leaves the state as it is.
     */
    public class MyOnClickListener implements View.OnClickListener{
        private int index = 0;

        public MyOnClickListener(int i){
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
     * Inflates the two page layouts up front, video first, and hands the same View objects to
     * MyPagerAdapter, so the grids found here are the ones on screen. On every tap, the grid
     * listeners read the delete-mode flags to choose between opening an item and toggling its
     * checkbox.
     */
    private void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vPager);
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        listViews.add(mInflater.inflate(R.layout.layout_videos, null));
        listViews.add(mInflater.inflate(R.layout.layout_photos, null));

        mPager.setAdapter(new MyPagerAdapter(listViews));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

        gd_Photos = (GridView) listViews.get(1).findViewById(R.id.gd_Photos);
        gd_Photos.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long arg3) {
                pos = position;
                if(!isDeletePhotos) {
                    // Only the index is sent, so it refers to a position in the static photoList,
                    // which is in the same order as this grid.
                    Intent intent = new Intent(PlaybackActivityOther.this, ImagePagerActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("from", 2);
                    startActivity(intent);
                } else {
                    Log.e("andy", "====isInDelete==="+ isInDelete);
                    // The row view's tag holds the adapter's view holder, so the checkbox is
                    // toggled directly. The Photo flag, the counter and delectPhotoList then
                    // follow the new checked state.
                    PhotosAdapter.PhotoViewHolder holder = (PhotosAdapter.PhotoViewHolder) view.getTag();
                    holder.photo_checkbox.toggle();
                    Photo item = photoList.get(position);
                    Log.e("andy", "=isChecked()=="+ holder.photo_checkbox.isChecked() );
                    if (holder.photo_checkbox.isChecked()) {
                        photoList.get(position).setSelect(true);
                        selectPhotoCount++;
                        delectPhotoList.add(photoList.get(position));
                    } else {
                        Log.e(TAG, "--selectPhotoCount--" + selectPhotoCount);
                        photoList.get(position).setSelect(false);
                        // The counter and list are only reduced while the count is positive. An
                        // uncheck when nothing is counted therefore leaves delectPhotoList as it
                        // is.
                        if (selectPhotoCount > 0) {
                            selectPhotoCount--;
                            delectPhotoList.remove(photoList.get(position));
                            Log.e(TAG, "------------------");
                        }
                    }

                    // A redraw is needed so every visible checkbox matches the Photo flags just
                    // changed.
                    mPhotosAdapter.notifyDataSetChanged();
                    Log.e(TAG, "选中删除照片的数量="+selectPhotoCount);
                }
            }

        });

        // Returning true consumes the long press, so a long press on a photo does not also fire
        // the click handler above.
        gd_Photos.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                return true;
            }
        });
        gd_Videos = (GridView) listViews.get(0).findViewById(R.id.gd_Videos);
        gd_Videos.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long arg3) {
                if(!isDeleteViedeo) {
                    // Paths with and without a dash open the same player activity, with the file
                    // path passed as video_name.
                    if (videoList.get(position).path.contains("-")) {

                        Intent intent =new Intent(PlaybackActivityOther.this, PlayerActivity3.class);
                        intent.putExtra("video_name",videoList.get(position).path);
                        startActivity(intent);

                    } else {
                        Intent intent =new Intent(PlaybackActivityOther.this, PlayerActivity3.class);
                        intent.putExtra("video_name",videoList.get(position).path);
                        startActivity(intent);
                    }
                } else {
                    // Same toggle bookkeeping as the photo grid, applied to videoList, delectList
                    // and selectCount. No notify call follows; the checkbox already shows its new
                    // state.
                    VideosAdapter.ViewHolder holder = (VideosAdapter.ViewHolder) view.getTag();
                    holder.video_checkbox.toggle();
                    Log.e("", "=isChecked()=="+ holder.video_checkbox.isChecked() );
                    if (holder.video_checkbox.isChecked()) {
                        videoList.get(position).setSelectVideo(true);
                        delectList.add(videoList.get(position));
                        selectCount++;
                        Log.e(TAG, "video++++++++++++++++++");
                    } else {
                        videoList.get(position).setSelectVideo(false);
                        if (selectCount > 0) {
                            selectCount--;
                            delectList.remove(videoList.get(position));
                            Log.e(TAG, "video------------------");
                        }
                    }
                }
            }

        });

        gd_Videos.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                return true;
            }
        });

    }

    /**
     * Deletes every picked video from disk and from videoList, then resets selectCount and
     * delectList and redraws. It runs on the calling thread, which is the UI thread from the
     * dialogs and the handler, so the progress dialog is shown and dismissed around a blocking
     * loop. An empty selection returns before any dialog appears.
     */
    public void deleteFile() {
        if(delectList.size() <= 0) {
            return;
        }
        // Reuses a dialog that is already showing instead of stacking a second one.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = ProgressDialog.show(PlaybackActivityOther.this, null, "DeleteFile...");
            mProgressDialog.setCancelable(false);
        }
        for(int i=0;i< delectList.size();i++) {
            Video video = delectList.get(i);
            DeleteFile(new File(video.path));
            // List.remove drops the first element equal to the picked Video, compared by that
            // class's equals.
            videoList.remove(video);
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        selectCount = 0;
        delectList.clear();
        mVideosAdapter.notifyDataSetChanged();
    }

    /**
     * Photo counterpart of deleteFile, working on delectPhotoList and photoList. Because photoList
     * is static, the removal is visible to every other reader of it.
     */
    public void deletePhotoFile() {
        if(delectPhotoList.size() <= 0) {
            return;
        }
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = ProgressDialog.show(PlaybackActivityOther.this, null, "DeleteFile...");
            mProgressDialog.setCancelable(false);
        }
        for(int i=0;i< delectPhotoList.size();i++) {
            Photo photo = delectPhotoList.get(i);
            DeleteFile(new File(photo.path));
            photoList.remove(photo);
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        selectPhotoCount = 0;
        delectPhotoList.clear();
        mPhotosAdapter.notifyDataSetChanged();
    }

    /**
     * Recursive removal. A directory's children are deleted first because File.delete fails on a
     * non-empty directory; the directory itself goes last. For a plain file the final delete is a
     * second attempt that just returns false. Delete results are ignored, and a path that does not
     * exist is skipped.
     */
    private void DeleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.DeleteFile(files[i]);
                }
            }
            file.delete();
        }
    }
    /**
     * Handles the selection bar. Each branch checks currIndex so that only the visible grid's
     * delete flag and adapter change; onPageSelected clears the other grid's state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // sel_btn toggles select mode. Turning it on shows the bottom bar and puts the current
            // grid into checkbox mode; turning it off hides both. Leaving select mode here does
            // not clear the picked lists or item flags.
            case R.id.sel_btn:
                if (selectMode) {
                    selectMode = false;
                    selBtn.setImageDrawable(getResources().getDrawable(R.drawable.gallery_right_btn));
                    txt_sel_btn.setTextColor(getResources().getColor(R.color.black));
                    bottomLinearLayout.setVisibility(View.GONE);
                    if (currIndex == 0) {
                        isDeleteViedeo = false;
                        mVideosAdapter.setDeleteFlage(false);
                    } else if (currIndex == 1) {
                        isDeletePhotos = false;
                        mPhotosAdapter.setDeleteFlage(false);
                    }

                } else {
                    selectMode = true;
                    selBtn.setImageDrawable(getResources().getDrawable(R.drawable.gallery_right_btn_sel));
                    txt_sel_btn.setTextColor(getResources().getColor(R.color.white));
                    bottomLinearLayout.setVisibility(View.VISIBLE);
                    if (currIndex == 0) {
                        isDeleteViedeo = true;
                        mVideosAdapter.setDeleteFlage(true);
                    } else if (currIndex == 1) {
                        isDeletePhotos = true;
                        mPhotosAdapter.setDeleteFlage(true);
                    }
                }

                break;
            case R.id.playback_share_btn:
                shareMethod();
                break;
            // Nothing is deleted until the user confirms. The positive button picks deleteFile or
            // deletePhotoFile from the tab that is showing when it is tapped.
            case R.id.playback_del_btn:
                mBuilder = new LWDelDialog.Builder(PlaybackActivityOther.this);
                mBuilder.setPositiveButton(R.string.lw_del_dialog_sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (currIndex == 0) {
                            deleteFile();
                        } else if (currIndex == 1) {
                            deletePhotoFile();
                        }
                    }
                });
                mBuilder.setNegativeButton(R.string.lw_del_dialog_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                mBuilder.create().show();
                break;
            // Select-all toggles per tab through the shared selecttingAll flag. Example: with
            // three videos and one already picked, removeAll leaves none of them and addAll puts
            // all three in, so delectList holds 3 and selectCount is 3. Both branches call
            // setDeleteFlage(true), which keeps checkbox mode and redraws with the new flags.
            case R.id.playback_sel_all_btn:
                if (currIndex == 0) {
                    if (selecttingAll) { //如果全选了 点击事件
                        selecttingAll = false;
                        for(int i=0;i< videoList.size();i++) {
                            videoList.get(i).setSelectVideo(false);
                        }
                        selectCount = 0;
                        // Removes only the members of the current list, so anything else in
                        // delectList is left alone.
                        delectList.removeAll(videoList);
                        mVideosAdapter.setDeleteFlage(true);
                    } else {
                        selecttingAll = true; //之前没有全选
                        for(int i=0;i< videoList.size();i++) {
                            videoList.get(i).setSelectVideo(true);
                        }
                        selectCount = videoList.size();
                        delectList.removeAll(videoList);
                        delectList.addAll(videoList);
                        mVideosAdapter.setDeleteFlage(true);
                    }

                } else if (currIndex == 1) {
                    if (selecttingAll) {
                        selecttingAll = false;
                        for(int i=0;i< photoList.size();i++) {
                            photoList.get(i).setSelect(false);
                        }
                        selectPhotoCount = 0;
                        delectPhotoList.removeAll(photoList);
                        mPhotosAdapter.setDeleteFlage(true);
                    } else {
                        selecttingAll = true;
                        for(int i=0;i< photoList.size();i++) {
                            photoList.get(i).setSelect(true);
                        }
                        selectPhotoCount = photoList.size();
                        delectPhotoList.removeAll(photoList);
                        delectPhotoList.addAll(photoList);
                        mPhotosAdapter.setDeleteFlage(true);
                    }

                }

                break;
            // Close leaves select mode the same way as the off branch of sel_btn, and the picked
            // items stay in place.
            case R.id.playback_sel_close_btn:
                selectMode = false;
                selBtn.setImageDrawable(getResources().getDrawable(R.drawable.gallery_right_btn));
                txt_sel_btn.setTextColor(getResources().getColor(R.color.black));
                bottomLinearLayout.setVisibility(View.GONE);
                if (currIndex == 0) {
                    isDeleteViedeo = false;
                    mVideosAdapter.setDeleteFlage(false);
                } else if (currIndex == 1) {
                    isDeletePhotos = false;
                    mPhotosAdapter.setDeleteFlage(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Wires the selection bar and starts the media scan through loadImage. The bar starts hidden
     * so it appears only in select mode.
     */
    private void initImageView() {
        selBtn = (ImageView) findViewById(R.id.sel_btn);
        selBtn.setOnClickListener(this);

        bottomLinearLayout = (LinearLayout) findViewById(R.id.playback_bottom_btn);
        bottomLinearLayout.setVisibility(View.GONE);
        txt_sel_btn = (TextView) findViewById(R.id.txt_sel_btn);
        shareBtn = (ImageView) findViewById(R.id.playback_share_btn);
        delBtn = (ImageView) findViewById(R.id.playback_del_btn);
        selAllBtn = (ImageView) findViewById(R.id.playback_sel_all_btn);
        closeBtn = (ImageView) findViewById(R.id.playback_sel_close_btn);

        shareBtn.setOnClickListener(this);
        delBtn.setOnClickListener(this);
        selAllBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        loadImage();
        layout_Actionbar = (RelativeLayout) findViewById(R.id.layout_actionbar);
        // getHeight returns 0 before layout, so the read is posted to run after the first layout
        // pass.
        layout_Actionbar.post(new Runnable() {
            public void run() {
                layout_Actionbar_Height = layout_Actionbar.getHeight();
            }
        });
    }


    /**
     * Rebuilt on each menu key press. The popup is a quarter of the screen wide. getData supplies
     * one empty map, so the list gets a single row with nothing bound to icon or info. In this
     * menu, currIndex 0 acts on the photo lists and 1 on the video lists.
     */
    private void initPopupWndMenu() {
        View popupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_playback_actionbar_more, null);
        pWindowMenu = new PopupWindow(popupView, screenWidth/4, LayoutParams.WRAP_CONTENT);
        ListView listview_Popup_actionbar_more=(ListView)popupView.findViewById(R.id.listview_Popup_actionbar_more);
        mAdapter = new SimpleAdapter(this, getData(),
                R.layout.list_item_playback_menu,
                new String[] {"icon","info"},
                new int[] { R.id.icon,R.id.info });
        listview_Popup_actionbar_more.setAdapter(mAdapter);
        listview_Popup_actionbar_more.setOnItemClickListener(new OnItemClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                switch(position){
                    //全选
                    case 0:
                        Log.e(TAG, "===全选===");
                        // Picks every item of the matching list and sets the popup's delete flag.
                        // removeAll before addAll keeps each item only once.
                        if (currIndex == 0) {
                            isInDelete = true;
                            for(int i=0;i< photoList.size();i++) {
                                photoList.get(i).setSelect(true);
                            }
                            selectPhotoCount = photoList.size();
                            delectPhotoList.removeAll(photoList);
                            delectPhotoList.addAll(photoList);
                            mPhotosAdapter.setDeleteFlage(true);
                            Log.e(TAG, "===全选全选全选全选全选全选==="+ selectPhotoCount);
                            Log.e(TAG, "选中删除照片的数量="+selectPhotoCount);
                        }
                        if (currIndex == 1) {
                            isVideoDelete = true;
                            for(int i=0;i< videoList.size();i++) {
                                videoList.get(i).setSelectVideo(true);
                            }
                            selectCount = videoList.size();
                            delectList.removeAll(videoList);
                            delectList.addAll(videoList);
                            mVideosAdapter.setDeleteFlage(true);
                        }
                        pWindowMenu.dismiss();
                        break;
                    //取消
                    case 1:
                        Log.e(TAG, "===取消===");
                        selectAll = 1;
                        if (currIndex == 1) {
                            isVideoDelete = false;
                            for(int i=0;i< videoList.size();i++) {
                                videoList.get(i).setSelectVideo(false);
                            }
                            selectCount = 0;
                            delectList.removeAll(videoList);
                            mVideosAdapter.setDeleteFlage(false);
                        }
                        if (currIndex == 0) {
                            isInDelete = false;
                            for(int i=0;i< photoList.size();i++) {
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
                    //分享
                    case 2:
                        if (currIndex == 0) {
                            shareMultipleImage();
                        }
                        if (currIndex == 1) {
                            if (isVideoDelete) {
                                // With zero or one picked video, ACTION_SEND goes out only when a
                                // path was found. The path is sent as a string extra with .jpg
                                // swapped for .avi, so a/b.jpg becomes a/b.avi.
                                if (delectList.size() < 2) {
                                    shareVideoPath = null;
                                    for (int i=0; i<delectList.size();i++) {
                                        shareVideoPath = delectList.get(i).path;
                                        Log.e(TAG, "分享视频的路径"+ shareVideoPath);
                                    }
                                    if (shareVideoPath != null) {
                                        String transformPath = shareVideoPath.replace(".jpg", ".avi");
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND);
                                        intent.putExtra(Intent.EXTRA_STREAM, transformPath);
                                        intent.setType("video/*");
                                        startActivity(intent);
                                    }
                                } else {
                                    // With two or more picked videos, each path, with .jpg swapped
                                    // for .avi, becomes a file Uri in one ACTION_SEND_MULTIPLE
                                    // list.
                                    Intent intent = new Intent();
                                    ArrayList<Uri> imageUriList = new ArrayList<Uri>();
                                    for (int i=0; i<delectList.size();i++) {
                                        shareVideoPath = delectList.get(i).path;
                                        String transformPath = shareVideoPath.replace(".jpg", ".avi");
                                        imageUriList.add(Uri.fromFile(new File(transformPath)));
                                    }
                                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                    intent.putExtra(Intent.EXTRA_STREAM, imageUriList);
                                    intent.setType("video/*");
                                    startActivity(intent);
                                }

                            }
                        }
                        pWindowMenu.dismiss();
                        break;
                    //删除
                    case 3:
                        Log.e(TAG, "===\u522a\u9664===");
                        selectAll = 1;
                        // The delete entry acts only when the popup's delete flag for that list is
                        // set. It clears the flag and the adapter's checkbox mode before deleting.
                        if (currIndex == 1) {
                            if(isVideoDelete) {
                                isVideoDelete = false;
                                mVideosAdapter.setDeleteFlage(false);
                                deleteFile();
                            }
                        }
                        if (currIndex == 0) {
                            Log.e(TAG, "===\u522a\u9664\u7167\u7247\u6ca1\u6709===");
                            if (isInDelete) {
                                isInDelete = false;
                                mPhotosAdapter.setDeleteFlage(false);
                                deletePhotoFile();
                                Log.e(TAG, "===\u522a\u9664\u7167\u7247\u6ca1\u6709===");
                            }
                        }
                        pWindowMenu.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Shares from the visible tab: photos through shareMultipleImage, videos from delectList.
     * Video files are exposed as FileProvider content Uris with a read grant, so the receiving app
     * can open them without direct file access. One picked video goes out with ACTION_SEND; two or
     * more go out as a single ACTION_SEND_MULTIPLE.
     */
    private void shareMethod() {
        if (currIndex == 1) {
            shareMultipleImage();
        } else if (currIndex == 0) {
            if (delectList.size() < 2) {
                shareVideoPath = null;
                for (int i=0; i<delectList.size();i++) {
                    shareVideoPath = delectList.get(i).path;
                    Log.e(TAG, "分享视频的路径"+ shareVideoPath);
                }
                // shareVideoPath is cleared first, so with nothing selected nothing is sent.
                if (shareVideoPath != null) {
                    Uri videoFileUri = FileProvider.getUriForFile(PlaybackActivityOther.this, "com.ixrovik.lw065.fileprovider", new File(shareVideoPath));
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, videoFileUri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("video/*");
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent();
                ArrayList<Uri> imageUriList = new ArrayList<Uri>();
                for (int i=0; i<delectList.size();i++) {
                    shareVideoPath = delectList.get(i).path;
                    Uri videoFileUri = FileProvider.getUriForFile(PlaybackActivityOther.this, "com.ixrovik.lw065.fileprovider", new File(shareVideoPath));
                    imageUriList.add(videoFileUri);
                }
                // The read grant lets the receiver open the content Uris in the list.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putExtra(Intent.EXTRA_STREAM, imageUriList);
                intent.setType("video/*");
                startActivity(intent);
            }
        }
    }
    /**
     * This does nothing when no photo is selected. Each photo gets a FileProvider URI, sent as a
     * list with ACTION_SEND_MULTIPLE.
     */
    private void shareMultipleImage() {
        ArrayList<Uri> shareImageList = new ArrayList<Uri>();
        Intent intent = new Intent();
        if (delectPhotoList.size() > 0) {
            if (delectPhotoList.size() > 1) {   // 多张图片
                for (int i = 0; i < delectPhotoList.size(); i++) {
                    Uri imageUri = FileProvider.getUriForFile(PlaybackActivityOther.this, "com.ixrovik.lw065.fileprovider", new File(delectPhotoList.get(i).path));
                    Log.e(TAG, "imageContentUri==="+imageUri);
                    shareImageList.add(imageUri);
                }
                // setFlags below replaces the flags added here with the same combination, so the
                // final flags are new-task plus the read and write grants.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareImageList);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setType("image/*");
                startActivity(intent);
            } else {    // 单张图片
                Log.e(TAG, "delectPhotoList==="+ delectPhotoList.get(0).path);
                Uri uri =FileProvider.getUriForFile(PlaybackActivityOther.this, "com.ixrovik.lw065.fileprovider", new File(delectPhotoList.get(0).path));
                shareImageList.add(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareImageList);
                intent.setType("image/*");
                startActivity(intent);
            }
        }
    }

    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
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
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Same lookup-or-insert as getImageContentUri, run against the video table and its content Uri
     * base.
     */
    public static Uri getVideoContentUri(Context context, File videoFile) {
        String filePath = videoFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Video.Media._ID },
                MediaStore.Video.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/video/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (videoFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Needs pWindowMenu from initPopupWndMenu first. A background drawable together with
     * setOutsideTouchable lets taps outside the popup dismiss it, and focus lets it receive key
     * events. It is anchored top-right and shifted down by the measured action bar height.
     */
    private void showPopupWndMenu() {
        pWindowMenu.setFocusable(true);
        pWindowMenu.setBackgroundDrawable(new BitmapDrawable(
                getResources(),BitmapFactory.decodeResource(getResources(),R.color.transparent)));
        pWindowMenu.setOutsideTouchable(true);
        pWindowMenu.showAtLocation(layout_Actionbar, Gravity.RIGHT|Gravity.TOP, 0, layout_Actionbar_Height);
    }

    /**
     * Shows a loading dialog and scans the photo and video folders under the configured root. The
     * handler dismisses the dialog when SCAN_OK arrives.
     */
    private void loadImage() {
        mProgressDialog = ProgressDialog.show(PlaybackActivityOther.this, null, "Loading...");

        final File photoDir = new File(PathConfig.getRootPath() + "/DCIM/EpicPhotos");
        final File videoDir = new File(PathConfig.getRootPath() + "/DCIM/EpicVideos");
        getPhotoVideoList(photoDir, videoDir);
    }

    /**
     * Confirmation dialog for a delete. On confirm it leaves checkbox mode for the visible tab,
     * zeroes that tab's counter and deletes whatever is in the picked list. Zeroing the counter
     * first does not change which items go, because the delete methods read the lists.
     */
    private void dialogDelete(int flag) {
        String title = getString(R.string.playback_warning);
        String delete = "";
        if (currIndex ==0) {
            delete = getString(R.string.playback_deletephoto);
        }else if (currIndex ==1) {
            delete = getString(R.string.playback_deletevideo);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(delete);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.playback_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (currIndex == 1) {
                            isDeletePhotos = false;
                            isInDelete = false;
                            mPhotosAdapter.setDeleteFlage(false);
                            selectPhotoCount = 0;
                            deletePhotoFile();
                        } else if (currIndex == 0) {
                            isDeleteViedeo = false;
                            isInDelete = false;
                            mVideosAdapter.setDeleteFlage(false);
                            selectCount = 0;
                            deleteFile();
                        }
                    }
                });

        builder.setNegativeButton(R.string.playback_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Returns one empty row for the popup list.
     */
    private List<Map<String, Object>> getData(){
        List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        mData.add(map);
        return mData;
    }

    /**
     * Runs the scan off the UI thread. Each video whose duration lookup gives null or the empty
     * literal is deleted from disk and dropped from the list. The i-- re-checks the index that the
     * next item has shifted into. Example: with [a, b, c] and b unreadable at i=1, b is removed, i
     * goes to 0 and then back to 1, and c is checked next. Posting SCAN_OK hands the result to the
     * main thread.
     */
    private void getPhotoVideoList(final File photoDir,final File videoDir) {
        new Thread(new Runnable() {

            public void run() {
                photoList.clear();
                // The lists are replaced, not filled in place. The adapters receive the new
                // objects when SCAN_OK is handled.
                photoList = PathConfig.getImagesList(photoDir);
                videoList.clear();
                videoList = PathConfig.getVideosList(videoDir);
                for (int i=0; i<videoList.size();i++) {
                    String time = LWFileUtils.getVideoTime(videoList.get(i).path);
                    if (time == null || time == "") {
                        Log.e(TAG, "videoList======视频为null="+ videoList.get(i).path+ "  time==" + time);
                        Video video = videoList.get(i);
                        File wrongFile = new File(videoList.get(i).path);
                        DeleteFile(wrongFile);
                        videoList.remove(video);
                        i--;
                    }
                }

                Log.e(TAG, "images size:" + photoList.size() + " videos size:" + videoList.size());

                handler.sendEmptyMessage(SCAN_OK);
            }
        }).start();
    }

    /**
     * Built with the constructor that takes no Looper during field initialisation on the UI
     * thread, so it binds to the main looper. Every case therefore runs on the UI thread,
     * including messages posted by the scan and progress threads.
     */
    private Handler handler = new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what) {
                case SCAN_OK:
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }

                    // Until this runs, both adapter fields are null, so any code that calls their
                    // methods needs SCAN_OK to have been handled first.
                    mPhotosAdapter = new PhotosAdapter(PlaybackActivityOther.this, photoList, gd_Photos);
                    gd_Photos.setAdapter(mPhotosAdapter);

                    mVideosAdapter = new VideosAdapter(PlaybackActivityOther.this, videoList, gd_Videos);
                    gd_Videos.setAdapter(mVideosAdapter);


                    break;
                // Codes 16 and 32 run photo and video deletion with the same resets as the confirm
                // branch of dialogDelete.
                case 16:
                    isDeletePhotos = false;
                    isInDelete = false;
                    mPhotosAdapter.setDeleteFlage(false);
                    selectPhotoCount = 0;
                    deletePhotoFile();
                    break;
                case 32:
                    isDeleteViedeo = false;
                    isInDelete = false;
                    mVideosAdapter.setDeleteFlage(false);
                    selectCount = 0;
                    deleteFile();
                    break;
                // Code 0 carries a download percentage in arg1 from the polling thread; at 100 the
                // progress dialog closes.
                case 0: // 下载相关消息
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.setProgress(msg.arg1);
                        if (msg.arg1 == 100) {
                            mProgressDialog.dismiss();
                        }
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Scales to an exact size with separate x and y factors, so the aspect ratio is not kept.
     * Example: 200x100 to 100x100 gives factors 0.5 and 1.0. The filter flag smooths the scaled
     * pixels.
     */
    private Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight){
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }


    /**
     * Cleans up the tab that was left: its item flags, its counter and, when it was in checkbox
     * mode, its picked items and adapter mode. It then leaves select mode and hides the bar.
     * currIndex is updated last, after the switch on the new position.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Computed once when the listener is built; with offset 0 and a 1080-pixel-wide screen it
         * is 360.
         */
        int one = offset * 3 + screenWidth / 3;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    selecttingAll = false;
                    videosTabText.setTextColor(getResources().getColor(R.color.color_main));
                    photosTabText.setTextColor(getResources().getColor(R.color.black));
                    for(int i=0;i< photoList.size();i++) {
                        photoList.get(i).setSelect(false);
                    }
                    selectPhotoCount = 0;
                    if (isDeletePhotos) {
                        delectPhotoList.removeAll(photoList);
                        mPhotosAdapter.setDeleteFlage(false);
                        isDeletePhotos = false;
                    }
                    selectMode = false;
                    selBtn.setImageDrawable(getResources().getDrawable(R.drawable.gallery_right_btn));
                    txt_sel_btn.setTextColor(getResources().getColor(R.color.black));
                    bottomLinearLayout.setVisibility(View.GONE);
                    break;
                case 1://相册
                    selecttingAll = false;
                    videosTabText.setTextColor(getResources().getColor(R.color.black));
                    photosTabText.setTextColor(getResources().getColor(R.color.color_main));
                    for(int i=0;i< videoList.size();i++) {
                        videoList.get(i).setSelectVideo(false);
                    }
                    selectCount = 0;
                    if (isDeleteViedeo) {
                        delectList.removeAll(videoList);
                        mVideosAdapter.setDeleteFlage(false);
                        isDeleteViedeo = false;
                    }
                    selectMode = false;
                    selBtn.setImageDrawable(getResources().getDrawable(R.drawable.gallery_right_btn));
                    txt_sel_btn.setTextColor(getResources().getColor(R.color.black));
                    bottomLinearLayout.setVisibility(View.GONE);

                    break;
                // Clears selection on both grids at once, with the same per-grid steps as the two
                // cases above.
                case 2:
                    for(int i=0;i< videoList.size();i++) {
                        videoList.get(i).setSelectVideo(false);
                    }
                    for(int i=0;i< photoList.size();i++) {
                        photoList.get(i).setSelect(false);
                    }
                    selectCount = 0;
                    selectPhotoCount = 0;
                    if (isDeleteViedeo) {
                        delectList.removeAll(videoList);
                        mVideosAdapter.setDeleteFlage(false);
                        isDeleteViedeo = false;
                    }
                    if (isDeletePhotos) {
                        delectPhotoList.removeAll(photoList);
                        mPhotosAdapter.setDeleteFlage(false);
                        isDeletePhotos = false;
                    }
                    break;
                default:
                    break;
            }
            currIndex = position;
            Log.e("", "arg0" + "currIndex=====" + currIndex);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Serves the pre-inflated page views. Each view is also its own page key, so isViewFromObject
     * is an identity check. Uses the PagerAdapter overloads that take a View container.
     */
    public class MyPagerAdapter extends PagerAdapter{
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        /**
         * Adds the stored view at child index 0 and returns that view as the key that
         * isViewFromObject matches.
         */
        @Override
        public Object instantiateItem(View container, int position){
            ((ViewPager) container).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returns no state, so the pager keeps nothing from this adapter across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    /**
     * 监听菜单更新
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "on stop.. unregister");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Rebuilds the popup on every menu key press before showing it. super still receives the
     * event, so default key handling continues.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_MENU){//MENU键
            initPopupWndMenu();
            showPopupWndMenu();
        }
        return super.onKeyDown(keyCode, event);
    }
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_playback_actionbar_back:
                    PlaybackActivityOther.this.onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 下载任务
     * */
    public class DownloadTask extends AsyncTask<String, Integer, String> {
        /**
         * Creates the local videos folder if needed, then blocks in the native download. Its
         * return value is treated as the saved path on success and as null on failure.
         */
        @Override
        protected String doInBackground(String... params) {
            String savePath = Environment.getExternalStorageDirectory()
                    .toString() + "/DCIM/EpicVideos";
            File file = new File(savePath);
            if (!file.exists())
                file.mkdirs();
            return GalnovikLib.LW93StartDownloadFile(savePath, params[0], 1);
        }
        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread. Setting isStop ends the polling loop, and running=false lets
            // startUpdateProgess start a new poller. On failure the native download is also told
            // to stop.
            super.onPostExecute(result);
            mSdAdapter.notifyDataSetChanged();
            mProgressDialog.dismiss();
            if (result != null) {
                Toast.makeText(PlaybackActivityOther.this,getString(R.string.str_sdcardvideo_download_ok), Toast.LENGTH_LONG).show();
                isStop = true;
                running = false;
                // The media scan broadcast makes the downloaded file visible to gallery apps.
                updatePhotoToAlbum(result);
            } else {
                Toast.makeText(PlaybackActivityOther.this,getString(R.string.str_sdcardvideo_download_fail), Toast.LENGTH_LONG).show();
                isStop = true;
                GalnovikLib.LW93StopDownloadFile();
                running = false;
            }
        }
        @Override
        protected void onCancelled() {
            super.onCancelled();
            Log.e("", "cancel task");
        }
        @Override
        protected void onProgressUpdate(Integer... pros) {
            super.onProgressUpdate(pros);
        }
    }

    private String sharePhotoPath;

    /**
     * Type 1 plays a recording, 2 deletes it on the remote side and 3 downloads it. Each acts on
     * the sd_card_lists entry at selectedPosition.
     */
    @Override
    public void showPlayDialog(int type) {
        if (type == 1) { // 播放
            String recName = sd_card_lists.get(selectedPosition);
            // substring keeps the slash: /rec/a.mp4 gives /a.mp4, which is appended to the local
            // videos folder path.
            int p = recName.lastIndexOf('/');
            String sdPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/EpicVideos";
            String name = recName.substring(p);
            String filePath = sdPath + name;
            File file = new File(filePath);
            // A local copy ending in .mp4 is played directly, and a local file with any other
            // ending does nothing. With no local copy, the API is uninitialised and ReplayActivity
            // opens with the index.
            if (file.exists()) {
                if (filePath.endsWith(".mp4")) {
                    Intent intent =new Intent(PlaybackActivityOther.this, PlayerActivity3.class);
                    intent.putExtra("video_name",filePath);
                    startActivity(intent);
                }
            } else {
                LWAPIManeger.getInstance().unInit();

                Intent intent =new Intent(PlaybackActivityOther.this, ReplayActivity.class);
                intent.putExtra("position",selectedPosition);
                startActivity(intent);
            }
        } else if (type == 2) {
            // A return of 0 means the remote delete worked. videoLists is shifted before the name
            // is removed so both use the same index.
            if (GalnovikLib.LW93SendDeleteFile(sd_card_lists.get(selectedPosition)) == 0) {
                deleteVideoListsItem(selectedPosition);
                sd_card_lists.remove(selectedPosition);
                mSdAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(PlaybackActivityOther.this, getString(R.string.str_sdcardvideo_file_notexist),
                        Toast.LENGTH_LONG).show();
            }
        } else if (type == 3) {
            // The task starts before the dialog exists, but onPostExecute runs on the UI thread
            // after this method returns, so it dismisses this dialog. Back cancels the task and
            // stops both the native transfer and the poller.
            downloadTask = new DownloadTask();
            downloadTask.execute(sd_card_lists.get(selectedPosition));
            mProgressDialog = new ProgressDialog(PlaybackActivityOther.this);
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
                        Toast.makeText(PlaybackActivityOther.this, getString(R.string.str_sdcardvideo_cancel_download), Toast.LENGTH_LONG).show();
                    }
                    // Returning false lets the dialog still apply its own handling to the key.
                    return false;
                }
            });
            startUpdateProgess();
        }

        Log.e(TAG, "type="+type);

    }

    /**
     * Starts a poller only when none is running. The thread sets running and isStop itself.
     */
    private void startUpdateProgess() {
        if (running == false) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int fileSize;
                    int recvSize;
                    running = true;
                    isStop = false;
                    try {
                        while(!isStop) {
                            fileSize = GalnovikLib.getDownloadFileSize();
                            recvSize = GalnovikLib.getDownloadRecvSize();
                            if (recvSize > 0) {
                                Message msg = new Message();
                                msg.what = 0;
                                // Percentage by float division, so 512 bytes received of 2048
                                // gives 25.
                                msg.arg1 = (int) ((float) recvSize / fileSize * 100);
                                handler.sendMessage(msg);
                            }
                            // The loop polls the native download counters every 200 ms until
                            // isStop is set. isStop is set when the download ends or by a Back
                            // press on the dialog.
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
     * Shifts the entries after index one slot left. The last slot keeps its old value and the
     * array length does not change. Example: length 4 and index 1 give slots 1 and 2 the values
     * from 2 and 3. With size = length - 1, the method returns unchanged for an index at or past
     * the last slot or for an array of length 1 or less.
     */
    private void deleteVideoListsItem(int index) {
        int size = videoLists.length - 1;
        if (size <= 0 || index < 0 || index >= size) {
            return;
        }
        for (int i = index; i < size; ++i) {
            videoLists[i] = videoLists[i + 1];
        }
    }

    /**
     * Builds a file Uri from the saved path and sends the scanner broadcast through the
     * application context.
     */
    private void updatePhotoToAlbum(String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(path));
        Log.e("Display Activity", "uri  " + uri.toString());
        intent.setData(uri);
        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Shared with the polling thread: isStop ends the loop, and running keeps a second poller from
     * starting.
     */
    private boolean isStop = false;
    private boolean running = false;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
