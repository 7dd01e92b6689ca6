/*
 * A yes/no confirmation dialog inflated from a layout. Tapping yes posts message 70 to the Handler
 * passed in at construction and then closes the dialog; tapping no only closes it. show() sizes
 * the window as a fraction of the display size, and the fractions depend on the current
 * orientation.
 */
package com.galnovik.multiple.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ixrovik.lw065.R;

public class TransferSDVideoDialog extends Dialog {

    /**
     * Kept so show() can read the current orientation from its resources.
     */
    private Context context;
    private Handler handler;
    private RelativeLayout relative_reset_no;
    private RelativeLayout relative_reset_yes;

    public TransferSDVideoDialog(Context context, Handler handler, int theme) {
        super(context, theme);
        this.context = context;
        // The yes branch calls this Handler without a null check, so callers must pass a non-null
        // Handler.
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfersdvideo_dialog);
        init();
    }


    private void init() {
        relative_reset_yes = (RelativeLayout) findViewById(R.id.relative_reset_yes);
        relative_reset_no = (RelativeLayout) findViewById(R.id.relative_reset_no);
        // Both areas share one listener, which tells them apart by view id.
        relative_reset_yes.setOnClickListener(listener);
        relative_reset_no.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relative_reset_yes:
                    // Posts message 70 to the caller's Handler, then closes the dialog.
                    handler.sendEmptyMessage(70);
                    cancel();
                    break;
                case R.id.relative_reset_no:
                    cancel();
                    break;
            }
        }
    };


    @Override
    public void show() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int orientation = context.getResources().getConfiguration().orientation;
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        // Because the size is set after super.show(), it replaces whatever size the layout and
        // theme produced.
        super.show();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // On a 1920x1080 landscape display this gives 960x496. In portrait, a 1080x1920
            // display also gives 960x496, since the axes are taken from the other dimension. Any
            // other orientation value leaves the size unchanged.
            getWindow().setLayout((int) (size.x * 0.5), (int) (size.y * 0.46));
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().setLayout((int) (size.y * 0.5), (int) (size.x * 0.46));
        }
    }

}
