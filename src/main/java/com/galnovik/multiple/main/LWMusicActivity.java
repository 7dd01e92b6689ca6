/*
 * Shows a horizontally scrolling list of bundled tracks and lets four category tabs swap which
 * tracks are listed. Every list is built from four parallel arrays (raw audio resource, background
 * drawable, title, duration) handed to a fresh LWMusicAdapter, with this activity registered as
 * the item click listener. Titles and tab labels come in Chinese or English, chosen by
 * ParamsConfig.readChineseMode. Leaving through the back key or the back image calls
 * LWAPIManeger.stopPlayAac, while the item's use button stops playback only when the adapter
 * reports it is not playing.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.lib.LWAPIManeger;
import com.galnovik.multiple.adapter.HorizontalListView;
import com.galnovik.multiple.adapter.LWMusicAdapter;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.utils.ParamsConfig;
import com.ixrovik.lw065.R;

/**
 * Description : 音乐播放界面
 */
public class LWMusicActivity extends Activity implements View.OnClickListener, LWMusicAdapter.showMessageItemOnClickListener {
    private ImageView backImg;
    private TextView hotBtn, movieBtn, jazzBtn, onlineBtn;
    private TextView tv_music_title;
    private HorizontalListView listView;
    /**
     * Parallel arrays for the initial list: index i of each describes the same track, so all four
     * must keep the same length, nine here.
     */
    private String names[];
    private int times[];
    private int recs[];
    private int bgs[];
    /**
     * Only the adapter built at creation; a tab tap installs a new adapter on listView without
     * updating this field.
     */
    private LWMusicAdapter hotAdapter;
    private String TAG = "LWMusicActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there looks inside
        // it.
        setContentView(R.layout.lw_music_activity);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG,"生命周期====onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared static flag on Applications is set to true on every pause; nothing here
        // resets it.
        Applications.isMusicActivity = true;
        Log.e(TAG,"生命周期====onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG,"生命周期====onPause()");
    }

    private void initView() {
        backImg = (ImageView) findViewById(R.id.play_back);
        backImg.setOnClickListener(this);
        listView = (HorizontalListView) findViewById(R.id.lw_music_listview);
        // The language is read again by each tab method, so titles follow the setting that is
        // current when a tab is tapped.
        if (ParamsConfig.readChineseMode(this)) {
            names = new String[]{"海藻舞", "handclap", "爱的故事上集", "feded", "不仅仅是喜欢你", "远走高飞", "最美的期待", "爱与痛的边缘", "despactio"};
        } else {
            names = new String[]{"music1", "handclap", "music2", "feded", "music3", "music4", "music5", "music6", "despactio"};
        }

        // The durations mirror the s15, s20 and s30 prefixes of the matching raw resource names.
        // The trailing comma is legal Java and adds no element.
        times = new int[]{15, 15, 20, 20, 20, 20, 20, 30, 15, };
        recs = new int[]{R.raw.s15_haicaowu, R.raw.s15_handclap, R.raw.s20_aidegushishangji, R.raw.s20_faded, R.raw.s20_not_only_like,
                R.raw.s20_yuanzougaofei, R.raw.s20_zuimeideqidai, R.raw.s30_aiyutongdebianyuan, R.raw.s15_despacito};
        // The backgrounds alternate by index: even positions use music_10 and odd positions use
        // music_11.
        bgs = new int[]{R.drawable.music_10, R.drawable.music_11, R.drawable.music_10, R.drawable.music_11,
                R.drawable.music_10, R.drawable.music_11, R.drawable.music_10, R.drawable.music_11, R.drawable.music_10};
        hotAdapter = new LWMusicAdapter(this, recs, bgs, names, times);
        listView.setAdapter(hotAdapter);
        hotAdapter.setShowMessageItemOnClickListener(this);
        hotBtn = (TextView) findViewById(R.id.lw_music_hot_btn);
        hotBtn.setOnClickListener(this);
        movieBtn = (TextView) findViewById(R.id.lw_music_movie_btn);
        movieBtn.setOnClickListener(this);
        jazzBtn = (TextView) findViewById(R.id.lw_music_jazz_btn);
        jazzBtn.setOnClickListener(this);
        onlineBtn = (TextView) findViewById(R.id.lw_music_online_btn);
        onlineBtn.setOnClickListener(this);
        tv_music_title = (TextView) findViewById(R.id.tv_music_title);
        // This call needs the four tab views and the title view assigned above, or it would
        // dereference null.
        setLanguage();
    }

