/*
 * Shows the bundled route map drawable inside a ZoomableImageView, with a home button back to the
 * dashboard and a link row that opens a web page when a network connection is available. The
 * bitmap is decoded once in onCreate and handed to the view, and onDestroy recycles it when the
 * activity is destroyed.
 */
package com.dalletia.hylitesproject;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalletia.hylitesproject.utilities.NetworkUtility;
import com.dalletia.hylitesproject.utilities.ZoomableImageView;

public class RouteMapActivity extends BaseActivity {
	private static final String TAG = "Touch";
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;

	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	ImageView iv_home;
	Bitmap bmp;
	private RelativeLayout mRl_dalletiaLink;
	static final float MAX_ZOOM = 10f;
	static final float MIN_ZOOM = 1f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_routemap);

		iv_home = (ImageView) findViewById(R.id.iv_routemap_home);
		mRl_dalletiaLink = (RelativeLayout) findViewById(R.id.rl_routemap_dalletia_link);
		ZoomableImageView view = (ZoomableImageView) findViewById(R.id.zoom_map);
		// Decoded once per activity instance and kept in bmp so onDestroy can release it.
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.route_map);
		view.setBitmap(bmp);
		iv_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent upIntent = new Intent(RouteMapActivity.this, DashBoardActivity.class);
				upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(upIntent);
				finish();
			}
		});

		mRl_dalletiaLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Without a connection only a toast is shown and no browser intent is sent.
				if (NetworkUtility.isNetworkConnectionAvailable(getApplicationContext())) {
					Intent upIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://www.vendor.example/"));
					startActivity(upIntent);
					overridePendingTransition(R.anim.trans_left_in,
							R.anim.trans_left_out);
				} else {
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.network_not_available),
							2000).show();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the right-slide animation for leaving the map.
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check keeps recycle from being called a second time on the same bitmap.
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
	}
}
