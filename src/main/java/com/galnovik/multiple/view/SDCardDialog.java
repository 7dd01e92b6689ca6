/*
 * A three-choice dialog (play, delete, transfer) that passes the chosen action to a
 * ShowVideoPlayDialog callback as type 1, 2 or 3 and then closes. setOnStartVideoPlayDialog
 * registers the callback, onCreate inflates the layout and wires the three buttons to one
 * listener, and show() sizes the window from the display and current orientation.
 */
package com.galnovik.multiple.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ixrovik.lw065.R;

public class SDCardDialog extends Dialog {
    private Context context;
    private RelativeLayout relative_delete, relative_play, re_transfer;
    private String TAG = "SDCardDialog";
    /**
     * Holds the last chosen action: 0 until a button is pressed with a callback set, then 1 play,
     * 2 delete or 3 transfer.
     */
    private int type = 0;



    public SDCardDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Optional; without a callback, every button only closes the dialog.
     */
    public void  setOnStartVideoPlayDialog(ShowVideoPlayDialog mPlayDialog){
        this.mPalyDialog=mPlayDialog;
    }
    private ShowVideoPlayDialog mPalyDialog=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdcardplay_dialog);
        init();

    }

    private void init() {
        relative_play = (RelativeLayout) findViewById(R.id.relative_play);
        relative_delete = (RelativeLayout) findViewById(R.id.relative_delete);
        re_transfer = (RelativeLayout) findViewById(R.id.re_transfer);
        relative_play.setOnClickListener(listener);
        relative_delete.setOnClickListener(listener);
        re_transfer.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each case closes the dialog whether or not a callback was registered.
            switch (v.getId()) {
                case R.id.relative_play:
                    if (mPalyDialog != null) {
                        type=1;
                        mPalyDialog.showPlayDialog(type);
                    }
                    cancel();
                    break;
                case R.id.relative_delete:
                    if (mPalyDialog != null) {
                        type = 2;

                        mPalyDialog.showPlayDialog(type);
                    }
                    cancel();
                    break;
                case R.id.re_transfer:
                    if (mPalyDialog != null) {
                        type=3;
                        mPalyDialog.showPlayDialog(type);
                    }
                    cancel();

                    break;
            }

        }
    };

    @Override
    public void show() {
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Read before showing, so the layout matches the orientation at the time of the call.
        int orientation= context.getResources().getConfiguration().orientation;
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        super.show();
        if (orientation== Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape on 1920x1080 gives 768x410.
            this.getWindow().setLayout((int) (size.x * 0.4), (int) (size.y * 0.38));
        } else if (orientation== Configuration.ORIENTATION_PORTRAIT) {
            // Width and height axes are swapped, so portrait 1080x1920 also gives 768x410 and the
            // dialog keeps its landscape size. With an undefined orientation, neither branch runs
            // and the theme's default size is kept.
            this.getWindow().setLayout((int) (size.y * 0.4), (int) (size.x * 0.38));

        }
    }

    /**
     * Receives 1 for play, 2 for delete and 3 for transfer.
     */
    public interface  ShowVideoPlayDialog{
         void showPlayDialog(int type);
    }
}
