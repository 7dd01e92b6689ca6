/*
 * Shows a yes/no confirmation dialog. "No" cancels it, and "yes" posts a message to the Handler
 * given by the caller. show() sizes the window to a share of the display that depends on
 * orientation. The class also has static helpers that delete a directory tree recursively.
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

import com.ixrovik.lw065.R;

import java.io.File;

public class LocationDialog extends Dialog {
    private Context context;
    private Handler handler;
    private RelativeLayout relative_reset_yes;
    private RelativeLayout relative_reset_no;
    private TextView tv_setting_word;
    private TextView tv_reset_context;
    private TextView tv_reset_no;
    private TextView tv_reset_yes;

    /**
     * The handler receives the message sent when "yes" is pressed. The context is read again in
     * show() to find the orientation.
     */
    public LocationDialog(Context context, Handler handler, int theme) {
        super(context, theme);
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init(), because init() looks up its views by id in this
        // content.
        this.setContentView(R.layout.location_dialog);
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
                    LocationDialog.this.cancel();
                    break;
                case R.id.relative_reset_yes:
                    // Only the message is sent. The dialog stays open until whoever handles the
                    // message, or "no", closes it.
                    handler.sendEmptyMessage(84);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Deletes the directory at path with everything under it. It does nothing if the path does not
     * exist or is not a directory.
     */
    public static void deleteDir(String path) {
        File dir = new File(path);
        deleteDirWihtFile(dir);
    }

    public static void deleteDirWihtFile(File dir) {
        // Null, missing or non-directory input returns at once, so a plain file is never deleted
        // here.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        // Directory contents are removed first, because File.delete fails on a directory that is
        // not empty.
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        // The result of each delete is ignored, so a failure leaves files behind without any
        // signal to the caller.
        dir.delete();// 删除目录本身
    }

    @Override
    public void show() {
        // 窗口尺寸要设置在show的后面
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Orientation is read before showing. Any orientation other than landscape or portrait
        // leaves the theme's default size.
        int orientation = context.getResources().getConfiguration().orientation;
        Display display = windowManager.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        super.show();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Example: a 1920x1080 landscape display gives 1920*0.46 = 883.2 → 883 by 1080*0.42 =
            // 453.6 → 453, since the int cast truncates.
            getWindow().setLayout((int) (outSize.x * 0.46),
                    (int) (outSize.y * 0.42));
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().setLayout((int) (outSize.x * 0.46),
                    (int) (outSize.y * 0.46));
        }
    }
}
