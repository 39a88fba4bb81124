/*
 * Shows a title-less splash layout and hands off through a delayed Handler post that is withdrawn
 * if the activity is destroyed first.
 */
package com.selleren.ferialibro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

/**
 * Splash screen that opens TabsActivity after SPLASH_TIME milliseconds and then closes, so back
 * leaves the app.
 */
public class MainActivity extends Activity {
	private Handler handler;
	private final int SPLASH_TIME = 2000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		handler = new Handler();
		handler.postDelayed(startActivity, SPLASH_TIME);
	}

	private Runnable startActivity = new Runnable() {

		@Override
		public void run() {
			Intent intent = new Intent(MainActivity.this, TabsActivity.class);
			startActivity(intent);
			finish();
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Withdrawing the pending post stops TabsActivity from opening after the splash has
		// already been closed, for example by back during the delay.
		handler.removeCallbacks(startActivity);
	}

}
