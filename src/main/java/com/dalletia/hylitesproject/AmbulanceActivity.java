/*
 * Lists several emergency phone services as tappable labels. One shared click handler maps each
 * label's id to a display message and a tel: URI, and a confirmation dialog places the call when
 * the user approves. The home label returns to the dashboard.
 */
package com.dalletia.hylitesproject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AmbulanceActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTv_normal_ambulance, mTv_freeService, mTv_appollo,
			mTv_care, mTv_yashoda,mTv_homeBtn;
	private RelativeLayout mRl_dalletiaLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ambulances);

		mTv_normal_ambulance = (TextView) findViewById(R.id.tv_main_ambulance);
		mTv_freeService = (TextView) findViewById(R.id.tv_free_service);
		mTv_appollo = (TextView) findViewById(R.id.tv_appollo_emergency);
		mTv_care = (TextView) findViewById(R.id.tv_care_hospital);
		mTv_yashoda = (TextView) findViewById(R.id.tv_yashoda_hospital);
		mTv_homeBtn=(TextView) findViewById(R.id.tv_ambulance_home);

		mTv_normal_ambulance.setOnClickListener(this);
		mTv_freeService.setOnClickListener(this);
		mTv_appollo.setOnClickListener(this);
		mTv_care.setOnClickListener(this);
		mTv_yashoda.setOnClickListener(this);
		mTv_homeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id, so a new label needs both a listener in onCreate and a case
		// here; any other id goes to default and does nothing.
		switch (v.getId()) {
		case R.id.tv_main_ambulance:
			ShowDailog("108", "tel:108");
			break;
		case R.id.tv_free_service:
			ShowDailog("Free Service \n  102", "tel:102");
			break;
		case R.id.tv_appollo_emergency:
			ShowDailog("Apollo Emergency  \n   1066", "tel:1066");
			break;
		case R.id.tv_care_hospital:
			ShowDailog("Care Hospital   \n   1061", "tel:1061");
			break;
		case R.id.tv_yashoda_hospital:
			ShowDailog("Yashoda Hospital  \n 105910 ", "tel:105910");
			break;
		case R.id.tv_ambulance_home:
			Intent intent = new Intent(AmbulanceActivity.this, DashBoardActivity.class);
			// CLEAR_TOP brings an existing dashboard forward, and finish removes this screen even
			// if there is no dashboard on the stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed(); overridePendingTransition(R.anim.trans_right_in,
		R.anim.trans_right_out);
	}
	/**
	 * message is only the dialog text, while phoneno must already be a full tel: URI because it is
	 * parsed straight into the call intent's data.
	 */
	private void ShowDailog(final String message, final String phoneno) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.call_button);
		builder.setTitle("Call");
		builder.setMessage(message);
		// Not cancelable, so the user must pick CALL or CANCEL; the null negative listener just
		// dismisses the dialog.
		builder.setCancelable(false)
				.setPositiveButton("CALL", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL places the call directly instead of opening the dialer, so
						// it depends on the call permission being granted.
						Intent callIntent = new Intent(
								android.content.Intent.ACTION_CALL);
						callIntent.setData(Uri.parse(phoneno));
						startActivity(callIntent);

					}
				}).setNegativeButton("CANCEL", null);

		AlertDialog alert = builder.create();

		alert.show();
	}
}
