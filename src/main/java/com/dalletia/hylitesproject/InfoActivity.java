/*
 * Shows static project information. The close icon finishes the activity. The link row opens a web
 * page in a browser when a connection is reported and shows a network toast otherwise.
 */
package com.dalletia.hylitesproject;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalletia.hylitesproject.utilities.NetworkUtility;

/**
 * InfoActivity is providing official information of this project.
 */
public class InfoActivity extends BaseActivity {

	private ImageView mIv_home;
	private RelativeLayout mRl_dalletiaLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);

		mIv_home = (ImageView) findViewById(R.id.tv_info_home);
		mRl_dalletiaLink = (RelativeLayout) findViewById(R.id.rl_info_dalletia_link);

		mIv_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		

		mRl_dalletiaLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Connectivity is checked before ACTION_VIEW, so a tap while offline only shows a
				// toast and starts no activity. The left-slide transition follows startActivity so
				// that it animates that switch.
				if (NetworkUtility.isNetworkConnectionAvailable(getApplicationContext())) {
				Intent intWeb = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.company.example/"));
				startActivity(intWeb);
				overridePendingTransition(R.anim.trans_left_in,
						R.anim.trans_left_out);
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.network_not_available), 2000).show();
				}
			}
		});

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super finishes the activity, so the right-slide pair is used as the exit
		// animation.
		this.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

}