    /**
     * Sets the tab labels and the list title from the same language flag that chose the track
     * titles.
     */
    private void setLanguage() {
        if (ParamsConfig.readChineseMode(this)) {
            hotBtn.setText("热门");
            movieBtn.setText("电影");
            jazzBtn.setText("爵士");
            onlineBtn.setText("在线");
            tv_music_title.setText("选择音乐");
        } else {
            hotBtn.setText("Hot");
            movieBtn.setText("Movie");
            jazzBtn.setText("Jazz");
            onlineBtn.setText("On Line");
            tv_music_title.setText("Music List");
        }
    }
    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity, and playback is then stopped
        // explicitly.
        super.onBackPressed();
        LWAPIManeger.getInstance().stopPlayAac();
    }

    @Override
    public void onClickMusicListViewItem(int id, int position, boolean isPlayMusicState) {
        Log.e(TAG,"position===="+position);
        switch (id) {
            case R.id.lw_music_use_btn:
                if(!isPlayMusicState){
                    LWAPIManeger.getInstance().stopPlayAac();
                    Log.e(TAG,"isPlayMusicState="+isPlayMusicState);
                }
                this.finish();
                break;
            case R.id.music_play_btn:
                ((LWMusicAdapter) listView.getAdapter()).notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back image: the activity is finished first and playback is stopped right after.
            case R.id.play_back:
                this.finish();
                LWAPIManeger.getInstance().stopPlayAac();
                break;
            // Each tab rebuilds the list, then highlights its own label.
            case R.id.lw_music_hot_btn:
                hotList();
                setSelView(hotBtn);
                break;
            case R.id.lw_music_movie_btn:
                movieList();
                setSelView(movieBtn);
                break;
            case R.id.lw_music_jazz_btn:
                jazzList();
                setSelView(jazzBtn);
                break;
            case R.id.lw_music_online_btn:
                onlineList();
                setSelView(onlineBtn);
                break;
            default:
                break;
        }
    }

    /**
     * Resets all four tabs to white, then paints the passed view yellow, so exactly one tab stays
     * highlighted when it is one of the four.
     */
    public void setSelView(TextView view) {
        hotBtn.setTextColor(getResources().getColor(R.color.white));
        movieBtn.setTextColor(getResources().getColor(R.color.white));
        jazzBtn.setTextColor(getResources().getColor(R.color.white));
        onlineBtn.setTextColor(getResources().getColor(R.color.white));
        view.setTextColor(getResources().getColor(R.color.yellow));
    }

    /**
     * Rebuilds the same nine tracks that initView shows, with a new adapter each call.
     */
    public void hotList() {
        String[] name;

        if (ParamsConfig.readChineseMode(this)) {
            name = new String[]{"海藻舞", "handclap", "爱的故事上集", "feded", "不仅仅是喜欢你", "远走高飞", "最美的期待", "爱与痛的边缘", "despactio"};
        } else {
            name = new String[]{"music1", "handclap", "music2", "feded", "music3", "music4", "music5", "music6", "despactio"};
        }

        int[] rec = new int[]{R.raw.s15_haicaowu, R.raw.s15_handclap, R.raw.s20_aidegushishangji, R.raw.s20_faded, R.raw.s20_not_only_like,
                R.raw.s20_yuanzougaofei, R.raw.s20_zuimeideqidai, R.raw.s30_aiyutongdebianyuan, R.raw.s15_despacito};
        int[] bg = new int[]{R.drawable.music_10, R.drawable.music_11, R.drawable.music_10, R.drawable.music_11,
                R.drawable.music_10, R.drawable.music_11, R.drawable.music_10, R.drawable.music_11, R.drawable.music_10};
        int[] time = new int[]{15, 15, 20, 20, 20, 20, 20, 30, 15, };
        LWMusicAdapter adapter = new LWMusicAdapter(this, rec, bg, name, time);
        listView.setAdapter(adapter);
        adapter.setShowMessageItemOnClickListener(this);
    }

    /**
     * Uses the first three tracks of the full list. The trailing commas still give arrays of
     * length 3.
     */
    public void movieList() {
        String[] name;
        if (ParamsConfig.readChineseMode(this)) {
            name = new String[]{"海藻舞", "handclap", "爱的故事上集"};
        } else {
            name = new String[]{"music1", "handclap", "music2"};
        }
        int[] time = new int[]{15, 15, 20,};
        int[] rec = new int[]{R.raw.s15_haicaowu, R.raw.s15_handclap, R.raw.s20_aidegushishangji,};
        int[] bg = new int[]{R.drawable.music_10, R.drawable.music_11, R.drawable.music_10,};
        LWMusicAdapter adapter = new LWMusicAdapter(this, rec, bg, name, time);
        listView.setAdapter(adapter);
        adapter.setShowMessageItemOnClickListener(this);
    }


    /**
     * Uses the first four tracks of the full list.
     */
    public void jazzList() {
        String[] name;
        if (ParamsConfig.readChineseMode(this)) {
            name = new String[]{"海藻舞", "handclap", "爱的故事上集", "feded"};
        } else {
            name = new String[]{"music1", "handclap", "music2", "feded"};
        }
        int[] time = new int[]{15, 15, 20, 20};
        int[] rec = new int[]{R.raw.s15_haicaowu, R.raw.s15_handclap, R.raw.s20_aidegushishangji, R.raw.s20_faded};
        int[] bg = new int[]{R.drawable.music_10, R.drawable.music_11, R.drawable.music_10, R.drawable.music_11};
        LWMusicAdapter adapter = new LWMusicAdapter(this, rec, bg, name, time);
        listView.setAdapter(adapter);
        adapter.setShowMessageItemOnClickListener(this);
    }

    /**
     * Uses the first five tracks of the full list.
     */
    public void onlineList() {
        String[] name;
        if (ParamsConfig.readChineseMode(this)) {
            name = new String[]{"海藻舞", "handclap", "爱的故事上集", "feded", "不仅仅是喜欢你"};
        } else {
            name = new String[]{"music1", "handclap", "music2", "feded", "music3"};
        }
        int[] time = new int[]{15, 15, 20, 20, 20};
        int[] rec = new int[]{R.raw.s15_haicaowu, R.raw.s15_handclap, R.raw.s20_aidegushishangji, R.raw.s20_faded, R.raw.s20_not_only_like};
        int[] bg = new int[]{R.drawable.music_10, R.drawable.music_11, R.drawable.music_10, R.drawable.music_11, R.drawable.music_10};
        LWMusicAdapter adapter = new LWMusicAdapter(this, rec, bg, name, time);
        listView.setAdapter(adapter);
        adapter.setShowMessageItemOnClickListener(this);
    }
}
