/*
 * Lists the recordings on the drone's SD card in a grid and, through SDCardDialog, lets the user
 * play, delete or download the tapped one. The card's list is fetched once in onCreate into
 * PlaybackActivityOther.videoLists, and its paths are copied into sd_card_lists, so both share
 * indices. A download runs on one thread while a second thread polls the byte counts. Both threads
 * post to a main-thread Handler that drives the progress dialog, and the volatile isStop flag ends
 * the polling.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.galnovik.lib.GalnovikLib;
import com.galnovik.lib.LWAPIManeger;
import com.galnovik.lib.RecList;
import com.galnovik.multiple.adapter.SdcardVideosAdapter;
import com.galnovik.multiple.view.SDCardDialog;
import com.ixrovik.lw065.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The videos on the drone's SD card: tap one for play / delete / download (SDCardDialog), as the
 * album's card page does. Downloads go to DCIM/EpicVideos.
 */
public class CardVideoActivity extends Activity implements SDCardDialog.ShowVideoPlayDialog {
    private GridView gd_Videos;
    private SdcardVideosAdapter mSdAdapter;
    private SDCardDialog mSDCardDialog;
    private ProgressDialog mProgressDialog;
    /**
     * Holds paths in the same order as PlaybackActivityOther.videoLists, so a grid position
     * indexes both.
     */
    private List<String> sd_card_lists = new ArrayList<String>();
    /**
     * Set on each tap before the dialog shows, then read by showPlayDialog.
     */
    private int selectedPosition = 0;
    /**
     * Shared by the two download threads; it is volatile so the poller sees the download thread's
     * write.
     */
    private volatile boolean isStop = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardvideo);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSDCardDialog = new SDCardDialog(this, R.style.PopDialog22);
        mSDCardDialog.setOnStartVideoPlayDialog(this);
        mSDCardDialog.setCanceledOnTouchOutside(true);

        // The replay screen reads the card's recordings from the album's shared array.
        PlaybackActivityOther.videoLists = GalnovikLib.LW93GetRecList();
        for (RecList rec : PlaybackActivityOther.videoLists) {
            sd_card_lists.add(rec.path);
        }
        gd_Videos = (GridView) findViewById(R.id.gd_sdcardvideo_Videos);
        mSdAdapter = new SdcardVideosAdapter(this, sd_card_lists, gd_Videos);
        gd_Videos.setAdapter(mSdAdapter);
        gd_Videos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                mSDCardDialog.show();
            }
        });
    }

    /**
     * 1 play (the downloaded copy when there is one, else the card's replay), 2 delete from the
     * card, 3 download with progress.
     */
    @Override
    public void showPlayDialog(int type) {
        String recName = sd_card_lists.get(selectedPosition);
        if (type == 1) {
            // substring keeps the leading slash, so a card path such as /rec/clip01.mp4 becomes
            // clip01.mp4 inside the EpicVideos folder, the local copy this looks for.
            String filePath = videoDir() + recName.substring(recName.lastIndexOf('/'));
            if (new File(filePath).exists()) {
                Intent intent = new Intent(this, PlayerActivity3.class);
                intent.putExtra("video_name", filePath);
                startActivity(intent);
            } else {
                // The video link is shut down before the replay screen opens; that screen gets
                // only the list position and reads the entry from the shared array.
                LWAPIManeger.getInstance().unInit();
                Intent intent = new Intent(this, ReplayActivity.class);
                intent.putExtra("position", selectedPosition);
                startActivity(intent);
            }
        } else if (type == 2) {
            // A return of 0 is taken as success; any other value leaves both lists untouched and
            // shows the toast.
            if (GalnovikLib.LW93SendDeleteFile(recName) == 0) {
                // Arrays.asList is fixed-size, so the entries are copied into an ArrayList to
                // allow remove.
                List<RecList> recs = new ArrayList<RecList>(Arrays.asList(PlaybackActivityOther.videoLists));
                recs.remove(selectedPosition);
                PlaybackActivityOther.videoLists = recs.toArray(new RecList[0]);
                sd_card_lists.remove(selectedPosition);
                mSdAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, getString(R.string.str_sdcardvideo_file_notexist), Toast.LENGTH_LONG).show();
            }
        } else if (type == 3) {
            download(recName);
        }
    }

    private static String videoDir() {
        return Environment.getExternalStorageDirectory().toString() + "/DCIM/EpicVideos";
    }

    private void download(final String recName) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle("Downloading...");
        mProgressDialog.setMax(100);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Back stops the copy; the download thread then reports the failure.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                GalnovikLib.LW93StopDownloadFile();
                Toast.makeText(CardVideoActivity.this, getString(R.string.str_sdcardvideo_cancel_download), Toast.LENGTH_LONG).show();
            }
        });
        mProgressDialog.show();
        // Cleared before either thread starts, so the poller's loop runs from its first check.
        isStop = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(videoDir());
                dir.mkdirs();
                // Returns only when the copy ends or is stopped; its string, the saved path or
                // null, goes to the handler as message 1.
                String result = GalnovikLib.LW93StartDownloadFile(dir.getAbsolutePath(), recName, 1);
                // Set before posting, so the poller leaves its loop after at most one more 200 ms
                // sleep.
                isStop = true;
                handler.obtainMessage(1, result).sendToTarget();
            }
        }).start();
        // Polls the received share every 200 ms while the copy runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!isStop) {
                    int fileSize = GalnovikLib.getDownloadFileSize();
                    int recvSize = GalnovikLib.getDownloadRecvSize();
                    if (recvSize > 0) {
                        // Float division avoids integer truncation to 0: 512000 of 2048000 bytes
                        // gives 0.25, sent as 25 in arg1. Nothing is sent until some bytes have
                        // arrived.
                        handler.obtainMessage(0, (int) ((float) recvSize / fileSize * 100), 0).sendToTarget();
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        // An interrupt ends the polling at once.
                        return;
                    }
                }
            }
        }).start();
    }

    /**
     * 0: download progress in arg1 (percent); 1: download done, obj the saved path or null.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The Handler is built in a field initializer on the main thread and binds to its
            // looper, so both kinds of message touch the dialog only there.
            if (msg.what == 0) {
                mProgressDialog.setProgress(msg.arg1);
            } else if (msg.what == 1) {
                String result = (String) msg.obj;
                if (result != null) {
                    // Progress is set to 100 before closing, since the last poll may have reported
                    // less.
                    mProgressDialog.setProgress(100);
                    mProgressDialog.dismiss();
                    Toast.makeText(CardVideoActivity.this, getString(R.string.str_sdcardvideo_download_ok), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(result)));
                    sendBroadcast(intent);
                } else if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    Toast.makeText(CardVideoActivity.this, getString(R.string.str_sdcardvideo_download_fail), Toast.LENGTH_LONG).show();
                }
            }
            return true;
        }
    });
}
