/*
 * Builds a centred, lightly dimmed dialog from lw_count_down_dialog with an optional title line
 * and message line. The static show() factory inflates the layout, hides each line whose text is
 * null or empty, applies the cancel settings and window attributes, and returns the dialog.
 * setMessage and setTitle later fill and reveal a line but ignore null or empty text, so an
 * existing line can only be changed to other non-empty text.
 */
package com.galnovik.multiple.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixrovik.lw065.R;

public class LWCountDownDialog extends Dialog {
	public LWCountDownDialog(Context ctx, int theme) {
		super(ctx, theme);
	}

	public LWCountDownDialog(Context ctx) {
		super(ctx);
	}

	public void setMessage(CharSequence msg) {
		if (null != msg && msg.length() > 0) {
			findViewById(R.id.lw_count_down_dialog_message_txt).setVisibility(
					View.VISIBLE);
			TextView txt = (TextView) findViewById(R.id.lw_count_down_dialog_message_txt);
			txt.setText(msg);
			txt.invalidate();
		}
	}

	/**
	 * Overrides the base method so the text lands in the layout's own title line rather than the
	 * window title.
	 */
	@Override
	public void setTitle(CharSequence msg) {
		if (null != msg && msg.length() > 0) {
			findViewById(R.id.lw_count_down_dialog_title_txt).setVisibility(
					View.VISIBLE);
			TextView txt = (TextView) findViewById(R.id.lw_count_down_dialog_title_txt);
			txt.setText(msg);
			txt.invalidate();
		}
	}

	/**
	 * Does nothing on focus changes; the base Dialog handling is not called.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

	public static LWCountDownDialog show(Context ctx, CharSequence title,
			CharSequence message, boolean indeterminate, DialogInterface.OnCancelListener cancel) {
		LWCountDownDialog dialog = new LWCountDownDialog(ctx,
				R.style.Custom_Progress);
		dialog.setContentView(R.layout.lw_count_down_dialog);
		if (null != message && message.length() != 0) {
			((TextView) dialog
					.findViewById(R.id.lw_count_down_dialog_message_txt))
					.setText(message);
		} else {
			dialog.findViewById(R.id.lw_count_down_dialog_message_txt)
					.setVisibility(View.GONE);
		}

		if (null != title && title.length() != 0) {
			((TextView) dialog
					.findViewById(R.id.lw_count_down_dialog_title_txt))
					.setText(title);
		} else {
			dialog.findViewById(R.id.lw_count_down_dialog_title_txt)
					.setVisibility(View.GONE);
		}
		// This goes through the override, which leaves the title view as it is for empty text, so
		// the title set above stays, and an empty title stays hidden.
		dialog.setTitle("");
		// indeterminate serves as the cancelable flag: when it is true, back press cancels the
		// dialog and the given cancel listener runs.
		dialog.setCancelable(indeterminate);
		dialog.setOnCancelListener(cancel);
		// Gravity is written into the current attributes, then the same object gets the dim amount
		// and is set back, so both settings reach the window; 0.2 dims the screen behind only
		// slightly.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		lp.dimAmount = 0.2f;
		dialog.getWindow().setAttributes(lp);

		// The dialog is returned unshown, so the caller still calls show() on it.
		return dialog;
	}

}
