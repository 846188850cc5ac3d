package com.dalletia.hylitesproject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ATVMsActivity extends BaseActivity {
	
	private RelativeLayout mRl_dalletiaLink;
	private ImageView mTv_home;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_atvms);
		mTv_home=(ImageView) findViewById(R.id.tv_atvm_home);
		
		mTv_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ATVMsActivity.this,
						DashBoardActivity.class);
				// Clears any activities stacked above an existing dashboard instead of adding a
				// second copy on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				
			}
		});
	}
	
	
	@Override
	public void onBackPressed() {
		// Called just after super so the right-slide animation replaces the default close
		// transition.
		super.onBackPressed(); overridePendingTransition(R.anim.trans_right_in,
		R.anim.trans_right_out);
	}

}
