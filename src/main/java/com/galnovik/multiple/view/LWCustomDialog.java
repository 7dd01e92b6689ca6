/*
 * Builds a styled dialog from lw_custom_dialog_normal_layout through a fluent Builder. The setters
 * only store text, resource ids, flags and listeners, and create() inflates the layout, applies
 * them and hides the parts left unset. Button clicks pass the created dialog and the
 * DialogInterface button constant to the stored listeners, which decide whether to close it. The
 * Builder keeps the latest dialog for cancelDialog() and the seek bar value for getAroundNumber().
 */
package com.galnovik.multiple.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrovik.lw065.R;

public class LWCustomDialog extends Dialog {

	public LWCustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public LWCustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private String slideButtonText;
		private String TAG = "LWCustomDialog";
		private LWCustomDialog dialog;

		/**
		 * -1 marks the icon as unset, and create() only applies other values.
		 */
		private int titleIcon = -1;
		/**
		 * Checked only against -1 to decide whether the seek row appears; create() never draws
		 * this id.
		 */
		private int seekBarIcon = -1;

		private TextView aroundTxtTextView;

		/**
		 * Defaults to false, so the dialog can't be cancelled by back press or an outside touch
		 * unless setIsCancelable(true) is called.
		 */
		private boolean isCancelable;
		private SlideSwitch.OnStateChangedListener slideButtonListener;
		private android.content.DialogInterface.OnClickListener positiveButtonClickListener;
		private android.content.DialogInterface.OnClickListener negativeButtonClickListener;
		private SeekBar seekBar;

		/**
		 * The value shown beside the seek bar, kept as progress plus 5; create() resets it to 5
		 * whenever the seek row is shown.
		 */
		private int seekBarNumber = 5;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setIcon(int resId) {
			titleIcon = resId;
			return this;
		}

		public Builder setSeekBarIcon(int resId) {
			seekBarIcon = resId;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message_resId) {
			// getText returns a CharSequence, and the cast expects plain, unstyled resource text;
			// the other resource-id setters share this precondition.
			this.message = (String) context.getText(message_resId);
			return this;
		}

		public Builder setTitle(int title_resId) {
			title = (String) context.getText(title_resId);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setIsCancelable(boolean cancelable) {
			this.isCancelable = cancelable;
			return this;
		}

		// positiveButtonClickListener负责响应确定按钮的功能
		public Builder setPositiveButton(int positiveButtonText_resId,
				DialogInterface.OnClickListener listener) {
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

		public Builder setSlideButton(String slideButtonText,
				SlideSwitch.OnStateChangedListener listener) {
			this.slideButtonText = slideButtonText;
			this.slideButtonListener = listener;
			return this;
		}

		public Builder setSlideButton(int slideButtonText_resId,
				SlideSwitch.OnStateChangedListener listener) {
			this.slideButtonText = (String) context.getText(slideButtonText_resId);
			this.slideButtonListener = listener;
			return this;
		}

		@SuppressWarnings("deprecation")
		public LWCustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Every create() makes a new dialog and overwrites the stored reference. The listeners
			// below pass the dialog made by this call to the callbacks.
			dialog = new LWCustomDialog(context, R.style.Dialog);
			final LWCustomDialog created = dialog;

			View layout = inflater
					.inflate(R.layout.lw_custom_dialog_normal_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			((TextView) layout.findViewById(R.id.lw_custom_dialog_title_txt))
					.setText(title);

			dialog.setCancelable(isCancelable);

			// Without positive text the button, its container and the divider are hidden; a
			// missing negative text also hides the divider, so the divider shows only when both
			// buttons have text.
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.lw_custom_dialog_positive_button))
						.setText(positiveButtonText);
				// A button with text but no listener still appears, but clicking it does nothing.
				if (positiveButtonClickListener != null) {
					((Button) layout
							.findViewById(R.id.lw_custom_dialog_positive_button))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveButtonClickListener.onClick(created,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.lw_custom_dialog_positive_button)
						.setVisibility(View.GONE);
				layout.findViewById(R.id.lw_custom_dialog_button_line)
						.setVisibility(View.GONE);
				layout.findViewById(R.id.lw_custom_dialog_positive_button_rel)
						.setVisibility(View.GONE);
			}

			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.lw_custom_dialog_negative_button))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) layout
							.findViewById(R.id.lw_custom_dialog_negative_button))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(created,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.lw_custom_dialog_negative_button)
						.setVisibility(View.GONE);
				layout.findViewById(R.id.lw_custom_dialog_button_line)
						.setVisibility(View.GONE);
				layout.findViewById(R.id.lw_custom_dialog_negative_button_rel)
						.setVisibility(View.GONE);
			}

			// A null message hides the message line, while an empty string keeps it visible but
			// blank.
			if (message != null) {
				((TextView) layout.findViewById(R.id.lw_custom_dialog_message_txt))
						.setText(message);
			} else {
				((TextView) layout.findViewById(R.id.lw_custom_dialog_message_txt))
						.setVisibility(View.GONE);
			}

			// The switch gets its label whenever text is set, but it only receives the dialog and
			// the state listener when a listener was given.
			if (slideButtonText != null) {
				((SlideSwitch) layout.findViewById(R.id.lw_custom_dialog_slide_switch))
						.setText(slideButtonText, 30);
				if (slideButtonListener != null) {
					((SlideSwitch) layout
							.findViewById(R.id.lw_custom_dialog_slide_switch))
							.setDialogInterface(dialog);
					((SlideSwitch) layout
							.findViewById(R.id.lw_custom_dialog_slide_switch))
							.setOnStateChangedListener(slideButtonListener);
				}
			}

			// Without setIcon the title image keeps whatever the layout defines.
			if (titleIcon != -1) {
				((ImageView) layout.findViewById(R.id.lw_custom_dialog_title_icon))
						.setImageResource(titleIcon);
			}

			if (seekBarIcon != -1) {
				seekBarNumber = 5;
				aroundTxtTextView = ((TextView) layout.findViewById(R.id.setting_fly_around_txt));
				seekBar = (SeekBar) layout.findViewById(R.id.dialog_seek);
				aroundTxtTextView.setText("" + seekBarNumber);
				// Max 45 plus the offset of 5 gives a range of 5 to 50; for example, progress 20
				// stores and shows 25.
				seekBar.setMax(45);
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar, int porgess,
							boolean fromUser) {
						seekBarNumber = porgess + 5;
						aroundTxtTextView.setText(seekBarNumber + "");
					}
				});
			} else {
				((LinearLayout) layout.findViewById(R.id.dialog_seek_lin))
						.setVisibility(View.GONE);
			}

			dialog.setContentView(layout);
			
			return dialog;
		}

		/**
		 * Returns the latest seek value: 5 right after a create() that shows the seek row, then
		 * progress plus 5 as the user drags.
		 */
		public int getAroundNumber() {
			return seekBarNumber;
		}

		/**
		 * Cancels only the dialog from the most recent create() and does nothing before the first
		 * one.
		 */
		public void cancelDialog() {
			if (null != dialog) {
				dialog.cancel();
			}
		}
	}
}
