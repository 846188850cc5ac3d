/*
 * Sets up a route map screen from launch extras: the current latitude and longitude, a destination
 * station name and a serialized GpsLocationDO. Missing coordinate extras fall back to 0. The home
 * button returns to the dashboard with CLEAR_TOP and closes this screen.
 */
package com.dalletia.hylitesproject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalletia.hylitesproject.objects.GpsLocationDO;

public class NearestStationRouteMap extends BaseActivity {

	private TextView mTv_home;

	private double curLat, curlong;
	private String stn = null;
	private GpsLocationDO mDestObj;
	private RelativeLayout mRl_dalletiaLink;

	private float previousZoomLevel = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_neareststationroutemap);

		initApp();
	}

	private void initApp() {

		mTv_home = (TextView) findViewById(R.id.tv_google_map_home);
		// getDoubleExtra returns the given default 0 when the key is absent.
		curLat = getIntent().getDoubleExtra("cur_latt", 0);
		curlong = getIntent().getDoubleExtra("cur_long", 0);
		stn = getIntent().getStringExtra("dest_stn");

		mDestObj = (GpsLocationDO) getIntent().getSerializableExtra("dest_obj");
		mRl_dalletiaLink = (RelativeLayout) findViewById(R.id.rl_nearest_mmts_google_map_dalletia_link);

		showLoader();
		mTv_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent upIntent = new Intent(NearestStationRouteMap.this, DashBoardActivity.class);
				upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(upIntent);
				finish();
			}
		});
		// Nothing on this screen loads in the background, so the loader goes once the screen is
		// set up.
		hideLoader();

	}

}
