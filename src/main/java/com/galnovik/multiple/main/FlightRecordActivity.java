/*
 * Lists every stored flight mileage record and supports three actions on it: opening a record,
 * deleting selected records and sharing the app's database. Tapping a row outside delete mode
 * stores the row's fly_number_id in the static LW93MainActivity.fly_number_id and opens
 * FlightParameterActivity2 with the row's mileage time as title_name. The delete icon and the
 * select-all label switch on a delete mode in which taps toggle row checkboxes. The item listener
 * and onClick keep isClickDelete, isClickAllSelect, selectCount, each record's select flag and
 * delList in step. A second tap on the delete icon with at least one selection runs
 * deleteFlightRecord, which removes delList through the DAO and from mil_list.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.galnovik.fight.record.db.FlyMileage;
import com.galnovik.fight.record.db.LWDBManager;
import com.galnovik.fight.record.db.LWLWDBHelper;
import com.galnovik.fight.record.db.LWMileageDao;
import com.galnovik.multiple.adapter.FlightRecordListViewAdapter;
import com.galnovik.multiple.utils.DateUtils;
import com.galnovik.multiple.utils.ParamsConfig;
import com.ixrovik.lw065.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FlightRecordActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "FlightRecordActivity";
    private ImageView iv_return;
    private ImageView iv_delete;
    private ListView listview_flight_record;
    private FlightRecordListViewAdapter mAdapter = null;
    private TextView tv_all_election;
    private ImageView iv_share;
    private int screenWidth;
    private int screenHeight;
    /**
     * True while rows show checkboxes and taps select a row instead of opening it.
     */
    private boolean isClickDelete = false;
    /**
     * True when every row is selected; decides what the next tap on the select-all label does.
     */
    private boolean isClickAllSelect = false;
    /**
     * Number of checked rows; the delete icon deletes only when this is above zero.
     */
    private int selectCount = 0;
    List<FlyMileage> mil_list;
    /**
     * Records chosen for deletion, shared by the item listener, the select-all label and
     * deleteFlightRecord.
     */
    List<FlyMileage> delList = new ArrayList<FlyMileage>();
    /**
     * Set in onCreate and read by shareFiles.
     */
    File databasePath;
    /**
     * Holder of the row most recently tapped in delete mode.
     */
    FlightRecordListViewAdapter.FlightRecordViewHolder mFlightRecordViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        setContentView(R.layout.flight_record);
        // widget_init must run before querMileageData, because the query sets its adapter on the
        // list view found there.
        widget_init();

        querMileageData();
        databasePath = getDatabasePath(LWLWDBHelper.databaseName);
    }

    /**
     * Inserts one record built from fixed sample values and stamped with
     * DateUtils.getStringDate(); result is true only if insertMil returned without throwing.
     */
    private void insertMileageData() {
        String time = DateUtils.getStringDate();
        FlyMileage mileage = new FlyMileage();
        mileage.setMileageTime(time);
        mileage.setMileage((float) 0.9);
        mileage.setHeight(30);
        mileage.setDuration("8");
        mileage.setLatitude(23.47867688);
        mileage.setLongitude(116.75885507);
        LWMileageDao dao = new LWMileageDao(FlightRecordActivity.this);
        LWDBManager manager = LWDBManager.getInstance(FlightRecordActivity.this);
        boolean result = false;
        manager.beginTransaction();
        try {
            dao.insertMil(mileage);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            manager.endTransaction(result);
        }

    }

    /**
     * If queryMileageList throws, no adapter is set and the transaction ends with false.
     */
    private void querMileageData() {
        LWMileageDao dao = new LWMileageDao(FlightRecordActivity.this);
        LWDBManager manager = LWDBManager.getInstance(FlightRecordActivity.this);
        boolean result = false;
        manager.beginTransaction();
        try {
            mil_list = dao.queryMileageList();
            Log.e(TAG, "mil_list==" + mil_list.size());
            result = true;

            mAdapter = new FlightRecordListViewAdapter(
                    FlightRecordActivity.this, mil_list);
            listview_flight_record.setAdapter(mAdapter);
            for (int i = 0; i < mil_list.size(); i++) {
                Log.e(TAG, "飞行记录里程数据==" + i + "  " + mil_list.get(i).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            manager.endTransaction(result);
        }

    }

    private void widget_init() {
        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_return.setOnClickListener(this);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        tv_all_election = (TextView) findViewById(R.id.tv_all_election);
        tv_all_election.setOnClickListener(this);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);
        listview_flight_record = (ListView) findViewById(R.id.listview_flight_record);
        listview_flight_record.setOnItemClickListener(mItemClickListener);
    }

    /**
     * Decides per tap between opening a record and toggling its selection, depending on
     * isClickDelete.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int postion,
                                long id) {
            if (!isClickDelete) {

                // FlightParameterActivity2 reads this static field to query the record's samples,
                // so it must be set before that activity starts.
                LW93MainActivity.fly_number_id = mil_list.get(postion).getFly_number_id();
                Log.e(TAG, "position===" + postion);
                // Hands the tapped position to ParamsConfig.
                ParamsConfig.writeClickItemId(getApplicationContext(), postion);
                Log.e(TAG, "LW93MainActivity.fly_number_id=" + mil_list.get(postion).getFly_number_id());
                String title_name = mil_list.get(postion).getMileageTime();

                // This screen finishes before the next one starts; FlightParameterActivity2
                // reopens it when the user goes back.
                FlightRecordActivity.this.finish();
                Intent intent = new Intent(FlightRecordActivity.this, FlightParameterActivity2.class);
                intent.putExtra("title_name", title_name);
                startActivity(intent);
            } else {
                // In delete mode the row's holder comes from its view tag, and toggling its
                // checkbox decides whether the record joins or leaves delList.
                mFlightRecordViewHolder = (FlightRecordListViewAdapter.FlightRecordViewHolder) view
                        .getTag();
                mFlightRecordViewHolder.cb_delete_icon.toggle();
                // Example: with three records, checking two leaves delList at 2 of 3, so the label
                // still offers select; checking the third makes the sizes equal.
                if (mFlightRecordViewHolder.cb_delete_icon.isChecked()) {
                    mil_list.get(postion).setSelect(true);
                    selectCount++;
                    delList.add(mil_list.get(postion));
                } else {
                    Log.e(TAG, "--selectCount--" + selectCount);
                    mil_list.get(postion).setSelect(false);
                    // The guard keeps selectCount from dropping below zero.
                    if (selectCount > 0) {
                        selectCount--;
                        delList.remove(mil_list.get(postion));
                    }
                }
                // The label flips to "cancel select" only when every row is selected.
                if (delList.size() == mil_list.size()) {
                    isClickAllSelect = true;
                    tv_all_election.setText(getString(R.string.str_playback_cancle_select_photo));
                    Log.e(TAG, "mil_list.size()==" + mil_list.size());
                } else {
                    isClickAllSelect = false;
                    tv_all_election.setText(getString(R.string.str_playback_select_photo));
                }

                // Redraws the rows after the selection change.
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:

                // The first tap enters delete mode. The second tap deletes only when something is
                // selected, then always leaves delete mode and restores the icon.
                if (!isClickDelete) {
                    isClickDelete = true;
                    mAdapter.setDeleteFlage(true);
                    iv_delete.setImageResource(R.drawable.gallery_delete_h);
                } else {
                    if (selectCount > 0) {
                        deleteFlightRecord(); // 删除单条数据或多条数据
                        // Resets the count and the select-all state, because deleteFlightRecord
                        // has just emptied delList.
                        selectCount = 0;
                        isClickAllSelect = false;
                        tv_all_election.setText(getString(R.string.str_playback_select_photo));
                    }
                    iv_delete.setImageResource(R.drawable.gallery_delete);
                    isClickDelete = false;
                    mAdapter.setDeleteFlage(false);
                }
                break;
            case R.id.iv_return:
                onBackPressed();
                break;
            case R.id.iv_share:

                // Sharing runs only when at least one record is listed.
                if (mil_list.size() > 0) {
                    shareFiles();
                }
                break;
            case R.id.tv_all_election:
                // Select-all also turns on delete mode, so the delete icon's next tap deletes
                // every record.
                if (!isClickAllSelect) {
                    isClickAllSelect = true;
                    tv_all_election.setText(getString(R.string.str_playback_cancle_select_photo));
                    mAdapter.setDeleteFlage(true);
                    isClickDelete = true;
                    iv_delete.setImageResource(R.drawable.gallery_delete_h);
                    for (int i = 0; i < mil_list.size(); i++) {
                        mil_list.get(i).setSelect(true);
                    }
                    selectCount = mil_list.size();
                    // Rows already picked one by one are dropped first, so delList holds each
                    // row once.
                    delList.removeAll(mil_list);
                    delList.addAll(mil_list);
                    for (int i = 0; i < delList.size(); i++) {
                        Log.e(TAG, "delList=111=" + String.valueOf(delList.get(i)));
                    }
                } else {
                    // Deselect-all also leaves delete mode and restores the plain delete icon.
                    isClickAllSelect = false;
                    tv_all_election.setText(getString(R.string.str_playback_select_photo));
                    mAdapter.setDeleteFlage(false);
                    iv_delete.setImageResource(R.drawable.gallery_delete);
                    isClickDelete = false;
                    for (int i = 0; i < mil_list.size(); i++) {
                        mil_list.get(i).setSelect(false);
                    }
                    selectCount = 0;
                    // delList is empty again after this deselect.
                    delList.removeAll(mil_list);
                    for (int i = 0; i < delList.size(); i++) {
                        Log.e(TAG, "delList=22=" + String.valueOf(delList.get(i)));
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Passes delList to the DAO and ends the transaction with true whether or not the call threw.
     * It then removes the same records from mil_list by equals, clears delList and redraws the
     * list.
     */
    private void deleteFlightRecord() { // 删除
        LWMileageDao dao = new LWMileageDao(FlightRecordActivity.this);
        LWDBManager manager = LWDBManager.getInstance(FlightRecordActivity.this);
        manager.beginTransaction();
        try {
            for (int i = 0; i < delList.size(); i++) {
                Log.e(TAG, "删除飞行记录数据delList==" + i + "  " + delList.get(i).toString());
            }
            dao.delMileageList(delList);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            manager.endTransaction(true);
        }

        mil_list.removeAll(delList);
        delList.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop()");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Finishes this activity, then starts the given class with a slide transition.
     */
    private void startIntent(Class<?> CLass) {
        this.finish();
        Intent intent = new Intent();
        intent.setClass(FlightRecordActivity.this, CLass);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    /**
     * Collects the package name of every installed package and checks whether packageName is among
     * them; a null list from the package manager yields false.
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    private void shareFiles() {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        Uri imageUri = FileProvider.getUriForFile(FlightRecordActivity.this,
                "com.ixrovik.lw065.fileprovider",
                new File(databasePath.getPath())); // 传输图片或者文件 采用流的方式
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("*/*");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(shareIntent, "分享文件"));

    }
}
