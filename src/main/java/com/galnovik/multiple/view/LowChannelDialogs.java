/*
 * Shows a notice dialog whose two buttons both just cancel it. show() sizes the window to 46% of
 * the display in each dimension, in any orientation.
 */
package com.galnovik.multiple.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ixrovik.lw065.R;

public class LowChannelDialogs extends Dialog {
    private Context context;

    private RelativeLayout relative_reset_yes;
    private RelativeLayout relative_reset_no;
    private Handler handler;

    /**
     * Takes no Handler, so the dialog cannot report which button was pressed.
     */
    public LowChannelDialogs(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before init() looks up the buttons by id.
        this.setContentView(R.layout.low_channel_dialog);
        init();
    }

    private void init() {
        relative_reset_yes = (RelativeLayout) findViewById(R.id.relative_reset_yes);
        relative_reset_no = (RelativeLayout) findViewById(R.id.relative_reset_no);

        relative_reset_yes.setOnClickListener(listener);
        relative_reset_no.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // "No" and "yes" behave the same: each closes the dialog and nothing else.
                case R.id.relative_reset_no:
                    LowChannelDialogs.this.cancel();
                    break;
                case R.id.relative_reset_yes:
                    LowChannelDialogs.this.cancel();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void show() {
        // 窗口尺寸要设置在show的后面
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        // The size is applied after super.show(). Example: a 1920x1080 display gives 883 by 496
        // after truncation.
        super.show();

        getWindow().setLayout((int) (outSize.x * 0.46),
                (int) (outSize.y * 0.46));
    }
}
