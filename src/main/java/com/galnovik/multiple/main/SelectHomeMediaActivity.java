/*
 * Lets the user choose a media source and routes to the next screen, closing itself each time. On
 * creation it loads the layout, connects its clickable views to one shared listener, and shows the
 * card gallery entry only when the device reports a remote time. The back icon and the hardware
 * back key both return to a screen chosen by the shared Applications.isPlayback flag.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galnovik.lib.GalnovikLib;
import com.galnovik.multiple.app.Applications;
import com.ixrovik.lw065.R;

public class SelectHomeMediaActivity extends Activity {

	private RelativeLayout relativ_btn_cardgallery;
	private RelativeLayout relativ_gallery;
	private ImageView iv_home_media_back,iv_select_cardvideo,iv_gallery;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen stays on while this activity's window is shown.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_home_media);
		init();
	}
	
	private void init(){
		iv_home_media_back=(ImageView)findViewById(R.id.iv_home_media_back);
		relativ_btn_cardgallery=(RelativeLayout)findViewById(R.id.relativ_btn_cardgallery);
		relativ_gallery=(RelativeLayout)findViewById(R.id.relativ_gallery);
		iv_home_media_back.setOnClickListener(clicklistener);
		relativ_gallery.setOnClickListener(clicklistener);
		relativ_btn_cardgallery.setOnClickListener(clicklistener);
		// the card gallery is only offered when the device reports a remote time
		int remoteTime = GalnovikLib.LW93SendGetRemoteTime();
		// Only a positive remote time shows the entry, so a reported 0 or a negative value hides
		// it with GONE, which also removes its layout space.
		if(remoteTime>0){
			relativ_btn_cardgallery.setVisibility(View.VISIBLE);
		}else{
			relativ_btn_cardgallery.setVisibility(View.GONE);
		}
	}

	/**
	 * One listener serves every registered view and picks the target screen by the clicked view's
	 * id.
	 */
	private View.OnClickListener clicklistener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// With isPlayback true the back icon goes to HomeActivity, otherwise to
			// LW93MainActivity.
			case R.id.iv_home_media_back:
				if(Applications.isPlayback){
					startIntent(SelectHomeMediaActivity.this, HomeActivity.class);
				}else{
					startIntent(SelectHomeMediaActivity.this, LW93MainActivity.class);
				}
				break;
			case R.id.iv_select_back:
				startIntent(SelectHomeMediaActivity.this, HomeActivity.class);
				break;
			case R.id.relativ_btn_cardgallery:
				startIntent(SelectHomeMediaActivity.this, CardVideoActivity.class);
				break;
			case R.id.relativ_gallery:
				startIntent(SelectHomeMediaActivity.this, PlaybackActivityOther.class);
				break;

			default:
				break;
			}
		}
	};
	
	private void startIntent(Context context,Class<?> cls){
		// Finishing before starting the next screen keeps this one off the back stack.
		finish();
		startActivity(new Intent(SelectHomeMediaActivity.this, cls));
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 acts only on the first press, so holding the key does not start
		// several screens.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if(Applications.isPlayback){
				startIntent(SelectHomeMediaActivity.this, HomeActivity.class);
			}else{
				startIntent(SelectHomeMediaActivity.this, LW93MainActivity.class);
			}
			// Returning true consumes the key, so the default back handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
