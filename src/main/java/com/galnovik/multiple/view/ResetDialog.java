/*
 * A confirmation dialog that zeroes three trim offsets on "yes" and simply closes on "no".
 * onCreate inflates the layout and wires both buttons to one click listener, and onStart puts the
 * window into immersive full screen. show() sizes the window to half the display width and 46% of
 * its height.
 */
package com.galnovik.multiple.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galnovik.multiple.utils.ParamsConfig;
import com.ixrovik.lw065.R;

public class ResetDialog extends Dialog {

    /**
     * Its application context is used for the ParamsConfig writes.
     */
    private Context context;
    private RelativeLayout relative_reset_yes, relative_reset_no;

    public ResetDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_dialog);
        init();

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Reapplied on every start, so the status and navigation bars stay hidden each time the
        // dialog reappears.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }

    /**
     * Both views must exist in reset_dialog, since the casts and setOnClickListener calls assume
     * they are found.
     */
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
                case R.id.relative_reset_yes:
                    /**
                     * 点击是则将三个微调偏移值归零
                     */
                    ParamsConfig.writeTrimOffset(context.getApplicationContext(), 1, 0);
                    ParamsConfig.writeTrimOffset(context.getApplicationContext(), 2, 0);
                    ParamsConfig.writeTrimOffset(context.getApplicationContext(), 3, 0);

                    // Offsets 1 to 3 are all written before the dialog closes.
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
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        super.show();
        // The size is applied after super.show(), once the window exists. For example, a 1920x1080
        // display gives 960x496, because 1080 × 0.46 = 496.8 is truncated.
        this.getWindow().setLayout((int) (size.x * 0.5), (int) (size.y * 0.46));

    }
}
