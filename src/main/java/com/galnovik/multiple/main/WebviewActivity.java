/*
 * Shows a web page in an embedded browser with JavaScript on, and leaves for HomeActivity when the
 * user taps the exit icon or presses back. Each exit finishes this activity before starting the
 * home screen.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixrovik.lw065.R;

public class WebviewActivity extends Activity{

	public static final String TAG = "HomeActivity";
	
	private ImageView iv_webview_explore;

	private int screenWidth;
	private int screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		
		WebView webview_explore =(WebView)findViewById(R.id.webview_explore);
		iv_webview_explore=(ImageView)findViewById(R.id.iv_webview_explore);
		
		WebSettings settings = webview_explore.getSettings();	
		// JavaScript is enabled before the page loads, so scripts on the page can run.
		settings.setJavaScriptEnabled(true);
		webview_explore.loadUrl("http://www.drone-vendor.example");	
		
		iv_webview_explore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startIntent(WebviewActivity.this, HomeActivity.class);
			}
		});
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Finishes first, then starts the target from the given activity, so going back from there
	 * skips this page.
	 */
	private void startIntent(Activity context,Class<?> cls){
		finish();
		startActivity(new Intent(context, cls));
	}
	
	/**
	 * Does the same as the other overload, then replaces the default transition with a slide-in
	 * from the left and a slide-out to the right.
	 */
	private void startIntent(Class<?> cls){
		finish();
		Intent intent=new Intent();
		intent.setClass(WebviewActivity.this, cls);
		startActivity(intent);
		this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with repeat count 0, acts. It goes to HomeActivity instead of
		// stepping back through the page history.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			startActivity(new Intent(WebviewActivity.this,HomeActivity.class));
			// Consuming the key keeps the default back handling from running as well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
