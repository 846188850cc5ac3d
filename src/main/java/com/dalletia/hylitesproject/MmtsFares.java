/*
 * Shows four MMTS station tiles, and tapping one opens FareDetailsActivity with an "stn_code"
 * extra that names the station in lowercase. The language comes from the launching intent's
 * "sel_language" extra. The language button cycles it English → Hindi → Telugu → English, and each
 * change calls languageChanged to relabel the route texts and the button and to apply the matching
 * typeface. onCreate makes that call once, after every view and listener is set up. The home
 * button returns to DashBoardActivity.
 */
package com.dalletia.hylitesproject;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * This class shows the MMTS fare routes.
 */
public class MmtsFares extends BaseActivity {
	/**
	 * Font for the current language; languageChanged replaces it before applying it, so the value
	 * only carries over when selectedLanguage matches none of the three identifiers.
	 */
	private Typeface typeface = mTf_English;
	private TextView mTv_changeLanguage, mTv_route1, mTv_route2, mTv_route3, mTv_route4;
	/**
	 * Expected to hold "english_identifier", "hindi_identifier" or "telugu_identifier", always
	 * compared ignoring case; any other value leaves the labels untouched.
	 */
	private String selectedLanguage;

	private RelativeLayout mRl_lingampallyFares, mRl_secunderabadFares, mRl_hyderabadFares, mRl_falaknumaFares;
	private TextView homeBtn;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mmtsfares);
		// Must be read before languageChanged at the end of onCreate, which dereferences it.
		selectedLanguage = getIntent().getStringExtra("sel_language");
		// A TextView marquee only scrolls while the view is selected.
		findViewById(R.id.tv_mmts_fares_marquee).setSelected(true);
		mRl_lingampallyFares = (RelativeLayout) findViewById(R.id.rl_lingampally_fares);
		mRl_secunderabadFares = (RelativeLayout) findViewById(R.id.rl_secunderabad_fares);
		mRl_hyderabadFares = (RelativeLayout) findViewById(R.id.rl_hyderabad_fares);
		mRl_falaknumaFares = (RelativeLayout) findViewById(R.id.rl_falaknuma_fares);
		mTv_route1 = (TextView) findViewById(R.id.route1_text);
		mTv_route2 = (TextView) findViewById(R.id.route2_text);
		mTv_route3 = (TextView) findViewById(R.id.route3_text);
		mTv_route4 = (TextView) findViewById(R.id.route4_text);
		homeBtn = (TextView) findViewById(R.id.tv_fares_home);
		mTv_changeLanguage = (TextView) findViewById(R.id.tv_fares_language);

		homeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MmtsFares.this, DashBoardActivity.class);
				// CLEAR_TOP removes any activities above an existing dashboard instance in the
				// task, and finish() also closes this screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		mTv_changeLanguage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An unrecognised value is not changed here, so languageChanged only reapplies the
				// current typeface.
				if (selectedLanguage.equalsIgnoreCase("english_identifier")) {
					selectedLanguage = "hindi_identifier";
				} else if (selectedLanguage.equalsIgnoreCase("hindi_identifier")) {
					selectedLanguage = "telugu_identifier";
				} else if (selectedLanguage.equalsIgnoreCase("telugu_identifier")) {
					selectedLanguage = "english_identifier";
				}
				languageChanged();
			}
		});
		mRl_lingampallyFares.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The tile is disabled for 1000 ms and re-enabled by the posted runnable, so a
				// quick double tap cannot start two detail screens.
				v.setClickable(false);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						v.setClickable(true);
					}
				}, 1000);
				Intent fIntent = new Intent(MmtsFares.this, FareDetailsActivity.class);
				// FareDetailsActivity receives the station as a lowercase name under "stn_code";
				// the other tiles differ only in this value.
				fIntent.putExtra("stn_code", "lingampally");
				startActivity(fIntent);
				overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
			}
		});

		mRl_secunderabadFares.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				v.setClickable(false);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						v.setClickable(true);
					}
				}, 1000);
				Intent fIntent = new Intent(MmtsFares.this, FareDetailsActivity.class);
				fIntent.putExtra("stn_code", "secunderabad");
				startActivity(fIntent);
				overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
			}
		});

		mRl_hyderabadFares.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				v.setClickable(false);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						v.setClickable(true);
					}
				}, 1000);
				Intent fIntent = new Intent(MmtsFares.this, FareDetailsActivity.class);
				fIntent.putExtra("stn_code", "hyderabad");
				startActivity(fIntent);
				overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
			}
		});

		mRl_falaknumaFares.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				v.setClickable(false);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						v.setClickable(true);
					}
				}, 1000);
				Intent fIntent = new Intent(MmtsFares.this, FareDetailsActivity.class);
				fIntent.putExtra("stn_code", "falaknuma");
				startActivity(fIntent);
				overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
			}
		});

		// Applies the initial language once all route views have been looked up.
		languageChanged();
	}

	/**
	 * Picks texts, button background and typeface by language; labels for English are literals,
	 * the others come from string resources.
	 */
	void languageChanged() {
		if (selectedLanguage.equalsIgnoreCase("english_identifier")) {
			typeface = mTf_English;
			// Reassigning normalises case, e.g. "ENGLISH_IDENTIFIER" becomes "english_identifier".
			selectedLanguage = "english_identifier";
			mTv_changeLanguage.setText(R.string.e_english);
			mTv_changeLanguage.setBackgroundResource(R.drawable.english_btn);
			mTv_route1.setText("Lingampally");
			mTv_route2.setText("Secunderabad");
			mTv_route3.setText("Hyderabad");
			mTv_route4.setText("Falaknuma");
		} else if (selectedLanguage.equalsIgnoreCase("hindi_identifier")) {
			typeface = mTf_hindi;
			selectedLanguage = "hindi_identifier";
			mTv_changeLanguage.setText(R.string.h_hindi);
			mTv_changeLanguage.setBackgroundResource(R.drawable.hindi_btn);
			mTv_route1.setText(R.string.h_lingampally);
			mTv_route2.setText(R.string.h_secunderabad);
			mTv_route3.setText(R.string.h_hyderabad);
			mTv_route4.setText(R.string.h_falaknuma);
		} else if (selectedLanguage.equalsIgnoreCase("telugu_identifier")) {
			typeface = mTf_telugu;
			selectedLanguage = "telugu_identifier";
			mTv_changeLanguage.setText(R.string.t_telugu);
			mTv_changeLanguage.setBackgroundResource(R.drawable.telugu_btn);
			mTv_route1.setText(R.string.t_lingampally);
			mTv_route2.setText(R.string.t_secunderabad);
			mTv_route3.setText(R.string.t_hyderabad);
			mTv_route4.setText(R.string.t_falaknuma);
		}
		// Applied after the branch so the button and all four route labels share one font.
		mTv_changeLanguage.setTypeface(typeface);
		mTv_route1.setTypeface(typeface);
		mTv_route2.setTypeface(typeface);
		mTv_route3.setTypeface(typeface);
		mTv_route4.setTypeface(typeface);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the right-hand transition, the mirror of the left-hand one used when opening fare
		// details.
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}
}
