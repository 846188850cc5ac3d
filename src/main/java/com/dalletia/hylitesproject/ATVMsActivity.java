/*
 * Shows a screen with a home button and a link row: home returns to the dashboard, and the link
 * opens a web page in an external app only when a network connection is reported, otherwise
 * showing a short notice.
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

public class ATVMsActivity extends BaseActivity {
	
	private RelativeLayout mRl_dalletiaLink;
	private ImageView mTv_home;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_atvms);
		mTv_home=(ImageView) findViewById(R.id.tv_atvm_home);
		mRl_dalletiaLink = (RelativeLayout) findViewById(R.id.rl_atvm_dalletia_link);
		
		mTv_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ATVMsActivity.this,
						DashBoardActivity.class);
				// CLEAR_TOP drops any activities stacked above an existing dashboard instance, so
				// that instance comes to the front instead of a new copy being piled on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// Finishing removes this screen even when there was no dashboard on the stack for
				// CLEAR_TOP to clear down to.
				finish();
				
			}
		});

		mRl_dalletiaLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkUtility.isNetworkConnectionAvailable(getApplicationContext())) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example/")));
					overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.network_not_available), 2000).show();
				}
			}
		});
	}
	
	
	@Override
	public void onBackPressed() {
		// The transition override comes after the finish done by super, so it replaces the default
		// exit animation with a slide to the right.
		super.onBackPressed(); overridePendingTransition(R.anim.trans_right_in,
		R.anim.trans_right_out);
	}

}
