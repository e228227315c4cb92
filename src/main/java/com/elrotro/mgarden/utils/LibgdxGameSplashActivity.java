/*
 * Shows a full-screen image while the game activity starts, launching it once from the first
 * onResume with this activity's intent extras. It closes itself when it receives the package's
 * LibgdxGameSplashFinish broadcast or after 3 seconds, whichever comes first, and onDestroy
 * cancels both the timer and the receiver.
 */
package com.elrotro.mgarden.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public
class LibgdxGameSplashActivity extends Activity {
	/**
	 * Bound to the main looper, so finishRunnable runs on the UI thread.
	 */
	static Handler mainHandler = new Handler(Looper.getMainLooper());
	BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public
		void onReceive(Context context, Intent intent) {
			finish();
			overridePendingTransition(0, 0);
		}
	};
	Runnable finishRunnable = new Runnable() {
		@Override
		public
		void run() {
			finish();
			overridePendingTransition(0, 0);
		}
	};

	@Override
	protected
	void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView requestFocusableImageView = new ImageView(this);
		requestFocusableImageView.setImageResource(2130837935);
		requestFocusableImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		setContentView(requestFocusableImageView);
		registerReceiver(finishReceiver,new IntentFilter(getPackageName() + ".LibgdxGameSplashFinish"));
		// A fallback close in case the game never sends its finish broadcast.
		mainHandler.postDelayed(finishRunnable, 3000);
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public
			void onSystemUiVisibilityChange(int visibility) {
				hideSystemUi(getWindow());
			}
		});
	}

	@Override
	protected
	void onDestroy() {
		super.onDestroy();
		mainHandler.removeCallbacks(finishRunnable);
		unregisterReceiver(finishReceiver);
	}

	/**
	 * Back is ignored so the splash cannot be dismissed by hand.
	 */
	@Override
	public
	void onBackPressed() {
		// Do nothing
	}

	/**
	 * Keeps a later resume of the splash from starting a second game.
	 */
	private boolean launched;

	@Override
	protected
	void onResume() {
		super.onResume();
		hideSystemUi(getWindow());
		if (!launched) {
			Intent intent = new Intent(this, GameActivity.class);
			// Copies all extras so GameActivity finds classId, uid, classPath, pyLevel and phone.
			intent.putExtras(getIntent());
			startActivity(intent);
			launched = true;
		}
	}
	public
	void hideSystemUi(Window window) {
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN;
		if (Build.VERSION.SDK_INT >= 19) {// 19 表示Android 4.4
			uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		window.getDecorView().setSystemUiVisibility(uiOptions);
	}
}
