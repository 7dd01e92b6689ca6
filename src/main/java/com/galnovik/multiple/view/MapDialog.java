/*
 * Shows a dialog at the bottom of the screen that offers a button for each of three map apps, plus
 * a cancel button. init() hides each app button whose package is not installed. A tap on an app
 * button reports a type code to the registered OnMapTypelistener, then closes the dialog. show()
 * stretches the window to full width at the bottom with content height.
 */
package com.galnovik.multiple.view;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ixrovik.lw065.R;

import java.util.ArrayList;
import java.util.List;

public class MapDialog extends Dialog {
    private Context context;
    private Button baidu_map;
    private Button gaode_map;
    private Button google_map;
    private Button cancle_map;
    private Handler handler;
    /**
     * Optional receiver for the chosen map type. It may stay null, and a choice then just closes
     * the dialog.
     */
    private OnMapTypelistener mLis;

    public void setOnMapTypelistener(OnMapTypelistener l) {
        this.mLis = l;
    }


    /**
     * Receives 1, 2 or 3 for the first, second or third map button, in the order the click handler
     * checks them.
     */
    public interface OnMapTypelistener {
        public void setMapType(int type);
    }

    public MapDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.map_dialog);
        // init() must run after the content is set, because it looks up the buttons and sets their
        // visibility.
        init();
    }

    private void init() {
        baidu_map = (Button) findViewById(R.id.baidu_map);
        baidu_map.setOnClickListener(listener);
        gaode_map = (Button) findViewById(R.id.gaode_map);
        gaode_map.setOnClickListener(listener);
        google_map = (Button) findViewById(R.id.google_map);
        google_map.setOnClickListener(listener);
        cancle_map = (Button) findViewById(R.id.cancle_map);
        cancle_map.setOnClickListener(listener);
        // Each app button shows only if its package appears among the installed packages. This
        // queries the package list three times on every dialog creation.
        if (isAvilible(context, "com.baidu.BaiduMap")) {
            baidu_map.setVisibility(View.VISIBLE);
        } else {
            baidu_map.setVisibility(View.GONE);
        }
        if (isAvilible(context, "com.autonavi.minimap")) {
            gaode_map.setVisibility(View.VISIBLE);
        } else {
            gaode_map.setVisibility(View.GONE);
        }
        if (isAvilible(context, "com.google.android.apps.maps")) {
            google_map.setVisibility(View.VISIBLE);
        } else {
            google_map.setVisibility(View.GONE);
        }

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Each app button reports its code before cancel(), so the listener runs while the
                // dialog is still showing.
                case R.id.baidu_map:
                    if (mLis != null) {
                        mLis.setMapType(1);
                    }

                    MapDialog.this.cancel();

                    break;
                case R.id.gaode_map:
                    if (mLis != null) {
                        mLis.setMapType(2);
                    }

                    MapDialog.this.cancel();

                    break;
                case R.id.google_map:
                    if (mLis != null) {
                        mLis.setMapType(3);
                    }

                    MapDialog.this.cancel();

                    break;
                // Cancel closes the dialog without calling the listener.
                case R.id.cancle_map:
                    MapDialog.this.cancel();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns true only when packageName exactly matches the name of an installed package. It
     * gathers every installed package name and then runs a linear contains check over them.
     */
    private boolean isAvilible(Context context, String packageName) {

        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();

        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);

        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();

        //从packageInfos中将包名字逐一取出，压入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    @Override
    public void show() {
        // 设置宽度全屏，要设置在show的后面
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int orientation = context.getResources().getConfiguration().orientation;
        Display display = windowManager.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        // Gravity and width are set after super.show(). MATCH_PARENT width with WRAP_CONTENT
        // height gives a strip across the bottom as tall as its content.
        super.show();

        final Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        //获取对应窗口的属性，可以设置窗口的大小，位置等属性
        final Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
        //获取窗口对应的布局参数，通过布局参数可以进一步设置窗口的属性
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度
        window.setAttributes(params);
    }
}
