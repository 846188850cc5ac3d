/*
 * Finds MMTS trains between two stations within an hour range and opens ShowTrainsList with the
 * results. Stations are picked through TrainsDialog, which reports back via onStationSelected and
 * stores them in fromStation and toStation. The start-time spinner drives the end-time spinner:
 * each start selection rebuilds the end list from only the later hours. The find button checks
 * both stations, queries DatabaseHelper.getTrainTimings, and when rows come back, starts the next
 * screen after a 3-second loader. languageChangeListener relabels every text for the language
 * cycled by the language button. The database helper is fetched in onCreate and closed in
 * onDestroy.
 */
package com.dalletia.hylitesproject;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletia.hylitesproject.handlers.DatabaseHelper;
import com.dalletia.hylitesproject.objects.LocationDO;
import com.dalletia.hylitesproject.utilities.NetworkUtility;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This class finds MMTS trains between two stations within a time range.
 */
public class MmtsTrainTimings extends BaseActivity implements
		DialogListener, View.OnClickListener {
	/**
	 * Obtained through getInstance in onCreate and closed in onDestroy.
	 */
	private DatabaseHelper myDbHelper;
	/**
	 * Loaded once in onCreate; the from dialog gets this list as is, the to dialog a copy without
	 * fromStation.
	 */
	private ArrayList<LocationDO> al_stations;
	private TextView mTv_fromStation, mTv_toStation, mTv_changeLanguage, mTv_home,
			mTv_from, mTv_to, mTv_timeBetween,mTxtTo;
	private Button mBtn_findTrains;
	/**
	 * Null means not chosen yet; searching needs both, and choosing a new from station resets
	 * toStation to null.
	 */
	private LocationDO fromStation = null, toStation = null;
	private RelativeLayout mRl_dalletiaLink;

	/**
	 * Replaced by the "sel_language" intent extra in onCreate.
	 */
	private String langString = "english_identifier";

	private TrainsDialog mTrainsDialog;
	private Typeface selectedTypeface = null;
	/**
	 * al_timings1 is the full hour list; al_timings2 holds only the hours after the chosen start
	 * and backs the end spinner.
	 */
	private ArrayList<String> al_timings1, al_timings2;
	private Spinner mSp_timing1, mSp_timing2;
	private Runnable runnable;
	private Handler handler;

	/**
	 * 21 entries, hourly from 04:00 to 23:00, with 23:59 as the final end bound.
	 */
	String timings[] = { "04:00", "05:00", "06:00", "07:00", "08:00",
			"09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00",
			"16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00",
			"23:00", "23:59" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findtrains);

		mTv_fromStation = (TextView) findViewById(R.id.tv_from_timings);
		mTv_toStation = (TextView) findViewById(R.id.tv_to_timings);
		mBtn_findTrains = (Button) findViewById(R.id.btn_find_timings);
		mTv_home = (TextView) findViewById(R.id.tv_findtrains_home);
		mTv_changeLanguage = (TextView) findViewById(R.id.tv_change_language_timings);
		mTv_from = (TextView) findViewById(R.id.tv_mmts_timing_from);
		mTv_to = (TextView) findViewById(R.id.tv_mmts_timing_to);
		mSp_timing1 = (Spinner) findViewById(R.id.sp_timings_start_time);
		mSp_timing2 = (Spinner) findViewById(R.id.sp_timings_end_time);
		mTv_timeBetween = (TextView) findViewById(R.id.txttimebetween);
		mTxtTo = (TextView) findViewById(R.id.txtAnd);
		langString = getIntent().getStringExtra("sel_language");
		mRl_dalletiaLink = (RelativeLayout) findViewById(R.id.rl_find_trains_dalletia_link);

		al_timings1 = new ArrayList<String>(Arrays.asList(timings));

		myDbHelper = DatabaseHelper.getInstance(MmtsTrainTimings.this);
		al_stations = myDbHelper.getAllStations();
		ArrayAdapter<String> time1 = new ArrayAdapter<String>(
				MmtsTrainTimings.this, android.R.layout.simple_spinner_item,
				al_timings1);
		time1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSp_timing1.setAdapter(time1);
		mSp_timing1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Child 0 is the view showing the current selection; it may not exist yet, hence
				// the null check before recolouring it white.
				if (((TextView) parent.getChildAt(0)) != null) {
					((TextView) parent.getChildAt(0))
							.setTextColor(getResources().getColor(R.color.white));
				}
				// Example: start position 0 ("04:00") yields the 20 entries "05:00" to "23:59";
				// position 20 ("23:59") yields none, so the size check skips it and the end
				// spinner keeps its previous adapter.
				al_timings2 = new ArrayList<String>();
				for (int i = position + 1; i < al_timings1.size(); i++) {
					al_timings2.add(al_timings1.get(i));
				}
				if (al_timings2.size() > 0) {
					try {
						ArrayAdapter<String> time2 = new ArrayAdapter<String>(
								MmtsTrainTimings.this,
								android.R.layout.simple_spinner_item,
								al_timings2);
						time2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						// A new adapter resets the end selection to its first item, the hour right
						// after the start.
						mSp_timing2.setAdapter(time2);
					} catch (Exception e) {
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mSp_timing2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// instanceof is false for a null child, so recolouring only happens when a
				// TextView is shown.
				if (parent.getChildAt(0) instanceof TextView) {
					if (((TextView) parent.getChildAt(0)) != null) {
						((TextView) parent.getChildAt(0))
								.setTextColor(getResources().getColor(R.color.white));
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mTv_fromStation.setOnClickListener(MmtsTrainTimings.this);
		mTv_toStation.setOnClickListener(MmtsTrainTimings.this);
		mBtn_findTrains.setOnClickListener(MmtsTrainTimings.this);
		mTv_home.setOnClickListener(MmtsTrainTimings.this);
		mTv_changeLanguage.setOnClickListener(MmtsTrainTimings.this);
		mRl_dalletiaLink.setOnClickListener(MmtsTrainTimings.this);
		languageChangeListener();
	}

	/**
	 * to perform click actions.
	 * */
	@Override
	public void onClick(final View v) {
		boolean networkStatus;
		switch (v.getId()) {
		case R.id.btn_find_timings:
			// Disabled for 1000 ms so repeated taps within a second are ignored.
			v.setClickable(false);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					v.setClickable(true);
				}
			}, 1000);
			String time1, time2;
			time1 = mSp_timing1.getSelectedItem().toString();
			time2 = mSp_timing2.getSelectedItem().toString();
			// The from station is checked before the to station, so only one toast shows at a
			// time.
			if (fromStation == null) {
				Toast.makeText(getApplicationContext(), "Select From station",
						1000).show();
			} else if (toStation == null) {
				Toast.makeText(getApplicationContext(), "Select To station",
						1000).show();
			} else {
				showLoader();
				// The list goes whole into the next intent, so it must travel as a Serializable
				// extra, as must the LocationDO stations passed beside it.
				final ArrayList al_trains = myDbHelper
						.getTrainTimings(fromStation.stn_id, toStation.stn_id,
								time1, time2);
				if (al_trains.size() > 0) {
					// The results screen starts after 3000 ms, and the loader is hidden just
					// before it starts.
					runnable = new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(MmtsTrainTimings.this,
									ShowTrainsList.class);
							intent.putExtra("lang_string", langString);
							intent.putExtra("from_value", fromStation);
							intent.putExtra("to_value", toStation);
							intent.putExtra("trains_list", al_trains);
							
							hideLoader();
							startActivity(intent);
							overridePendingTransition(R.anim.trans_left_in,
									R.anim.trans_left_out);
						}
					};
					handler = new Handler();
					handler.postDelayed(runnable, 3000);

				} else {
					hideLoader();
					Toast.makeText(getApplicationContext(), "No trains found",
							1000).show();
				}
			}
			break;

		case R.id.tv_to_timings:
			// Copying keeps al_stations intact when fromStation is removed; removal relies on
			// LocationDO equality.
			ArrayList<LocationDO> toStations = new ArrayList<LocationDO>();
			toStations.addAll(al_stations);
			if (fromStation != null) {
				toStations.remove(fromStation);
				// Type 2 marks the to dialog; onStationSelected treats any value other than 1 as
				// the to station.
				mTrainsDialog = new TrainsDialog(2, MmtsTrainTimings.this,
						this, toStations, langString);
				mTrainsDialog.show();
			} else {
				Toast.makeText(getApplicationContext(),
						"Select from station first", 1000).show();
			}
			break;
		case R.id.tv_from_timings:
			// Type 1 marks the from dialog and matches the fromOrTo check in onStationSelected.
			mTrainsDialog = new TrainsDialog(1, MmtsTrainTimings.this,
					this, al_stations, langString);
			mTrainsDialog.show();
			break;

		case R.id.tv_findtrains_home:
			Intent intent = new Intent(this, DashBoardActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.tv_change_language_timings:
			if (langString.equalsIgnoreCase("english_identifier")) {
				langString = "hindi_identifier";
			} else if (langString.equalsIgnoreCase("hindi_identifier")) {
				langString = "telugu_identifier";
			} else if (langString.equalsIgnoreCase("telugu_identifier")) {
				langString = "english_identifier";
			}
			languageChangeListener();
			break;

		case R.id.rl_find_trains_dalletia_link:
			// The browser is only opened when a network connection is reported; otherwise a toast
			// with the network_not_available string appears.
			networkStatus = NetworkUtility
					.isNetworkConnectionAvailable(getApplicationContext());
			if (networkStatus) {
				Intent urlIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.appmaker.example/"));
				startActivity(urlIntent);
				overridePendingTransition(R.anim.trans_left_in,
						R.anim.trans_left_out);
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						getString(R.string.network_not_available), 2000);
				toast.show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * to change labels and typeface according to selected language.
	 * */
	void languageChangeListener() {
		// With no from station, toStation is also cleared, so a to station never survives without
		// a from station.
		if (langString.equalsIgnoreCase("english_identifier")) {
			selectedTypeface = mTf_English;
			if (fromStation == null) {
				/** if fromStation is null then select option gets shown in both stations */
				mTv_fromStation.setText(R.string.e_select);
				mTv_toStation.setText(R.string.e_select);
				toStation = null;
			} else {
				/** if fromStation is not null then selected stations get
				 * relabelled in the selected language.
				 */
				if (toStation == null) {
					mTv_fromStation.setText(fromStation.eng_stn);
					mTv_toStation.setText(R.string.e_select);
				} else {
					mTv_fromStation.setText(fromStation.eng_stn);
					mTv_toStation.setText(toStation.eng_stn);
				}

			}
			mTv_changeLanguage.setText(R.string.e_english);
			mTv_changeLanguage.setTypeface(selectedTypeface);
			mTv_changeLanguage.setBackgroundResource(R.drawable.english_btn);
			mBtn_findTrains.setText("Find Trains");
			mTv_from.setText("From");
			mTv_to.setText("To");
			mTv_timeBetween.setText("Time Between(in hours)");
			mTxtTo.setText("To");

		} else if (langString.equalsIgnoreCase("hindi_identifier")) {
			selectedTypeface = mTf_hindi;
			if (fromStation == null) {
				mTv_fromStation.setText(R.string.h_select);
				mTv_toStation.setText(R.string.h_select);
				toStation = null;
			} else {
				if (toStation == null) {
					mTv_fromStation.setText(fromStation.hin_stn);
					mTv_toStation.setText(R.string.h_select);
				} else {
					mTv_fromStation.setText(fromStation.hin_stn);
					mTv_toStation.setText(toStation.hin_stn);
				}
			}

			mTv_changeLanguage.setText(R.string.h_hindi);
			mTv_changeLanguage.setTypeface(selectedTypeface);
			mTv_changeLanguage.setBackgroundResource(R.drawable.hindi_btn);
			mBtn_findTrains.setText(R.string.h_find_trains);
			mTv_from.setText(R.string.h_from);
			mTv_to.setText(R.string.h_to);
			mTv_timeBetween.setText(R.string.h_time_between);
			mTxtTo.setText(R.string.h_to);

		} else if (langString.equalsIgnoreCase("telugu_identifier")) {
			selectedTypeface = mTf_telugu;
			if (fromStation == null) {
				mTv_fromStation.setText(R.string.t_select);
				mTv_toStation.setText(R.string.t_select);
				toStation = null;
			} else {
				if (toStation == null) {
					mTv_fromStation.setText(fromStation.tel_stn);
					mTv_toStation.setText(R.string.t_select);
				} else {
					mTv_fromStation.setText(fromStation.tel_stn);
					mTv_toStation.setText(toStation.tel_stn);
				}
			}

			mTv_changeLanguage.setText(R.string.t_telugu);
			mTv_changeLanguage.setTypeface(selectedTypeface);
			mTv_changeLanguage.setBackgroundResource(R.drawable.telugu_btn);
			mBtn_findTrains.setText(R.string.t_find_trains);
			mTv_from.setText(R.string.t_from);
			mTv_to.setText(R.string.t_to);
			mTv_timeBetween.setText(R.string.t_time_between);
			mTxtTo.setText(R.string.t_to);

		}
		// These fonts are set after the branch; the language button's font is set inside each
		// branch.
		mBtn_findTrains.setTypeface(selectedTypeface);
		mTv_fromStation.setTypeface(selectedTypeface);
		mTv_toStation.setTypeface(selectedTypeface);
		mTv_from.setTypeface(selectedTypeface);
		mTv_to.setTypeface(selectedTypeface);
		mTv_timeBetween.setTypeface(selectedTypeface);
		mTxtTo.setTypeface(selectedTypeface);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

	@Override
	public void onDialogCancelled() {
	}

	@Override
	public void onStationSelected(int fromOrTo, LocationDO selectedStation) {
		// fromOrTo is 1 for the from dialog; any other value updates the to station.
		if (fromOrTo == 1) {

			/** a new 'from' station clears the 'to' station */
			fromStation = selectedStation;
			toStation = null;
			/** the selected station gets labelled in the current language */
			if (langString.equalsIgnoreCase("english_identifier")) {
				mTv_fromStation.setText(fromStation.eng_stn);
				mTv_toStation.setText(R.string.e_select);
			} else if (langString.equalsIgnoreCase("telugu_identifier")) {
				mTv_fromStation.setText(fromStation.tel_stn);
				mTv_toStation.setText(R.string.t_select);
			} else if (langString.equalsIgnoreCase("hindi_identifier")) {
				mTv_fromStation.setText(fromStation.hin_stn);
				mTv_toStation.setText(R.string.h_select);
			}
			// Both labels are refreshed because the to label was just reset to the select prompt.
			mTv_fromStation.setTypeface(selectedTypeface);
			mTv_toStation.setTypeface(selectedTypeface);
		} else {

			toStation = selectedStation;
			// A language value matching none of the three leaves the to label text unchanged, but
			// the station is still stored.
			if (langString.equalsIgnoreCase("english_identifier")) {
				mTv_toStation.setText(toStation.eng_stn);
			} else if (langString.equalsIgnoreCase("telugu_identifier")) {
				mTv_toStation.setText(toStation.tel_stn);
			} else if (langString.equalsIgnoreCase("hindi_identifier")) {
				mTv_toStation.setText(toStation.hin_stn);
			}
			mTv_toStation.setTypeface(selectedTypeface);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded so the close is skipped when no helper was assigned.
		if (myDbHelper != null)
			myDbHelper.close();
	}
}
