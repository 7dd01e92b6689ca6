/*
 * A dialog offering a version update, built from its own layout. Tapping yes runs the OnJumpWeb
 * callback when one has been set and leaves the dialog open, while tapping no cancels it. show()
 * sizes the window to a fixed share of the display size.
 */
package com.galnovik.multiple.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovik.lw065.R;

public class UpDataVersionDialog extends Dialog {

    private Context context;
    private RelativeLayout relative_reset_no;
    private RelativeLayout relative_reset_yes;
    private TextView tv_setting_word;
    private TextView tv_reset_context;
    private TextView tv_reset_no;
    private TextView tv_reset_yes;

    /**
     * Stores the context for show(); the layout is inflated only later, in onCreate.
     */
    public UpDataVersionDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updataversion_dialog);
        init();
    }


    private void init() {
        // The findViewById lookups only succeed after setContentView in onCreate has inflated the
        // layout.
        relative_reset_yes = (RelativeLayout) findViewById(R.id.relative_reset_yes);
        relative_reset_no = (RelativeLayout) findViewById(R.id.relative_reset_no);
        tv_setting_word = (TextView) findViewById(R.id.tv_setting_word);
        tv_reset_context = (TextView) findViewById(R.id.tv_reset_context);
        tv_reset_no = (TextView) findViewById(R.id.tv_reset_no);
        tv_reset_yes = (TextView) findViewById(R.id.tv_reset_yes);
        // One listener serves both areas and dispatches on the clicked view's id.
        relative_reset_yes.setOnClickListener(listener);
        relative_reset_no.setOnClickListener(listener);
    }



    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relative_reset_yes:
                    // The dialog is not closed here, so after the callback it stays visible unless
                    // the callback closes it or the user taps no.
                    if(null != mJump){
                        mJump.jumpWeb();
                    }
                    break;
                case R.id.relative_reset_no:
                    cancel();
                    break;
            }
        }
    };

    /**
     * Null until setOnJumpWeb is called, in which case yes does nothing.
     */
    private OnJumpWeb mJump = null;

    public void setOnJumpWeb(OnJumpWeb jump){
        this.mJump =jump;
    }

    public interface OnJumpWeb{
        void jumpWeb();
    }

    @Override
    public void show() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int orientation = context.getResources().getConfiguration().orientation;
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        super.show();
        // Uses 62% of the display width and 22% of its height: on a 1080x1920 display that is
        // 669x422, with the int cast truncating the fractions.
        getWindow().setLayout((int) (size.x * 0.62), (int) (size.y * 0.22));
    }

}
