/*
 * Fragment that inflates its layout and fills an ImageView with a help image rotated a quarter
 * turn. The image is decoded at its own resource density, then rotated into a new bitmap. Screen
 * pixel size is recorded once the view exists.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnovik.multiple.utils.LWLogUtils;
import com.ixrovik.lw065.R;

public class MoreFragment extends BaseFragment {

    private int screenWidth;
    private int screenHeight;
    private Activity mActivity;
    private String Tag = "MoreFragment";

    /**
     * Creates the fragment with no argument bundle.
     */
    public static MoreFragment newInstance() {
        MoreFragment fragment = new MoreFragment();

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_webview, container, false);
        // init runs inside onCreateView, before onViewCreated, so screenWidth and screenHeight are
        // still 0 at that point.
        init(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    private void init(View rootView) {
        ImageView v = (ImageView) rootView.findViewById(R.id.home_help_im);
        // Decode the help image at its own density, unscaled
        BitmapFactory.Options options = new BitmapFactory.Options();
        TypedValue value = new TypedValue();
        getResources().getValue(R.drawable.home_help_im, value, true);
        // Target density equals the file's own density, and scaling is off, so the bitmap keeps
        // the file's pixel size. For example, a 400x800 image stays 400x800 instead of being
        // resized for the screen.
        options.inTargetDensity = value.density;
        options.inScaled = false;

        Bitmap andy_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_help_im, options);

        Matrix matrix = new Matrix();

        matrix.setRotate(90.0f);

        // Logs the width before rotation.
        LWLogUtils.e("andy_bitmap.getWidth()=" + andy_bitmap.getWidth());

        // A 90 degree rotation swaps the dimensions: a 400x800 source becomes 800x400. Filtering
        // is off because a quarter turn maps pixels one to one.
        Bitmap andy_bitmap2 = Bitmap.createBitmap(andy_bitmap, 0, 0, andy_bitmap.getWidth(),
                andy_bitmap.getHeight(), matrix, false);

        v.setImageBitmap(andy_bitmap2);
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            v.getId();
        }
    }

}
