/*
 * Shows the elapsed recording time as MM:SS in a TextView while recording runs. A java.util.Timer
 * fires every 500 ms, and each tick posts setTime() to the Activity's UI thread. setTime() adds a
 * second to the counter only when the wall-clock second has changed. startShowTimer() begins the
 * ticks, and clearTime() resets the display and stops them.
 */
package com.galnovik.multiple.utils;

import android.app.Activity;
import android.text.format.Time;
import android.widget.TextView;

import com.galnovik.lib.FlyCtrl;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description：处理视频录制时的时间显示
 *
 */
public class RecordTimer {
    private Activity mActivity;
    private TextView mTextView;
    private ShowTimerTask showTimerTask;
    private Timer showTimer;
    /**
     * second holds the last wall-clock second seen; recTime counts the elapsed seconds shown.
     */
    private int second;
    private int recTime;
    private int stream_type;

    public RecordTimer(Activity mActivity, TextView mTextView) {
        this.mActivity = mActivity;
        this.mTextView = mTextView;
        showTimer = new Timer();

    }

    public void setStreamType(int stream_type) {
        this.stream_type = stream_type;
    }

    private class ShowTimerTask extends TimerTask {

        @Override
        public void run() {
            // The task runs on the Timer's background thread, so the TextView update is posted to
            // the UI thread.
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    setTime();
                }
            });
        }
    }

    private void setTime() {
        Time t = new Time();
        t.setToNow();
        int sec = t.second;
        // Sampling every 500 ms sees each clock second about twice, so counting only changes makes
        // recTime grow about once per second.
        if (second != sec) {
            second = sec;

            recTime = recTime + 1;
            int hour = recTime / 3600;
            int minute = (recTime % 3600) / 60;
            int seconds = recTime % 60;
            // Only minutes within the hour are shown: recTime 3725 displays 02:05.
            mTextView.setText(String.format("%02d", minute) + ":"
                    + String.format("%02d", seconds));
            // Each counted second sets the shared FlyCtrl recording flag to 1.
            FlyCtrl.mLWUartProtolBean.mControlPara.recording = 1;
        }
    }

    /**
     * After this, startShowTimer() must be called again to resume counting from zero.
     */
    public void clearTime() {
        second = 0;
        mTextView.setText("00:00");
        second = 0;
        recTime = 0;
        cancelShowTimer();
    }

    /**
     * 停止显示计时
     */
    public void cancelShowTimer() {
        if (null != showTimer && null != showTimerTask) {
            showTimerTask.cancel();
        }
        showTimer.cancel();
    }

    /**
     * 开始显示计时
     */
    public void startShowTimer() {
        // A task can be scheduled only once, so any running task is cancelled and a fresh one is
        // created before scheduling; a cancelled Timer cannot schedule either, so it is renewed.
        if (null != showTimer && null != showTimerTask) {
            showTimerTask.cancel();
        }
        showTimer.cancel();
        showTimer = new Timer();
        showTimerTask = new ShowTimerTask();
        // 参数：
        // 500，延时0.5秒后执行。
        // 500，每隔0.5秒执行1次task
        showTimer.schedule(showTimerTask, 500, 500);
    }

}
