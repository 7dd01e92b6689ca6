/*
 * Yes/no dialog for deleting a photo: confirming posts a message to the owner's handler, both
 * buttons close it through cancel, and show() sizes the window from the current display each time
 * it opens.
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

/**
 * 
 *	删除照片弹框
 *
 */
public class DeletePhotoDialog extends Dialog{
	private Context context;
	private RelativeLayout relative_reset_no, relative_reset_yes;
	private Handler handler;

	/**
	 * The handler gets message 16 when deletion is confirmed; it must be non-null before the yes
	 * button is pressed.
	 */
	public DeletePhotoDialog(Context context, Handler handler, int theme) {
		super(context, theme);
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deletephoto_dialog);

		// Runs once, on the first show, when the content view exists, so the buttons can be found.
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
			case R.id.relative_reset_no:
				// cancel() rather than dismiss() also runs any cancel listener the owner set, then
				// dismisses.
				DeletePhotoDialog.this.cancel();
				break;

			case R.id.relative_reset_yes:
				// message code that confirms the deletion to the owner
				handler.sendEmptyMessage(16);
				DeletePhotoDialog.this.cancel();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void show() {
		WindowManager WM = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);

		// Orientation comes from the configuration; the display size read next is in that same
		// orientation, so x is the long side in landscape.
		int or = context.getResources().getConfiguration().orientation;

		Point point = new Point();
        WM.getDefaultDisplay().getSize(point);

		// The size is set after showing, when the window has its content, so it replaces the
		// layout's own size.
		super.show();

		// Landscape 1920x1080: width 960, height 496 (1080 × 0.46 truncated).
		if (or == Configuration.ORIENTATION_LANDSCAPE) {
			int x = (int) (point.x * 0.5);
			int y = (int) (point.y * 0.46);
			this.getWindow().setLayout(x, y);
		} else if (or == Configuration.ORIENTATION_PORTRAIT) {
			// Portrait reports 1080x1920, so the axes are swapped here and the dialog gets the
			// same 960x496; other orientation values keep the layout's size.
			int x = (int) (point.y * 0.5);
			int y = (int) (point.x * 0.46);
			this.getWindow().setLayout(x, y);
		}
	}
}
