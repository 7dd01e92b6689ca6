/*
 * Shows a yes/no confirmation dialog from the deletesdvideo_dialog layout and reports a yes to the
 * owning screen through its Handler. A yes click posts message 69 to that handler and then cancels
 * the dialog, while a no click only cancels it. show() reads the display size and orientation,
 * then sizes the window once the base show has built the content.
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
 * 删除SD卡上的视频
 *
 */
public class DeleteSDVideoDialog extends Dialog {
	private Context context;
	private RelativeLayout relative_reset_no, relative_reset_yes;
	/**
	 * Handler of the caller, used only by the yes click, so it must be non-null before yes is
	 * pressed.
	 */
	private Handler handler;

	public DeleteSDVideoDialog(Context context, Handler handler, int theme) {
		super(context, theme);
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deletesdvideo_dialog);

		init();

	}

	/**
	 * Runs from onCreate after setContentView, because both buttons are looked up in that layout;
	 * they share one listener that branches on the view id.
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
			case R.id.relative_reset_no:
				DeleteSDVideoDialog.this.cancel();
				break;

			case R.id.relative_reset_yes:
				// message code that asks the owner to delete the SD card video
				handler.sendEmptyMessage(69);
				DeleteSDVideoDialog.this.cancel();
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

		int or = context.getResources().getConfiguration().orientation;

		 Point point = new Point();
         WM.getDefaultDisplay().getSize(point);

		// super.show() runs onCreate on the first call, so the content exists before the window is
		// resized below.
		super.show();

		if (or == Configuration.ORIENTATION_LANDSCAPE) {
			int x = (int) (point.x * 0.5);
			int y = (int) (point.y * 0.46);
			this.getWindow().setLayout(x, y);
		} else if (or == Configuration.ORIENTATION_PORTRAIT) {
			int x = (int) (point.y * 0.5);
			int y = (int) (point.x * 0.46);
			this.getWindow().setLayout(x, y);
		}
	}

}
