/*
 * Shows the splash layout, then after 2000 ms opens DashBoardActivity with a slide animation and
 * finishes itself. If the splash is destroyed first, the pending runnable is removed, so the
 * dashboard is never started from a closed splash.
 */
package com.dalletia.hylitesproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashScreenActivity extends Activity {

	private Handler handler;
	private Runnable runnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashscreen);

		runnable = new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(SplashScreenActivity.this,DashBoardActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.trans_left_in,R.anim.trans_left_out);
				SplashScreenActivity.this.finish();
			}
		};
		handler = new Handler();
		handler.postDelayed(runnable, 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(runnable);
	}
}
