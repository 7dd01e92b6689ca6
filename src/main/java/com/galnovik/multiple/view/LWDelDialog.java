/*
 * Builds a full-screen two-button dialog from lw_del_dialog_layout through a Builder, but the
 * object it returns is an LWCustomDialog with the Del_Dialog style, not an LWDelDialog. The
 * setters store button text and listeners. create() fills the two text buttons, wires each click
 * to hand the dialog and its button constant to the matching listener, and stretches the window to
 * the display size. The builder keeps the latest dialog so cancelDialog() can close it.
 */
package com.galnovik.multiple.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixrovik.lw065.R;

public class LWDelDialog extends Dialog {

	public LWDelDialog(Context context, int theme) {
		super(context, theme);
	}

	public LWDelDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String positiveButtonText;
		private String negativeButtonText;
		private String TAG = "LWCustomDialog";
		private LWCustomDialog dialog;

		/**
		 * No setter exists in this builder, so this stays false and each dialog made here ignores
		 * back press and outside touches as a way to cancel.
		 */
		private boolean isCancelable;
		private android.content.DialogInterface.OnClickListener positiveButtonClickListener;
		private android.content.DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		// positiveButtonClickListener负责响应确定按钮的功能
		public Builder setPositiveButton(int positiveButtonText_resId,
				DialogInterface.OnClickListener listener) {
			// The CharSequence from getText is cast, so the resource must hold plain, unstyled
			// text.
			positiveButtonText = (String) context.getText(positiveButtonText_resId);
			positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			positiveButtonClickListener = listener;
			return this;
		}

		// negativeButtonClickListener负责响应取消按钮的功能
		public Builder setNegativeButton(int negativeButtonText_resId,
				DialogInterface.OnClickListener listener) {
			negativeButtonText = (String) context.getText(negativeButtonText_resId);
			negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			negativeButtonClickListener = listener;
			return this;
		}

		@SuppressWarnings("deprecation")
		public LWCustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			dialog = new LWCustomDialog(context, R.style.Del_Dialog);
			final LWCustomDialog created = dialog;

			View layout = inflater.inflate(R.layout.lw_del_dialog_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

			dialog.setCancelable(isCancelable);
			dialog.getWindow();

			// A button with null text is not hidden; it keeps the text and look the layout gives
			// it and gets no click handler.
			if (positiveButtonText != null) {
				((TextView) layout.findViewById(R.id.lw_del_dialog_positive_button))
						.setText(positiveButtonText);
				// When text is set but the listener is null, the button shows but a click does
				// nothing.
				if (positiveButtonClickListener != null)
					((TextView) layout
							.findViewById(R.id.lw_del_dialog_positive_button))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveButtonClickListener.onClick(created,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
			}

			if (negativeButtonText != null) {
				((TextView) layout.findViewById(R.id.lw_del_dialog_negative_button))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null)
					((TextView) layout
							.findViewById(R.id.lw_del_dialog_negative_button))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(created,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
			}

			// The window size is set after the content, in the block below, using attributes of
			// the same dialog window.
			dialog.setContentView(layout);

			// stretch the dialog over the whole display
			Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
			// Requires the Builder's context to be an Activity, because the display is reached
			// through its cast window manager. The full display width and height, such as
			// 1080x1920, go straight into the window's layout attributes.
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			p.height = d.getHeight();
			p.width = d.getWidth();
			dialog.getWindow().setAttributes(p);

			return dialog;
		}

		/**
		 * Cancels the dialog from the latest create(), or does nothing if none has been built.
		 */
		public void cancelDialog() {
			if (null != dialog) {
				dialog.cancel();
			}
		}
	}
}
