/*
 * Plays a video file in a VideoView with a play/pause button, a seek bar measured in milliseconds
 * and an "elapsed/total" time label. onCreate calls two overridable hooks: initView for the layout
 * and view ids, and videoPath for the file. open then checks the file, wires the prepare,
 * completion and seek listeners, and starts playing. While the video plays, a runnable on the main
 * handler redraws the bar and time. play, pause, onPause and onDestroy add or remove that runnable
 * so it does not keep running for a paused or closed player.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ixrovik.lw065.R;

import java.io.File;

/**
 * Plays the local video file named by the "video_name" extra: play/pause, seek bar, time, title, back.
 * ReplayActivity plays a card recording on the same screen.
 */
public class PlayerActivity3 extends Activity implements View.OnClickListener {
    private VideoView videoView;
    private ImageView playBtn;
    private SeekBar seekBar;
    private TextView tv_time;
    private TextView tv_title;
    /**
     * The handler is created on the main thread during construction, so progressRunnable runs on
     * the UI thread and may touch the views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Must run after initView, because open uses tv_title, seekBar and playBtn, which initView
        // looks up.
        open(videoPath());
    }

    /**
     * Subclasses override this and videoPath to reuse the player with another layout and another
     * source.
     */
    protected void initView() {
        setContentView(R.layout.activity_player);
        initView(R.id.videoView, R.id.seekbar_player_play, R.id.tv_player_bottom_time, R.id.tv_player_top_title);
    }

    /**
     * Returns null when the extra is absent; open then shows the missing-file toast.
     */
    protected String videoPath() {
        return getIntent().getStringExtra("video_name");
    }

    /**
     * Looks up the player's views by the ids of the screen's layout; back and play/pause share
     * their ids across the player layouts.
     */
    protected void initView(int videoId, int seekBarId, int timeId, int titleId) {
        videoView = (VideoView) findViewById(videoId);
        seekBar = (SeekBar) findViewById(seekBarId);
        tv_time = (TextView) findViewById(timeId);
        tv_title = (TextView) findViewById(titleId);
        playBtn = (ImageView) findViewById(R.id.iv_player_play);
        findViewById(R.id.iv_back).setOnClickListener(this);
        playBtn.setOnClickListener(this);
    }

    private void open(String path) {
        // A null path, a missing file or a directory all end here. The screen stays up with no
        // video and no listeners set.
        if (path == null || !new File(path).isFile()) {
            Toast.makeText(this, getString(R.string.player_file_missing), Toast.LENGTH_LONG).show();
            return;
        }
        tv_title.setText(new File(path).getName());
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The bar's range is the video length in milliseconds, so any progress value is a
                // position seekTo takes directly. For example, a 90 s clip gives a max of 90000.
                seekBar.setMax(videoView.getDuration());
                showProgress();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playBtn.setImageResource(R.drawable.player_play);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek the video. setProgress in showProgress also triggers this
                // listener, and skipping those calls keeps the video from seeking to where it
                // already is.
                if (fromUser) {
                    videoView.seekTo(progress);
                    showProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        videoView.setVideoPath(path);
        // Starts before preparation finishes; VideoView holds the start until the file is ready.
        play();
    }

    private void play() {
        videoView.start();
        playBtn.setImageResource(R.drawable.player_pause);
        handler.post(progressRunnable);
    }

    private void pause() {
        videoView.pause();
        playBtn.setImageResource(R.drawable.player_play);
        handler.removeCallbacks(progressRunnable);
    }

    // Moves the bar and the time along twice a second while playing.
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            showProgress();
            // Stops rescheduling once playback has paused or ended, so after completion the loop
            // ends by itself.
            if (videoView.isPlaying()) {
                handler.postDelayed(this, 500);
            }
        }
    };

    private void showProgress() {
        int position = videoView.getCurrentPosition();
        seekBar.setProgress(position);
        tv_time.setText(formatTime(position) + "/" + formatTime(videoView.getDuration()));
    }

    /** Milliseconds as "mm:ss". */
    private static String formatTime(int ms) {
        // Negative positions show as 00:00. For example, 125000 ms gives 125 s, which shows as
        // "02:05". Minutes do not roll over into hours, so 3725 s reads "62:05".
        int sec = Math.max(ms, 0) / 1000;
        return String.format("%02d:%02d", sec / 60, sec % 60);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_player_play:
                if (videoView.isPlaying()) {
                    pause();
                } else {
                    play();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only when the video is playing, so the button icon is left alone otherwise. The
        // user presses play to resume.
        if (videoView.isPlaying()) {
            pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued tick so none runs after stopPlayback releases the player.
        handler.removeCallbacks(progressRunnable);
        videoView.stopPlayback();
    }
}
