/*
 * Lists a fixed set of music tracks and lets the user preview one track at a time or pick a track.
 * Four parallel arrays describe each track by index: rec is passed to LWAPIManeger, bgList gives
 * the row image, names the title and times the duration. Tapping a row's play icon toggles preview
 * through isStartMusic and musicPosition, which all rows share, and the playing row's icon spins.
 * Tapping the use button passes the track to LWAPIManeger.setAAC. Both taps report to the
 * registered showMessageItemOnClickListener and can save the chosen title through ParamsConfig.
 */
package com.galnovik.multiple.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.lib.LWAPIManeger;
import com.galnovik.multiple.utils.DateUtils;
import com.galnovik.multiple.utils.ParamsConfig;
import com.ixrovik.lw065.R;

public class LWMusicAdapter extends BaseAdapter {
    private String TAG = "LWMusicAdapter";
    private final Context context;
    /**
     * rec, bgList, names and times must each be at least names.length long, because getCount
     * counts names only and each row indexes all four arrays with the same position.
     */
    private final int[] rec;
    private final int[] bgList;
    private final String[] names;
    private final int[] times;
    /**
     * True while no preview plays and false while the row at musicPosition plays. Every row's bind
     * reads it to pick its icon.
     */
    private boolean isStartMusic = true;
    /**
     * -1 means no row is previewing.
     */
    private int musicPosition = -1;
    private showMessageItemOnClickListener onClickListener;
    private String mName = null;


    /**
     * One animation instance is shared by all rows, and only the row matching musicPosition starts
     * it.
     */
    private RotateAnimation rotate;
    private LinearInterpolator lin;


    public LWMusicAdapter(Context context, int[] rec, int[] bgList, String[] names, int[] times) {
        this.context = context;
        this.rec = rec;
        this.bgList = bgList;
        this.names = names;
        this.times = times;
        initAnimation();
    }

    public void setShowMessageItemOnClickListener(showMessageItemOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    /**
     * 初始化动画
     */
    private void initAnimation() {
        // The pivot sits at half the view's own width and height, so the icon turns about its
        // centre.
        rotate = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(4000);//设置动画持续周期
        // -1 equals Animation.INFINITE, so the icon spins until clearAnimation is called.
        rotate.setRepeatCount(-1);//设置重复次数
        rotate.setFillAfter(false);//动画执行完后是否停留在执行完的状态
        rotate.setStartOffset(10);//执行前的等待时间
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int i) {
        // The item is the track title, not an index into rec.
        return names[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        MusicViewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.lw_music_adapter, null);
            holder = new MusicViewHolder();
            holder.name = (TextView) view.findViewById(R.id.music_name);
            holder.time = (TextView) view.findViewById(R.id.music_time);
            holder.useBtn = (TextView) view.findViewById(R.id.lw_music_use_btn);
            // The label language is chosen only when a row view is inflated. Recycled rows keep
            // the text set at that time.
            if (ParamsConfig.readChineseMode(context)) {
                holder.useBtn.setText("使用");
            } else {
                holder.useBtn.setText("Use");
            }

            holder.bg = (ImageView) view.findViewById(R.id.music_bg);
            holder.iv_music_play = (ImageView) view.findViewById(R.id.music_play_btn);


            view.setTag(holder);
        } else {
            holder = (MusicViewHolder) view.getTag();
        }
        holder.name.setText(names[position]);
        holder.time.setText(DateUtils.getDurationString(times[position]));
        holder.bg.setImageResource(bgList[position]);

        final MusicViewHolder finalHolder = holder;

        // A new listener is built on each bind and captures this row's position and holder,
        // replacing the one a recycled view had before. Both buttons share it and branch on the
        // view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.lw_music_use_btn) {
                    // The use branch saves the title only when a listener is registered, but
                    // setAAC below runs either way.
                    if (LWMusicAdapter.this.onClickListener != null) {
                        mName = finalHolder.name.getText().toString();
                        // It passes the current isStartMusic unchanged, because the use button
                        // does not touch preview state.
                        LWMusicAdapter.this.onClickListener.onClickMusicListViewItem(view.getId(), position, isStartMusic);
                        if (mName != null) {
                            ParamsConfig.writeMusicName(context, mName);
                        }
                        Log.e(TAG, "mName==" + mName);
                    }
                    LWAPIManeger.getInstance().setAAC("", rec[position], times[position]);
                } else if (id == R.id.music_play_btn) {
                    // There are three cases. With nothing playing, this row starts. Tapping the
                    // playing row again stops playback and resets musicPosition to -1. Tapping
                    // another row switches musicPosition and plays the new track. For example,
                    // play row 2, then tap row 4: musicPosition becomes 4 and row 4 plays. Tap row
                    // 4 again and playback stops.
                    if (isStartMusic) {
                        isStartMusic = false;
                        musicPosition = position;
                        LWAPIManeger.getInstance().playAAC("", rec[position]);
                    } else if (musicPosition == position && !isStartMusic) {
                        musicPosition = -1;
                        isStartMusic = true;
                        LWAPIManeger.getInstance().stopPlayAac();
                    } else {
                        isStartMusic = false;
                        musicPosition = position;
                        LWAPIManeger.getInstance().playAAC("", rec[position]);
                    }
                    if (LWMusicAdapter.this.onClickListener != null) {
                        // It is called after the state change, so the listener sees false when a
                        // preview has just started and true when it has just stopped.
                        LWMusicAdapter.this.onClickListener.onClickMusicListViewItem(view.getId(), position, isStartMusic);
                    }
                    mName = finalHolder.name.getText().toString();
                    if (mName != null) {
                        ParamsConfig.writeMusicName(context, mName);
                    }
                    Log.e(TAG, "mName==222==" + mName);
                }
            }
        };

        holder.useBtn.setOnClickListener(onClickListener);
        holder.iv_music_play.setOnClickListener(onClickListener);
        // Icons follow the shared state only when a row is bound. The playing row gets the pressed
        // icon and spins, while any other row gets the play icon and loses a spin left from an
        // earlier use of the recycled view.
        if (!isStartMusic && musicPosition == position) {
            holder.iv_music_play.setImageResource(R.drawable.music_center_pre);
            holder.iv_music_play.startAnimation(rotate);
        } else {
            holder.iv_music_play.setImageResource(R.drawable.mv_play);
            holder.iv_music_play.clearAnimation();
        }
        return view;
    }


    /**
     * Extending View.OnClickListener makes implementers also supply onClick, though this adapter
     * calls only onClickMusicListViewItem.
     */
    public interface showMessageItemOnClickListener extends View.OnClickListener {
        void onClickMusicListViewItem(int viewId, int itemId, boolean isStartMusic);
    }

    /**
     * Returns the last title saved by a tap, or null before any tap has set it.
     */
    public String getMusicName() {
        return mName;
    }

    public static class MusicViewHolder {
        TextView name;
        TextView time;
        TextView useBtn;
        ImageView iv_music_play;
        ImageView bg;

    }

}
