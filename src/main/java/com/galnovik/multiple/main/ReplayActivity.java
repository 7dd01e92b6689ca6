package com.galnovik.multiple.main;

import com.galnovik.lib.GalnovikLib;
import com.galnovik.lib.LWAPIManeger;
import com.ixrovik.lw065.R;

/**
 * Plays the card recording PlaybackActivityOther.videoLists["position"] through the drone's replay,
 * and starts the live video again on leaving (the album stopped it before opening this screen).
 */
public class ReplayActivity extends PlayerActivity3 {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_replay);
        initView(R.id.replaySurfaceView, R.id.seekbar_replay_play, R.id.txt_replay_bottom_time, R.id.txt_replay_top_title);
    }

    @Override
    protected String videoPath() {
        int position = getIntent().getIntExtra("position", 0);
        // "position" indexes the card list. The path returned by the replay start is what gets
        // played; a null return ends in the missing-file toast.
        return GalnovikLib.LW93StartReplay(PlaybackActivityOther.videoLists[position].path);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the superclass has stopped the replay playback.
        restartLiveVideo();
    }

    protected void restartLiveVideo() {
        LWAPIManeger.getInstance().init(GalnovikLib.HD_flag);
    }
}
