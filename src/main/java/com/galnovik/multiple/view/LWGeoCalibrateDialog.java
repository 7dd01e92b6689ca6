/*
 * Builds a dialog from lw_geo_dialog_layout that shows a title, a message and a frame animation
 * from geo_x_list, started as soon as create() runs. The Builder keeps the created dialog's title
 * view, message view, image view and running animation, so the reSet methods can change them while
 * the dialog is up. Before create() those fields are null and the reSet calls do nothing. Each
 * create() replaces the stored views, so later updates reach only the newest dialog.
 */
package com.galnovik.multiple.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrovik.lw065.R;

public class LWGeoCalibrateDialog extends Dialog {

	public LWGeoCalibrateDialog(Context context, int theme) {
		super(context, theme);
	}

	public LWGeoCalibrateDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String slideButtonText;
		private String TAG = "LWCustomDialog";
		private LWGeoCalibrateDialog dialog;

		private int titleIcon = -1;
		private int seekBarIcon = -1;

		private SeekBar seekBar;
		private TextView aroundTxtTextView;

		/**
		 * Filled by create() and read by the reSet methods; they stay null until the first
		 * create().
		 */
		private TextView titleTextView;
		private TextView messageTextView;

		/**
		 * Animation taken from gifImageView's background; create() and reSetGifImageView always
		 * set it together with that view, so it is non-null whenever gifImageView is.
		 */
		private AnimationDrawable animationDrawable;
		private ImageView gifImageView;

		/**
		 * Defaults to false, which create() passes to setCancelable unless setIsCancelable(true)
		 * was called.
		 */
		private boolean isCancelable;
		private SlideSwitch.OnStateChangedListener slideButtonListener;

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

		public Builder setSlideButton(String slideButtonText,
				SlideSwitch.OnStateChangedListener listener) {
			this.slideButtonText = slideButtonText;
			this.slideButtonListener = listener;
			return this;
		}

		public Builder setSlideButton(int slideButtonText_resId,
				SlideSwitch.OnStateChangedListener listener) {
			this.slideButtonText = (String) context
					.getText(slideButtonText_resId);
			this.slideButtonListener = listener;
			return this;
		}
		
		/**
		 * Updates go to the view kept from the latest create(), and before that call the text is
		 * silently dropped.
		 */
		public void reSetTitle(String message){
			if(null!=titleTextView){
				titleTextView.setText(message);
			}
		}
		
		public void reSetTitle(int resId){
			if(null!=titleTextView){
				titleTextView.setText(resId);
			}
		}
		
		/**
		 * Like the title setters, this changes the live message line only after create() has
		 * stored it.
		 */
		public void reSetMessage(String message){
			if(null!=messageTextView){
				messageTextView.setText(message);
			}
		}
		
		public void reSetMessage(int resId){
			if(null!=messageTextView){
				messageTextView.setText(resId);
			}
		}
		
		/**
		 * Stops the current animation before swapping the background, then starts the new one; the
		 * new resource must be an AnimationDrawable, because the background is cast to one.
		 */
		public void reSetGifImageView(int resId){
			if(null!= gifImageView){
				if(animationDrawable.isRunning()){
					animationDrawable.stop();
				}
				gifImageView.setBackgroundResource(resId);
				animationDrawable = (AnimationDrawable) gifImageView
						.getBackground();
				animationDrawable.start();
			}
		}

		@SuppressWarnings("deprecation")
		public LWGeoCalibrateDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			dialog = new LWGeoCalibrateDialog(context, R.style.Dialog);

			View layout = inflater.inflate(R.layout.lw_geo_dialog_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// The view is stored so reSetTitle can change the title after the dialog is built.
			titleTextView = ((TextView) layout
					.findViewById(R.id.lw_geo_dialog_title_txt));
			// A null title or message shows as empty text, and both lines always stay visible.
			titleTextView.setText(title);

			dialog.setCancelable(isCancelable);

			messageTextView = ((TextView) layout
					.findViewById(R.id.lw_geo_dialog_message_txt));
			messageTextView.setText(message);
			gifImageView = (ImageView) layout.findViewById(R.id.lw_geo_gif);
			// The animation starts here, before the dialog is shown, and the drawable is kept for
			// reSetGifImageView to stop.
			gifImageView.setBackgroundResource(R.drawable.geo_x_list);
			animationDrawable = (AnimationDrawable) gifImageView
					.getBackground();
			animationDrawable.start();
			dialog.setContentView(layout);
			return dialog;
		}

		public int getAroundNumber() {
			return seekBarNumber;
		}

		/**
		 * Cancels the dialog from the latest create(); before any create() it does nothing.
		 */
		public void cancelDialog() {
			if (null != dialog) {
				dialog.cancel();
			}
		}
	}
}
