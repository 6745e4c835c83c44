/*
 * Shows a full-screen, title-less splash image, then opens the activity named in activityName by
 * loading its class. If a drawable named game_splash exists, it is stretched to fill the screen
 * and the switch waits 2000 ms; otherwise nothing is shown and the switch is posted at once. The
 * splash finishes itself after starting the next activity.
 */
package com.wf.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

public class SplashActivity extends Activity{

	private String activityName;

	/**
	 * Back presses are ignored while the splash is showing.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		appendAnimation();
	}
	
	private void appendAnimation(){
		ImageView mImageView = new ImageView(this);
		
		Handler handler = new Handler(getMainLooper());
		
		// resId is 0 when no such drawable exists, and that single value decides both whether an
		// image is set and how long the switch waits.
		int resId = getResources().getIdentifier("game_splash", "drawable", getPackageName());
		setContentView(mImageView, resId);
		activityName = "com.qtz.game.main.MainActivity";
		if (resId == 0) {
			//不展示动画
			handler.post(runnable);
		}else {
			//展示动画
			handler.postDelayed(runnable, 2000);
		}
		
	}
	
	private void setContentView(ImageView mImageView, int resId) {
		if (resId != 0) {
			Drawable drawable = getResources().getDrawable(resId);
			mImageView.setScaleType(ScaleType.FIT_XY);
			mImageView.setImageDrawable(drawable);
			setContentView(mImageView);
		}
	}
	
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			startNextActivity();
		}
	};
	
	private void startNextActivity() {
		try {
			Class<?> mClass = Class.forName(activityName);
			// If the class can't be loaded or started, the error is only printed and the splash
			// stays open.
			startActivity(new Intent(this, mClass));
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
