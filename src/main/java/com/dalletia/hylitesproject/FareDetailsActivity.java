/*
 * Shows the fares for one station that the caller chooses. onCreate reads the "stn_code" extra,
 * sets the heading text and makes the matching one of four result layouts visible while hiding the
 * other three. The close icon finishes the activity, and pressing back plays a right-slide
 * transition.
 */
package com.dalletia.hylitesproject;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * FareDetailsActivity is displaying the fare details for particular station.
 */
public class FareDetailsActivity extends BaseActivity {

	private ImageView mIv_home;
	private TextView mTv_fare_src;

	/**
	 * Station key from the launching intent. It is compared case-insensitively, so "LINGAMPALLY"
	 * and "lingampally" select the same branch.
	 */
	private String stn_identifier;

	/**
	 * Four result panels from the layout. Each branch below sets all four of them, so only the
	 * chosen panel is shown.
	 */
	private View mLingampallyView;
	private View mFalaknumaView;
	private View mSecunderabadView;
	private View mHyderabadView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faredetails);
		stn_identifier = getIntent().getStringExtra("stn_code");
		mIv_home = (ImageView) findViewById(R.id.iv_fare_details_close);
		mTv_fare_src = (TextView) findViewById(R.id.tv_fare_route_src);

		mLingampallyView = (View) findViewById(R.id.lingampally_layout_result);

		mFalaknumaView = (View) findViewById(R.id.falaknuma_layout_result);

		mSecunderabadView = (View) findViewById(R.id.secunderabad_layout_result);
		mHyderabadView = (View) findViewById(R.id.hyderabad_layout_result);


				// equalsIgnoreCase is called on the extra directly, so the intent has to carry
				// "stn_code". A value that matches none of the four names runs no branch, which
				// leaves the heading text and the panel visibility as the layout defines them.
				if (stn_identifier.equalsIgnoreCase("lingampally")) {

					mTv_fare_src.setText("Lingampally");
					
					mLingampallyView.setVisibility(View.VISIBLE);
					mFalaknumaView.setVisibility(View.GONE);
					mSecunderabadView.setVisibility(View.GONE);
					mHyderabadView.setVisibility(View.GONE);

				} else if (stn_identifier.equalsIgnoreCase("secunderabad")) {

					mTv_fare_src.setText("Secunderabad");
					
					mLingampallyView.setVisibility(View.GONE);
					mFalaknumaView.setVisibility(View.GONE);
					mSecunderabadView.setVisibility(View.VISIBLE);
					mHyderabadView.setVisibility(View.GONE);
					
					
				} else if (stn_identifier.equalsIgnoreCase("hyderabad")) {

					mTv_fare_src.setText("Hyderabad");
					
					mLingampallyView.setVisibility(View.GONE);
					mFalaknumaView.setVisibility(View.GONE);
					mSecunderabadView.setVisibility(View.GONE);
					mHyderabadView.setVisibility(View.VISIBLE);

				} else if (stn_identifier.equalsIgnoreCase("falaknuma")) {

					mTv_fare_src.setText("Falaknuma");
					
					mLingampallyView.setVisibility(View.GONE);
					mFalaknumaView.setVisibility(View.VISIBLE);
					mSecunderabadView.setVisibility(View.GONE);
					mHyderabadView.setVisibility(View.GONE);

				} 
			

		mIv_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This runs after super has finished the activity, and that is when the exit animation
		// pair takes effect.
		this.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}
}
