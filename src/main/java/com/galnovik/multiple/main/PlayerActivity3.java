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
 */
public class PlayerActivity3 extends Activity implements View.OnClickListener {
    private VideoView videoView;
    private ImageView playBtn;
    private SeekBar seekBar;
    private TextView tv_time;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        videoView = (VideoView) findViewById(R.id.videoView);
        playBtn = (ImageView) findViewById(R.id.iv_player_play);
        seekBar = (SeekBar) findViewById(R.id.seekbar_player_play);
        tv_time = (TextView) findViewById(R.id.tv_player_bottom_time);
        TextView tv_title = (TextView) findViewById(R.id.tv_player_top_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        playBtn.setOnClickListener(this);

        String path = getIntent().getStringExtra("video_name");
        if (path == null || !new File(path).isFile()) {
            Toast.makeText(this, getString(R.string.player_file_missing), Toast.LENGTH_LONG).show();
            return;
        }
        tv_title.setText(new File(path).getName());
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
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
        if (videoView.isPlaying()) {
            pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(progressRunnable);
        videoView.stopPlayback();
    }
}
