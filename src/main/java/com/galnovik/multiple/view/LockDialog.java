/*
 * Shows a yes/no dialog. "Yes" writes an unlock request into FlyCtrl's shared control parameters
 * and closes the dialog. "No" only closes it. show() sizes the window from the display size, with
 * a different formula per orientation.
 */
package com.galnovik.multiple.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.lib.FlyCtrl;
import com.ixrovik.lw065.R;

public class LockDialog extends Dialog {
    private Context context;
    private Handler handler;
    private RelativeLayout relative_reset_yes;
    private RelativeLayout relative_reset_no;
    private TextView tv_setting_word;
    private TextView tv_reset_context;
    private TextView tv_reset_no;
    private TextView tv_reset_yes;

    /**
     * The handler is stored but is not used by the click handling here.
     */
    public LockDialog(Context context, Handler handler, int theme) {
        super(context, theme);
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set before init(), so its findViewById lookups resolve.
        this.setContentView(R.layout.lock_dialog);
        init();
    }

    private void init() {
        relative_reset_yes = (RelativeLayout) findViewById(R.id.relative_reset_yes);
        relative_reset_no = (RelativeLayout) findViewById(R.id.relative_reset_no);
        tv_setting_word = (TextView) findViewById(R.id.tv_setting_word);
        tv_reset_context = (TextView) findViewById(R.id.tv_reset_context);
        tv_reset_no = (TextView) findViewById(R.id.tv_reset_no);
        tv_reset_yes = (TextView) findViewById(R.id.tv_reset_yes);

        relative_reset_yes.setOnClickListener(listener);
        relative_reset_no.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relative_reset_no:
                    LockDialog.this.cancel();
                    break;
                case R.id.relative_reset_yes:
                    // The timestamp is written before the unlock flag on the same static object
                    // shared through FlyCtrl. The dialog then closes with no confirmation back.
                    FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();

                    FlyCtrl.mLWUartProtolBean.mControlPara.unlock = 1;

                    LockDialog.this.cancel();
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
        int orientation = context.getResources().getConfiguration().orientation;
        Display display = windowManager.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        super.show();
        // Landscape uses 46% of the display width and 42% of its height.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout((int) (outSize.x * 0.46),
                    (int) (outSize.y * 0.42));
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the width comes from the display height and the height from the display
            // width. For example, 1080x1920 gives 1920*0.4 = 768 wide by 1080*0.36 = 388.8 → 388
            // high.
            getWindow().setLayout((int) (outSize.y * 0.4),
                    (int) (outSize.x * 0.36));
        }
    }
}
