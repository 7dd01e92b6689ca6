package com.galnovik.multiple.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovik.lw065.R;

/**
 * Compass calibration step: title, message and a looping picture of the turn to make. It opens
 * on the horizontal (x) step; the screen re-texts it for the vertical (y) step.
 */
public class CalibrationDialog extends Dialog {
    private TextView titleTextView;
    private TextView messageTextView;
    private ImageView gifImageView;
    private AnimationDrawable animationDrawable;

    public CalibrationDialog(Context context, int theme) {
        super(context, theme);
        // content set here, so the reSet methods work before and after the first show
        setContentView(R.layout.calibration_dialog);
        titleTextView = (TextView) findViewById(R.id.lw_geo_dialog_title_txt);
        messageTextView = (TextView) findViewById(R.id.lw_geo_dialog_message_txt);
        gifImageView = (ImageView) findViewById(R.id.lw_geo_gif);
        titleTextView.setText(R.string.main_geo_x_title);
        messageTextView.setText(R.string.main_geo_x_message);
        reSetGifImageView(R.drawable.geo_x_list);
    }

    public void reSetTitle(int resId) {
        titleTextView.setText(resId);
    }

    public void reSetMessage(int resId) {
        messageTextView.setText(resId);
    }

    /**
     * The resource must be an animation-list.
     */
    public void reSetGifImageView(int resId) {
        // The old animation is stopped before its drawable is replaced by the new background.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        gifImageView.setBackgroundResource(resId);
        // Throws ClassCastException if the resource is not an animation-list.
        animationDrawable = (AnimationDrawable) gifImageView.getBackground();
        // Starts at once, even before the dialog is shown, so the loop is running when it appears.
        animationDrawable.start();
    }
}
