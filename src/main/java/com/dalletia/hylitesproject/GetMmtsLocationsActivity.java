/*
 * Lets the user pick a from and a to station, by hand or from a saved favourite pair, then
 * repeatedly fetches a live feed and lists the trains running on the lines between them, each with
 * the minutes left until it reaches the from station. DatabaseHelper supplies the station list,
 * the lines joining two stations, timetable times and position checks, and the feed comes back
 * through the DataListener callbacks. gettingTrainsData switches to the result layout, loads the
 * line names and starts MalibuCountDownTimer, whose ticks request the feed. onDataReceived builds
 * TrainDO rows, organizeData sets their minutes, sortCurrentTrainList orders them and a database
 * check filters them before TrainsAdapter shows them. langString, minuteString and the typeface
 * are shared by the form, the route label and the adapter, and isFavouriteClicked decides whether
 * the favourite pair or the hand-picked pair drives times and filtering.
 */
package com.dalletia.hylitesproject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletia.hylitesproject.constants.AppConstants;
import com.dalletia.hylitesproject.handlers.DatabaseHelper;
import com.dalletia.hylitesproject.objects.LocationDO;
import com.dalletia.hylitesproject.objects.TrainDO;
import com.dalletia.hylitesproject.utilities.NetworkUtility;
import com.dalletia.hylitesproject.utilities.PreferenceUtils;
import com.dalletia.hylitesproject.webaccess.DataListener;
import com.dalletia.hylitesproject.webaccess.DataResponse;
import com.dalletia.hylitesproject.webaccess.ServiceMethods;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Station selection and list of currently running MMTS trains between the selected stations

public class GetMmtsLocationsActivity extends BaseActivity implements View.OnClickListener,
		DialogListener, DataListener {

	private TextView mTv_to_station, mTv_from_station, mTv_homeBtn, mTv_route,
			mTv_from, mTv_to, mTv_train_number, mTv_curLoc, mTv_expArr,
			mTv_mmtsTimtable, mTv_mmtsRouteMap, mTv_mmtsRoutes, mTv_mmtsFares,
			mTv_atvms, mTv_nearestStationLocality;
	/**
	 * fromStation and toStation hold the hand-picked pair from the station dialogs; favFromStation
	 * and favToStation hold the pair resolved from the saved favourite. Which pair feeds timing
	 * and filtering is chosen by isFavouriteClicked.
	 */
	private LocationDO fromStation = null, toStation = null,
			favFromStation = null, favToStation = null;
	/**
	 * One dialog field serves both ends; the flag passed to its constructor (1 for from, 2 for to)
	 * comes back in onStationSelected and tells which end was picked.
	 */
	private TrainsDialog mTrainsDialog;

	/**
	 * Holds one of the three identifiers english_identifier, hindi_identifier or
	 * telugu_identifier, compared case-insensitively everywhere; labels, station names, typefaces
	 * and the arrived text are all chosen from it, and it is passed on to the activities this
	 * screen opens.
	 */
	public String langString = "english_identifier";
	private LinearLayout linearFindTrains;

	private View resultTrainsView;
	protected static final int REQUEST_CODE = 0;
	private Button mBtn_findTrains;
	private ImageView mIv_gpsTracking, mIv_favouriteIcon,
			mIv_favouriteToggle, mIv_favouriteReset, mIv_routeMap;
	private TextView mTv_changeLanguage, MTv_StatusLeft, mTv_StatusApproaching,
			mTv_StatusCurrent;
	private LinearLayout llTimetable, llFares, llRoutes, llRoutemap, llAtvms,
			llNearestColony;
	/**
	 * Localised word appended after the minute count in each list row; set both by
	 * languageChangeListener and by settingInvisibleLayout, and read by the adapter at draw time.
	 */
	private String minuteString;

	private ListView mLv_trainsList;

	/**
	 * Rows currently shown in the list; onDataReceived replaces it with a fresh list on each feed
	 * response, and the adapter reads the field directly, so a replaced list is what the next
	 * redraw shows.
	 */
	private ArrayList<TrainDO> al_currenttrains;
	/**
	 * Names of the railway lines joining the chosen stations, loaded in gettingTrainsData; each
	 * name is used as a key into the feed's JSON object.
	 */
	private ArrayList<String> al_routes;
	private DatabaseHelper myDbHelper;

	/**
	 * At most one timer is kept; gettingTrainsData and onBackPressed stop it and drop the
	 * reference before anything else, while onPause only stops it so onResume can restart the same
	 * object.
	 */
	private MalibuCountDownTimer timer;
	/**
	 * 60 * 1000 * 60 = 3,600,000 ms, so a timer polls for one hour before it stops on its own.
	 */
	private final long startTime = 60 * 1000 * 60;
	/**
	 * 10 * 1000 = 10,000 ms between ticks, so one hour of polling makes about 360 feed requests.
	 */
	private final long interval = 10 * 1000;

	private ArrayList<LocationDO> al_stations;
	/**
	 * True while the result layout is shown instead of the selection form; onResume, onPause,
	 * onBackPressed and languageChangeListener branch on it.
	 */
	private boolean isResultVisible = false;
	/**
	 * Set when results come from the saved favourite and cleared by the Find Trains button;
	 * onDataReceived and organizeData read it to pick the favourite pair or the hand-picked pair.
	 */
	private boolean isFavouriteClicked = false;
	private PreferenceUtils preferencesUtils;
	private Typeface typeface = mTf_English;

	/**
	 * Adapter of the latest non-empty response; kept so a language change or an empty response can
	 * ask it to redraw.
	 */
	private TrainsAdapter currentAdapter = null;
	/**
	 * Only its nullness is tested, in organizeData; onDataReceived sets it to the first line name
	 * whenever at least one line exists.
	 */
	private String preRoute = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_getmmtslocations);
		findViewById(R.id.tv_dalletia_tlc_text).setSelected(true);
		try {

			mTv_to_station = (TextView) findViewById(R.id.tv_to_station);
			mTv_from_station = (TextView) findViewById(R.id.tv_from_station);
			mBtn_findTrains = (Button) findViewById(R.id.btn_find_trains);

			llTimetable = (LinearLayout) findViewById(R.id.ll_timetable);
			llFares = (LinearLayout) findViewById(R.id.ll_fares);
			llRoutes = (LinearLayout) findViewById(R.id.ll_routes);
			llRoutemap = (LinearLayout) findViewById(R.id.ll_routemap);
			llAtvms = (LinearLayout) findViewById(R.id.ll_atvms);
			llNearestColony = (LinearLayout) findViewById(R.id.ll_nearestColony);

			linearFindTrains = (LinearLayout) findViewById(R.id.ll_findtrains_layout);

			resultTrainsView = findViewById(R.id.ll_trainsResult);
			mTv_changeLanguage = (TextView) findViewById(R.id.tv_change_location_language);
			mTv_homeBtn = (TextView) findViewById(R.id.tv_getMmtstrains_home);
			mIv_favouriteIcon = (ImageView) findViewById(R.id.iv_favourite_route);

			mLv_trainsList = (ListView) findViewById(R.id.lv_trainslist);

			mTv_route = (TextView) findViewById(R.id.tv_show_route);
			mTv_from = (TextView) findViewById(R.id.tv_mmts_current_from);
			mTv_to = (TextView) findViewById(R.id.tv_mmts_current_to);
			mTv_train_number = (TextView) findViewById(R.id.tv_cur_mmts_train_no);
			mTv_curLoc = (TextView) findViewById(R.id.tv_cur_mmts_location);
			mTv_expArr = (TextView) findViewById(R.id.tv_cur_mmts_exp_arr);

			mIv_gpsTracking = (ImageView) findViewById(R.id.iv_gps_tracking);
			mIv_favouriteToggle = (ImageView) findViewById(R.id.iv_favourite_toggle);
			mIv_favouriteReset = (ImageView) findViewById(R.id.iv_favourite_reset);

			mIv_routeMap = (ImageView) findViewById(R.id.iv_route_map);

			mTv_mmtsTimtable = (TextView) findViewById(R.id.tv_mmts_timetable_text);
			mTv_mmtsRouteMap = (TextView) findViewById(R.id.tv_mmts_route_map_text);
			mTv_mmtsRoutes = (TextView) findViewById(R.id.tv_mmts_routes_text);
			mTv_mmtsFares = (TextView) findViewById(R.id.tv_mmts_fares_text);
			mTv_atvms = (TextView) findViewById(R.id.tv_atvms_text);
			mTv_nearestStationLocality = (TextView) findViewById(R.id.tv_stn_by_locality);

			// Built before the favourite icon is set, since the icon image depends on whether a
			// favourite pair is already stored.
			preferencesUtils = new PreferenceUtils(getApplicationContext());

			if (preferencesUtils.hasStations()) {
				mIv_favouriteIcon.setImageResource(R.drawable.favorite_hover);
			} else {
				mIv_favouriteIcon.setImageResource(R.drawable.favorite_normal);
			}

			// The screen always opens on the selection form with the result layout hidden.
			linearFindTrains.setVisibility(View.VISIBLE);
			resultTrainsView.setVisibility(View.GONE);
			mBtn_findTrains.setVisibility(View.VISIBLE);

			mTv_from_station.setHintTextColor(getResources().getColor(
					R.color.white));
			mTv_to_station.setHintTextColor(getResources().getColor(
					R.color.white));

			myDbHelper = DatabaseHelper.getInstance(this);

			// setting OnClickListeners
			mTv_to_station.setOnClickListener(this);
			mTv_from_station.setOnClickListener(this);
			mBtn_findTrains.setOnClickListener(this);

			llTimetable.setOnClickListener(this);
			llFares.setOnClickListener(this);
			llRoutes.setOnClickListener(this);
			llRoutemap.setOnClickListener(this);
			llAtvms.setOnClickListener(this);
			llNearestColony.setOnClickListener(this);

			mTv_changeLanguage.setOnClickListener(this);
			mTv_homeBtn.setOnClickListener(this);
			mIv_favouriteIcon.setOnClickListener(this);
			mIv_gpsTracking.setOnClickListener(this);

			mIv_favouriteToggle.setOnClickListener(this);
			mIv_favouriteReset.setOnClickListener(this);

			mIv_routeMap.setOnClickListener(this);

			// Must run after every view above is found, because it writes text and typefaces into
			// all of them.
			languageChangeListener(langString);

			// The catch below handles only SQLException; if opening the database fails the trace
			// is printed and onCreate still returns normally with the listeners already set.
			myDbHelper.openDataBase();

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The station list is reloaded on every resume, and only when the database check passes,
		// so al_stations can still be null when the check fails on first start.
		if (myDbHelper.checkDataBase()) {
			al_stations = myDbHelper.getAllStations();
		}

		// onPause only cancels the timer and keeps the reference, which is what lets it be
		// restarted here.
		if (isResultVisible) {
			if (timer != null) {
				// Calling start() on an existing CountDownTimer restarts the full hour. Returning
				// to the screen therefore gives a fresh polling window. The cancel drops the ticks
				// of a start() that came just before, e.g. from onActivityResult, so only one chain
				// of ticks runs.
				timer.cancel();
				timer.start();
			}
		}
	}

	/**
	 * Switches every visible label to the given language and stores the choice in langString,
	 * minuteString and typeface. An identifier matching none of the three branches changes no text
	 * but still reapplies the current typeface. When results are on screen, the list and the route
	 * label are redrawn as well, so the new language shows at once.
	 */
	void languageChangeListener(String language) {
		if (language.equalsIgnoreCase("english_identifier")) {

			typeface = mTf_English;
			langString = "english_identifier";
			minuteString = getString(R.string.e_minute);
			mTv_changeLanguage.setText(R.string.e_english);
			mTv_changeLanguage.setBackgroundResource(R.drawable.english_btn);

			// With no from station, the to station is cleared too, keeping the rule that a to
			// station exists only after a from station.
			if (fromStation == null) {
				mTv_from_station.setText(R.string.e_select);
				mTv_to_station.setText(R.string.e_select);
				toStation = null;
			} else {
				if (toStation == null) {// from only selected
					mTv_from_station.setText(fromStation.eng_stn);
					mTv_to_station.setText(R.string.e_select);
				} else {
					mTv_from_station.setText(fromStation.eng_stn);
					mTv_to_station.setText(toStation.eng_stn);
				}
			}

			// The English result labels are literal strings, while the Hindi and Telugu ones come
			// from string resources.
			mBtn_findTrains.setText("Current Running Trains");
			mTv_from.setText("From");
			mTv_to.setText("To");
			mTv_train_number.setText("Train No.");
			mTv_curLoc.setText("Cur Location");
			mTv_expArr.setText("Exp Arrival");
			mTv_mmtsTimtable.setText(R.string.e_mmts_time_table);
			mTv_mmtsRouteMap.setText(R.string.e_mmts_route_map);
			mTv_mmtsRoutes.setText(R.string.e_mmts_routes);
			mTv_mmtsFares.setText(R.string.e_mmts_fares);
			mTv_atvms.setText(R.string.e_atvm);
			mTv_nearestStationLocality.setText(R.string.e_station_by_locality);

		} else if (language.equalsIgnoreCase("hindi_identifier")) {

			typeface = mTf_hindi;
			langString = "hindi_identifier";
			minuteString = getString(R.string.h_minute);
			mTv_changeLanguage.setText(R.string.h_hindi);
			mTv_changeLanguage.setBackgroundResource(R.drawable.hindi_btn);

			if (fromStation == null) {
				mTv_from_station.setText(R.string.h_select);
				mTv_to_station.setText(R.string.h_select);
				toStation = null;
			} else {
				if (toStation == null) {
					mTv_from_station.setText(fromStation.hin_stn);
					mTv_to_station.setText(R.string.h_select);
				} else {
					mTv_from_station.setText(fromStation.hin_stn);
					mTv_to_station.setText(toStation.hin_stn);
				}
			}

			mBtn_findTrains.setText(R.string.h_current_running_trains);
			mTv_from.setText(R.string.h_from);
			mTv_to.setText(R.string.h_to);
			mTv_train_number.setText(R.string.h_train_no);
			mTv_curLoc.setText(R.string.h_current_location);
			mTv_expArr.setText(R.string.h_expected_arrival);
			mTv_mmtsTimtable.setText(R.string.h_mmts_time_table);
			mTv_mmtsRouteMap.setText(R.string.h_mmts_route_map);
			mTv_mmtsRoutes.setText(R.string.h_mmts_routes);
			mTv_mmtsFares.setText(R.string.h_mmts_fares);
			mTv_atvms.setText(R.string.h_atvm);
			mTv_nearestStationLocality.setText(R.string.h_station_by_locality);

		} else if (language.equalsIgnoreCase("telugu_identifier")) {

			typeface = mTf_telugu;
			langString = "telugu_identifier";
			minuteString = getString(R.string.t_minute);
			mTv_changeLanguage.setText(R.string.t_telugu);
			mTv_changeLanguage.setBackgroundResource(R.drawable.telugu_btn);

			if(fromStation == null){
				mTv_from_station.setText(R.string.t_select);
				mTv_to_station.setText(R.string.t_select);
				toStation = null;
			} else{
				if(toStation == null){
					mTv_from_station.setText(fromStation.tel_stn);
					mTv_to_station.setText(R.string.t_select);
				} else{
					mTv_from_station.setText(fromStation.tel_stn);
					mTv_to_station.setText(toStation.tel_stn);
				}
			}

			mBtn_findTrains.setText(R.string.t_current_running_trains);
			mTv_from.setText(R.string.t_from);
			mTv_to.setText(R.string.t_to);
			mTv_train_number.setText(R.string.t_train_no);
			mTv_curLoc.setText(R.string.t_current_location);
			mTv_expArr.setText(R.string.t_expected_arrival);
			mTv_mmtsTimtable.setText(R.string.t_mmts_time_table);
			mTv_mmtsRouteMap.setText(R.string.t_mmts_route_map);
			mTv_mmtsRoutes.setText(R.string.t_mmts_routes);
			mTv_mmtsFares.setText(R.string.t_mmts_fares);
			mTv_atvms.setText(R.string.t_atvm);
			mTv_nearestStationLocality.setText(R.string.t_station_by_locality);
		}
		
		// Applied after the branches so the same typeface reaches every label whichever language
		// was chosen.
		mTv_to_station.setTypeface(typeface);
		mTv_from_station.setTypeface(typeface);
		mBtn_findTrains.setTypeface(typeface);
		mTv_from.setTypeface(typeface);
		mTv_to.setTypeface(typeface);
		mTv_train_number.setTypeface(typeface);
		mTv_curLoc.setTypeface(typeface);
		mTv_expArr.setTypeface(typeface);
		mTv_changeLanguage.setTypeface(typeface);
		mTv_mmtsTimtable.setTypeface(typeface);
		mTv_mmtsRouteMap.setTypeface(typeface);
		mTv_mmtsRoutes.setTypeface(typeface);
		mTv_mmtsFares.setTypeface(typeface);
		mTv_atvms.setTypeface(typeface);
		mTv_nearestStationLocality.setTypeface(typeface);

		// The adapter reads langString and minuteString in getView, so a redraw is enough to show
		// rows in the new language; the route label is rebuilt from whichever pair produced the
		// results.
		if (isResultVisible) {
			if (currentAdapter != null) {
				currentAdapter.notifyDataSetChanged();
			}
			if (isFavouriteClicked) {
				settingInvisibleLayout(favFromStation, favToStation);
			} else {
				settingInvisibleLayout(fromStation, toStation);
			}
		}

	}

	@Override
	public void onClick(final View v) {
		// Each clicked view is disabled for 1000 ms, then re-enabled by a posted runnable, so a
		// double tap cannot start two dialogs, two activities or two fetches.
		v.setClickable(false);
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				v.setClickable(true);
				
			}
		}, 1000);
		AlertDialog.Builder dialog;
		switch (v.getId()) {

		case R.id.iv_favourite_route:

			// With a saved favourite this shows live trains for it at once; without one it opens
			// the screen that sets a favourite.
			if (preferencesUtils.hasStations()) {

				isFavouriteClicked = true;
				String favouritesStations = preferencesUtils.getFavouriteData();
				// The stored favourite is the two English station names joined by "~!", from first
				// and to second; split[1] exists only when the separator is present.
				String[] split = favouritesStations.split("~!");

				// Stations are matched by English name, ignoring case. Because of the else-if, one
				// station cannot fill both ends. A name with no match leaves that field with its
				// earlier value. The matched pair is also copied into fromStation and toStation.
				for (int i = 0; i < al_stations.size(); i++) {
					LocationDO locationDO = al_stations.get(i);
					if (locationDO.eng_stn.equalsIgnoreCase(split[0])) {
						favFromStation = locationDO;
						fromStation = locationDO;
					} else if (locationDO.eng_stn.equalsIgnoreCase(split[1])) {
						favToStation = locationDO;
						toStation = locationDO;
					}
				}
				// The network is checked here for the dialog; gettingTrainsData checks it again
				// before polling.
				if (favFromStation != null && favToStation != null) {
					if (NetworkUtility
							.isNetworkConnectionAvailable(getApplicationContext())) {
						gettingTrainsData(favFromStation, favToStation);
					} else {
						dialog = new AlertDialog.Builder(
								GetMmtsLocationsActivity.this);
						dialog.setTitle(R.string.app_name);
						dialog.setMessage(R.string.network_not_available);
						dialog.setNeutralButton("Ok", null);
						dialog.show();
					}
				} else {
					Toast toast = Toast
							.makeText(getApplicationContext(),
									"Error while getting favourite stations",
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			} else {
				// Request code 2814 is the one onActivityResult waits for, together with result
				// code 2012.
				Intent startGpsIntent = new Intent(
						GetMmtsLocationsActivity.this, SetFavouriteActivity.class);
				startGpsIntent.putExtra("language", langString);
				startActivityForResult(startGpsIntent, 2814);
				overridePendingTransition(R.anim.trans_left_in,
						R.anim.trans_left_out);
			}
			break;
		case R.id.iv_gps_tracking:
			Intent gpsIntent = new Intent(GetMmtsLocationsActivity.this,
					NearestMmtsUsingGps.class);
			startActivity(gpsIntent);
			overridePendingTransition(R.anim.trans_left_in,
					R.anim.trans_left_out);
			break;
		case R.id.iv_favourite_toggle:

			// Swapping reverses the favourite direction and refetches; fromStation and toStation
			// are left alone, since isFavouriteClicked is already true when this button is
			// visible.
			if (preferencesUtils.hasStations()) {
				LocationDO temp;
				temp = favFromStation;
				favFromStation = favToStation;
				favToStation = temp;

				// Both ends must be resolved, else the fetch would dereference a null station in
				// settingInvisibleLayout.
				if (favToStation != null && favFromStation != null) {
					gettingTrainsData(favFromStation, favToStation);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							"Error while getting favourite stations",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}

			break;
		case R.id.iv_favourite_reset:

			Intent favouriteIntent = null;

			// Reopens the favourite setter only when one is stored; the reset button is shown only
			// in favourite results anyway.
			if (preferencesUtils.hasStations()) {

				favouriteIntent = new Intent(GetMmtsLocationsActivity.this,
						SetFavouriteActivity.class);
				favouriteIntent.putExtra("language", langString);
				startActivityForResult(favouriteIntent, 2814);
				overridePendingTransition(R.anim.trans_left_in,
						R.anim.trans_left_out);

			}
			break;
		// intent activity according to the languages supported
		case R.id.iv_route_map:
			Intent intent = new Intent(GetMmtsLocationsActivity.this,
					RouteMapActivity.class);
			intent.putExtra("sel_language", langString);
			startActivity(intent);
			overridePendingTransition(R.anim.trans_left_in,
					R.anim.trans_left_out);
			break;
		case R.id.tv_change_location_language:

			// Each press cycles english, then hindi, then telugu, then back to english.
			if (langString.equalsIgnoreCase("english_identifier")) {

				languageChangeListener("hindi_identifier");

			} else if (langString.equalsIgnoreCase("hindi_identifier")) {

				languageChangeListener("telugu_identifier");

			} else {
				if (langString.equalsIgnoreCase("telugu_identifier")) {
					languageChangeListener("english_identifier");
				}
			}

			break;

		case R.id.ll_timetable:
			intent = new Intent(GetMmtsLocationsActivity.this,
					MmtsTrainTimings.class);
			intent.putExtra("sel_language", langString);
			startActivity(intent);
			overridePendingTransition(R.anim.trans_left_in,
					R.anim.trans_left_out);
			break;

		case R.id.ll_fares:
			intent = new Intent(GetMmtsLocationsActivity.this, MmtsFares.class);
			intent.putExtra("sel_language", langString);
			startActivity(intent);
			overridePendingTransition(R.anim.trans_left_in,
					R.anim.trans_left_out);
			break;

		case R.id.ll_routes:
			intent = new Intent(GetMmtsLocationsActivity.this, ShowRoutes.class);
			intent.putExtra("sel_language", langString);
			startActivity(intent);
			overridePendingTransition(R.anim.trans_left_in,
					R.anim.trans_left_out);
			break;

		case R.id.ll_routemap:
			intent = new Intent(GetMmtsLocationsActivity.this,
					RouteMapActivity.class);
			intent.putExtra("sel_language", langString);
			startActivity(intent);
			overridePendingTransition(R.anim.trans_left_in,
					R.anim.trans_left_out);
			break;

		case R.id.ll_atvms:
			intent = new Intent(GetMmtsLocationsActivity.this,
					ATVMsActivity.class);
			intent.putExtra("sel_language", langString);
			startActivity(intent);
			overridePendingTransition(R.anim.trans_left_in,
					R.anim.trans_left_out);
			break;

		case R.id.ll_nearestColony:
			intent = new Intent(GetMmtsLocationsActivity.this,
					NearestColonies.class);
			intent.putExtra("sel_language", langString);
			startActivity(intent);
			overridePendingTransition(R.anim.trans_left_in,
					R.anim.trans_left_out);
			break;

		// intent activity ends here

		case R.id.tv_getMmtstrains_home:

			this.finish();

			break;

		case R.id.tv_from_station:

			// Flag 1 marks the from end; the full station list is offered.
			mTrainsDialog = new TrainsDialog(1, GetMmtsLocationsActivity.this,
					GetMmtsLocationsActivity.this, al_stations, langString);
			mTrainsDialog.show();

			break;

		case R.id.tv_to_station:

			// A copy is used so the shared al_stations list is not changed; the from station is
			// removed from the copy (by equals) before it is offered as a to station.
			ArrayList<LocationDO> temp = new ArrayList<LocationDO>();
			temp.addAll(al_stations);

			if (fromStation != null) {
				temp.remove(fromStation);
				mTrainsDialog = new TrainsDialog(2,
						GetMmtsLocationsActivity.this,
						GetMmtsLocationsActivity.this, temp, langString);
				mTrainsDialog.show();
			} else {
				Toast.makeText(getApplicationContext(),
						"Select from station first", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.btn_find_trains:
			// Checks run in order: from station, then to station, then network, and each failure
			// shows its own message and stops.
			if (fromStation == null) {
				Toast.makeText(getApplicationContext(), "Select From station",
						Toast.LENGTH_SHORT).show();
			} else {
				if (toStation == null) {
					Toast.makeText(getApplicationContext(),
							"Select To station", Toast.LENGTH_SHORT).show();
				} else {

					if (NetworkUtility
							.isNetworkConnectionAvailable(getApplicationContext())) {
						// Clearing the flag makes the feed handling use fromStation and toStation
						// rather than the favourite pair.
						isFavouriteClicked = false;
						gettingTrainsData(fromStation, toStation);
					} else {
						dialog = new AlertDialog.Builder(
								GetMmtsLocationsActivity.this);
						dialog.setTitle(R.string.app_name);
						dialog.setMessage(R.string.network_not_available);
						dialog.setNeutralButton("Ok", null);
						dialog.show();
					}
				}
			}
			break;

		default:
			;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only when the favourite screen started with request code 2814 returns result code
		// 2012; other results leave the screen unchanged.
		if (requestCode == 2814 && 2012 == resultCode) {// after adding favourite.

			Toast.makeText(getApplicationContext(), "Favourite route is set",
					Toast.LENGTH_SHORT).show();
			if (preferencesUtils.hasStations()) {

				mIv_favouriteIcon.setImageResource(R.drawable.favorite_hover);

				isFavouriteClicked = true;
				String favouritesStations = preferencesUtils.getFavouriteData();
				String[] split = favouritesStations.split("~!");
				boolean isFavFrom = false;
				boolean isFavTo = false;

				// Same matching as in onClick, but the loop stops as soon as both ends are found,
				// and fromStation and toStation are not overwritten.
				for (int i = 0; i < al_stations.size(); i++) {
					LocationDO locationDO = al_stations.get(i);

					if (locationDO.eng_stn.equalsIgnoreCase(split[0])) {
						favFromStation = locationDO;
						isFavFrom = true;
					} else if (locationDO.eng_stn.equalsIgnoreCase(split[1])) {
						favToStation = locationDO;
						isFavTo = true;
					}

					if (isFavFrom && isFavTo)
						break;
				}
				// Either field may still be null, or hold a value from an earlier favourite, when
				// a stored name matches no station.
				if (favFromStation != null && favToStation != null) {
					if (NetworkUtility
							.isNetworkConnectionAvailable(getApplicationContext())) {
						gettingTrainsData(favFromStation, favToStation);
					} else {
						AlertDialog.Builder dialog = new AlertDialog.Builder(
								GetMmtsLocationsActivity.this);
						dialog.setTitle(R.string.app_name);
						dialog.setMessage(R.string.network_not_available);
						dialog.setNeutralButton("Ok", null);
						dialog.show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Error while getting favourite stations",Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				mIv_favouriteIcon.setImageResource(R.drawable.favorite_normal);
			}
		}
	}

	/**
	 * Starts showing live results for a station pair. It stops any running timer, switches to the
	 * result layout, shows the favourite buttons only in favourite mode, writes the route label
	 * and loads the line names. With a network it then shows the loader and starts a new one-hour
	 * polling timer. Both stations must be non-null because settingInvisibleLayout reads their
	 * names.
	 */
	void gettingTrainsData(LocationDO fromLocation, LocationDO toLocation) {
		// The old timer is stopped first so ticks of an earlier pair cannot keep fetching
		// alongside the new one.
		if (timer != null) {
			timer.onFinish();
			timer = null;
		}
		linearFindTrains.setVisibility(View.GONE);
		resultTrainsView.setVisibility(View.VISIBLE);
		mBtn_findTrains.setVisibility(View.GONE);
		isResultVisible = true;

		if (isFavouriteClicked) {
			mIv_favouriteToggle.setVisibility(View.VISIBLE);
			mIv_favouriteReset.setVisibility(View.VISIBLE);
		} else {
			mIv_favouriteToggle.setVisibility(View.GONE);
			mIv_favouriteReset.setVisibility(View.GONE);
		}
		// loc1 and loc2 here are the arguments, so a swapped favourite pair shows in its new
		// order.
		settingInvisibleLayout(fromLocation, toLocation);

		// Loaded before polling starts, because onDataReceived loops over these names on every
		// response.
		al_routes = myDbHelper.getRoutesList(fromLocation, toLocation);

		if (NetworkUtility
				.isNetworkConnectionAvailable(GetMmtsLocationsActivity.this)) {
			// The loader is hidden in onDataReceived or onError, after the first feed response
			// arrives.
			try {
				showLoader();
				timer = new MalibuCountDownTimer(startTime, interval);
				timer.start();
			} catch (Exception e) {
				Log.e("exception", "exception===" + e.getMessage());
			}
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					GetMmtsLocationsActivity.this);
			dialog.setTitle(R.string.app_name);
			dialog.setMessage(R.string.network_not_available);
			dialog.setNeutralButton("Ok", null);
			dialog.show();
		}
	}

	/**
	 * Writes the route label for a pair in the current language, for example "A to B" in English,
	 * or the two names joined by the localised from-word in Hindi or Telugu, and refreshes
	 * minuteString. Neither station may be null.
	 */
	void settingInvisibleLayout(LocationDO loc1, LocationDO loc2) {
		if (langString.equalsIgnoreCase("english_identifier")) {
			mTv_route.setText(loc1.eng_stn + " to " + loc2.eng_stn);
			minuteString = GetMmtsLocationsActivity.this
					.getString(R.string.e_minute);
			mTv_route.setTypeface(mTf_English);
		} else if (langString.equalsIgnoreCase("hindi_identifier")) {
			minuteString = GetMmtsLocationsActivity.this
					.getString(R.string.h_minute);
			String from = GetMmtsLocationsActivity.this
					.getString(R.string.h_from);
			mTv_route.setText(loc1.hin_stn + " " + from + " " + loc2.hin_stn);
			mTv_route.setTypeface(mTf_hindi);
		} else if (langString.equalsIgnoreCase("telugu_identifier")) {
			minuteString = GetMmtsLocationsActivity.this
					.getString(R.string.t_minute);
			String from = GetMmtsLocationsActivity.this
					.getString(R.string.t_from);
			mTv_route.setText(loc1.tel_stn + " " + from + " " + loc2.tel_stn);
			mTv_route.setTypeface(mTf_telugu);
		}
	}

	/**
	 * Back first leaves the result layout for the form and stops polling; only a back press on the
	 * form closes the activity with the reverse slide animation.
	 */
	@Override
	public void onBackPressed() {

		if (isResultVisible) {
			if (timer != null) {
				timer.onFinish();
				timer = null;
			}
			linearFindTrains.setVisibility(View.VISIBLE);
			resultTrainsView.setVisibility(View.GONE);
			mBtn_findTrains.setVisibility(View.VISIBLE);
			isResultVisible = false;
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.trans_right_in,
					R.anim.trans_right_out);
		}
	}

	/**
	 * Polling timer: each tick asks volleyHelper for the live feed, and the answer comes back
	 * through onDataReceived or onError of this activity.
	 */
	public class MalibuCountDownTimer extends CountDownTimer {

		public MalibuCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		/**
		 * Overridden to cancel, so the activity calls onFinish directly to stop polling; when the
		 * hour ends on its own, the cancel has no further effect.
		 */
		@Override
		public void onFinish() {
			this.cancel();
		}

		/**
		 * The remaining time is ignored; every tick sends the same request with no parameters, and
		 * the line filtering happens in onDataReceived.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			volleyHelper.getData(ServiceMethods.MMTS_LIVE_FEED, null,
					GetMmtsLocationsActivity.this);
		}
	}

	/**
	 * Closes the database helper and stops polling so no tick can call back into a destroyed
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		myDbHelper.close();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Looks up a station by English name, ignoring case, and returns its name in the current
	 * language. It returns null when no station matches or langString is not one of the three
	 * identifiers.
	 */
	String getLanguageStation(String station) {

		for (int i = 0; i < al_stations.size(); i++) {
			LocationDO locationDO = al_stations.get(i);
			if (locationDO.eng_stn.equalsIgnoreCase(station)) {
				if (langString.equalsIgnoreCase("english_identifier")) {
					return locationDO.eng_stn;
				} else if (langString.equalsIgnoreCase("hindi_identifier")) {
					return locationDO.hin_stn;
				} else if (langString.equalsIgnoreCase("telugu_identifier")) {
					return locationDO.tel_stn;
				}
			}
		}
		return null;
	}

	/**
	 * Callback from TrainsDialog. Flag 1 sets the from station and clears the to station, so the
	 * pair must be picked again in order. Any other flag sets only the to station. The label shows
	 * the station's name in the current language with that language's typeface.
	 */
	@Override
	public void onStationSelected(int flag, LocationDO selectedStation) {

		if (flag == 1) {

			fromStation = selectedStation;
			toStation = null;
			if (langString.equalsIgnoreCase("english_identifier")) {
				mTv_from_station
						.setText(selectedStation.eng_stn);
				mTv_to_station.setText(R.string.e_select);
				mTv_from_station.setTypeface(AppConstants.ENG_TYPEFACE);
				mTv_to_station.setTypeface(AppConstants.ENG_TYPEFACE);
			} else if (langString.equalsIgnoreCase("telugu_identifier")) {
				mTv_from_station
						.setText(selectedStation.tel_stn);
				mTv_to_station.setText(R.string.t_select);
				mTv_from_station.setTypeface(AppConstants.TEL_TYPEFACE);
				mTv_to_station.setTypeface(AppConstants.TEL_TYPEFACE);
			} else if (langString.equalsIgnoreCase("hindi_identifier")) {
				mTv_from_station
						.setText(selectedStation.hin_stn);
				mTv_to_station.setText(R.string.h_select);
				mTv_from_station.setTypeface(AppConstants.HIN_TYPEFACE);
				mTv_to_station.setTypeface(AppConstants.HIN_TYPEFACE);
			}

		}
		else {

			toStation = selectedStation;
			if (langString.equalsIgnoreCase("english_identifier")) {
				mTv_to_station
						.setText(selectedStation.eng_stn);
				mTv_to_station.setTypeface(AppConstants.ENG_TYPEFACE);
			} else if (langString.equalsIgnoreCase("telugu_identifier")) {
				mTv_to_station
						.setText(selectedStation.tel_stn);
				mTv_to_station.setTypeface(AppConstants.TEL_TYPEFACE);
			} else if (langString.equalsIgnoreCase("hindi_identifier")) {
				mTv_to_station
						.setText(selectedStation.hin_stn);
				mTv_to_station.setTypeface(AppConstants.HIN_TYPEFACE);
			}
		}
	}

	/**
	 * Closing the dialog without a choice leaves both picks as they were.
	 */
	@Override
	public void onDialogCancelled() {

	}

	/**
	 * Handles one feed response and rebuilds the list. The body is read as a JSON object whose
	 * keys are line names and whose values are arrays of objects with "Trainno" and "Station".
	 * Only keys listed in al_routes are read. Each train gets its scheduled time at the from
	 * station, then organizeData sets minutes, the list is sorted and filtered, and a new adapter
	 * is set. Responses flagged as errors are skipped here.
	 */
	@Override
	public void onDataReceived(DataResponse response) {
		try {

			if (!response.isError) {
				Log.v("Responce2", "" + response);

				try {
					// response.data is turned into text and parsed; a malformed body raises a
					// JSONException, which is caught below with only a printed trace.
					JSONObject jObject = new JSONObject(response.data.toString());
					JSONArray jArray = null;
					// A new list per response means each tick fully replaces the previous rows
					// instead of adding to them.
					al_currenttrains = new ArrayList<TrainDO>();
					for (int i = 0; i < al_routes.size(); i++) {
						// Always the first line name, whatever i is; organizeData only needs it to
						// be non-null.
						preRoute = al_routes.get(0);
						Log.v("routes", "route " + al_routes.get(i));
						if (jObject.has(al_routes.get(i))) {
							jArray = jObject.getJSONArray(al_routes.get(i));

							Log.e("jArray in on datareceived ",
									"" + jArray.toString());

							if (jArray.length() > 0) {

								for (int x = 0; x < jArray.length(); x++) {
									JSONObject jObject2 = jArray
											.getJSONObject(x);
									TrainDO train = new TrainDO();
									train.trainNumber = jObject2
											.getString("Trainno");
									train.currentStn = jObject2
											.getString("Station");
									// The line is kept with the train because the database
									// position checks need it.
									train.railwayLine = al_routes.get(i);

									// train.time becomes the timetable time of this train at the
									// from station of the active pair, or null when the timetable
									// has no entry; organizeData skips trains with a null time.
									if (isFavouriteClicked) {
										train.time = getArrivalTime(
												favFromStation.eng_stn.trim(),
												train.trainNumber);
										Log.e("train.time in if case ",
												"" + train.time);
									} else {
										train.time = getArrivalTime(
												fromStation.eng_stn.trim(),
												train.trainNumber);
										Log.e("train.time in else ",
												"" + train.time);
									}

									al_currenttrains.add(train);
									Log.e("train.time al_currenttrains ",
											"" + al_currenttrains);
								}
							}
						}
					}

					// Must run before sorting, because sortCurrentTrainList parses the status
					// strings that organizeData writes.
					organizeData();// setting status and currentDate
					hideLoader();
					if (al_currenttrains != null
							&& al_currenttrains.size() > 0) {

						sortCurrentTrainList();

						ArrayList<TrainDO> trains = new ArrayList<TrainDO>();

						String toStationStr;
						if (isFavouriteClicked) {//favourite clicked.
							toStationStr = favToStation.eng_stn.trim();
						} else {//for others.
							toStationStr = toStation.eng_stn.trim();
						}

						// Keeps only trains for which isToStationLessThanCurrentStation returns
						// true for their line, the to station of the active pair and their current
						// station; the sorted order is preserved.
						for (int i = 0; i < al_currenttrains.size(); i++) {

							TrainDO trainDO = al_currenttrains.get(i);
							boolean islessThanCurrentStation = myDbHelper.isToStationLessThanCurrentStation(
									trainDO.getRailwayLine(), toStationStr,trainDO.currentStn);

							if (islessThanCurrentStation) {
								trains.add(trainDO);
							}

							Log.d("", "");
						}
						
						// The filtered rows replace the list in a new object, so the adapter made
						// below reads only them.
						al_currenttrains = new ArrayList<TrainDO>();
						al_currenttrains.addAll(trains);
						
						// A new adapter per non-empty response; it reads al_currenttrains and
						// langString when rows are drawn.
						currentAdapter = new TrainsAdapter();
						mLv_trainsList.setAdapter(currentAdapter);
					} else {
						// With no trains, the old adapter is told to redraw; since
						// al_currenttrains now points to the new empty list, its rows disappear.
						if(currentAdapter != null)
						currentAdapter.notifyDataSetChanged();
						
						Toast toast = Toast.makeText(
								GetMmtsLocationsActivity.this,
								"Currently no trains available",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		} catch (Exception e) {

		}

	}

	/**
	 * Gives each train a status string of whole minutes until it reaches the chosen from station.
	 * Every status set here is a numeric string, which sortCurrentTrainList and the adapter rely
	 * on. A ParseException, or no stored time at the from station, skips only that train and leaves
	 * its status unset.
	 */
	void organizeData() {
		// Both times are parsed with this date-less pattern, so both fall on the same day and
		// their difference measures only the time of day.
		SimpleDateFormat dropStationDateFormat = new SimpleDateFormat("HH:mm");
		Date currentDate;
		Log.v("al_currenttrains", "al_currenttrains size is  "
				+ al_currenttrains.size());
		for (int i = 0; i < al_currenttrains.size(); i++) {

			try {
				TrainDO train = al_currenttrains.get(i);
				// The timetable time of the train at the station where the feed says it is now;
				// this is the reference point the minutes are counted from.
				String timeString = getArrivalTime(train.currentStn.trim(),
						train.trainNumber);

				Log.v("currentDate  " + timeString, "trainDate " + train.time);

				// With no usable timetable time at the current station, the device clock is used;
				// hour and minute are not zero-padded, so 9:05 gives "9:5".
				if (timeString == null || timeString.isEmpty() || timeString.equalsIgnoreCase("")
						|| timeString.equalsIgnoreCase("0")) {
					Calendar gc = Calendar.getInstance();
					timeString = gc.get(Calendar.HOUR_OF_DAY) + ":"
							+ gc.get(Calendar.MINUTE);
				}

				currentDate = dropStationDateFormat.parse(timeString.trim());

				// A train with no stored time at the from station is skipped like an unreadable one.
				if (train.time == null) {
					continue;
				}

				// train.time, set in onDataReceived, is the timetable time at the from station.
				Date trainDate = dropStationDateFormat.parse(train.time);
				
				// The from station of the active pair, picked the same way as in onDataReceived.
				String currentStation;
				if(isFavouriteClicked){
					currentStation = favFromStation.eng_stn.trim();
				} else{
					currentStation = fromStation.eng_stn.trim();
				}
				boolean isPreviours = false;
				// isCurStnPreStn is asked about the train's line, the from station and the train's
				// current station; a true answer sets status "1" without any time arithmetic.
				if(currentStation != null && preRoute != null){
					String precStn = train.currentStn;
					isPreviours = myDbHelper.isCurStnPreStn(train.getRailwayLine(),currentStation,precStn);
				}
				
				if (isPreviours) {
					al_currenttrains.get(i).status = 1 + "";
				} else {
					// Example: train time 10:30 at the from station and 10:12 at the current
					// station give 1,080,000 ms, 1080 s and status "18". A train time of 10:00
					// against 10:20 gives a negative difference and status "0".
					long difference = trainDate.getTime()
							- currentDate.getTime();
					Log.e("traindate-trainDate.getTime()->"
							+ trainDate.getTime(),
							"currentdate--currentDate.getTime()-->"
									+ currentDate.getTime());
					Log.e("traindate1-diff->" + difference,
							"currentdate1--->");
					
					long diff = TimeUnit.MILLISECONDS.toSeconds(difference);
					Log.e("traindate diffinsec2-->" + diff ,
							"currentdate2--->" + TimeUnit.MILLISECONDS.toSeconds(difference));
					long diffMinutes = 0;
					// Only positive differences are divided, and integer division drops leftover
					// seconds, so 90 s gives 1 minute; zero or negative stays 0, which the adapter
					// shows as arrived.
					if(diff > 0){
						diffMinutes = diff / 60;						
					}
					
					Log.e("traindate mins-->" + diffMinutes ,
							"currentdate--->");	 
					al_currenttrains.get(i).status = "" + diffMinutes;
	
					Log.e("traindate mins last al_currenttrains.get(z).status-->"
							+ al_currenttrains.get(i).status,	 "currentdate--->");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Returns the timetable time for the train at the named station, with both inputs trimmed, or
	 * null when the database has none. Callers treat null as missing.
	 */
	String getArrivalTime(String stn_name, String trainNumber) {
		System.out.println("stn_name" + stn_name);
		System.out.println("trainNumber" + trainNumber);
		String time = myDbHelper.getTimeForTrain(stn_name.trim(),
				trainNumber.trim());
		System.out.println("time" + time);
		if (time != null) {
			return time;
		} else
			return null;
	}

	/**
	 * Sorts rows by ascending numeric status in place by comparing each row with every later one
	 * and swapping when the earlier is larger. Example: statuses 5, 0, 3 become 0, 5, 3 after the
	 * first pass and 0, 3, 5 after the second. Any status must parse as an int.
	 */
	void sortCurrentTrainList() {

		for (int i = 0; i < al_currenttrains.size(); i++) {
			for (int j = i + 1; j < al_currenttrains.size(); j++) {
				// A pair with either status null is left unswapped, so rows without a status keep
				// their place and may break the order around them.
				if (al_currenttrains.get(i).status != null
						&& al_currenttrains.get(j).status != null) {
					int d0 = Integer.parseInt(al_currenttrains.get(i).status);
					int d1 = Integer.parseInt(al_currenttrains.get(j).status);
					if (d0 > d1) {
						Collections.swap(al_currenttrains, i, j);
					}
				}
			}
		}
	}

	/**
	 * Hides the loader the tick showed and shows a retry message; the timer keeps running, so the
	 * next tick asks again.
	 */
	@Override
	public void onError(DataResponse response) {
		hideLoader();

		Toast toast = Toast
				.makeText(
						getApplicationContext(),
						"We are trying to retrieve the updated information. Please try after some time",
						Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Polling stops while the screen is hidden but the timer reference is kept; onResume restarts
	 * it for a full hour.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (isResultVisible) {
			if (timer != null) {
				timer.onFinish();
			}
		}

	}

	/**
	 * Draws al_currenttrains as rows of train number, current station and minutes to the from
	 * station, with alternating backgrounds; it reads the activity's fields at draw time, so
	 * changing them and calling notifyDataSetChanged is enough to refresh.
	 */
	class TrainsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the field live, so the count follows whatever list al_currenttrains currently
			// points to.
			return al_currenttrains.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the TrainDO.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			public TextView tv_currentStation;
			public TextView tv_trainnumber;
			public TextView tv_arrivalTime;
			public TextView tv_status;
			public LinearLayout ll_trainrow;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Views are found once per inflated row and kept in the tag, so recycled rows skip the
			// lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.trains_listitem, parent,
						false);
				viewHolder.ll_trainrow = (LinearLayout) convertView
						.findViewById(R.id.ll_train_row);
				viewHolder.tv_trainnumber = (TextView) convertView
						.findViewById(R.id.tv_train_number);
				viewHolder.tv_currentStation = (TextView) convertView
						.findViewById(R.id.tv_current_station_name);
				viewHolder.tv_arrivalTime = (TextView) convertView
						.findViewById(R.id.tv_arrival_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Even and odd positions get two different background colours so neighbouring rows are
			// easy to tell apart.
			if (position % 2 == 0) {
				viewHolder.ll_trainrow.setBackgroundColor(Color
						.parseColor("#d3d3d3"));
			} else {
				viewHolder.ll_trainrow.setBackgroundColor(Color
						.parseColor("#afafaf"));
			}
			TrainDO obj = al_currenttrains.get(position);
			viewHolder.tv_trainnumber.setText(obj.trainNumber);
			viewHolder.tv_currentStation.setText(obj.currentStn);

			Log.e("holder.tv_arrivalTime", "" + obj.status);
			// Status "0" means the train is at or past the from station, and a fixed word for each
			// language is shown instead of a minute count.
			if (obj.status != null) {
				if (obj.status.equalsIgnoreCase("0")) {
					if (langString.equalsIgnoreCase("english_identifier")) {
						viewHolder.tv_arrivalTime.setText("Arrived");
					} else if (langString
							.equalsIgnoreCase("hindi_identifier")) {
						viewHolder.tv_arrivalTime.setText("\u0906\u0917\u092e\u0928");
					} else if (langString
							.equalsIgnoreCase("telugu_identifier")) {
						viewHolder.tv_arrivalTime.setText("\u0c06\u0c17\u0c2e\u0c28\u0c02");
					}

				} else {
					// Any other status shows as the number followed by minuteString, for example
					// "18" plus the localised minute word.
					viewHolder.tv_arrivalTime.setText(obj.status + " "
							+ minuteString);
					Log.v("Station" + obj.currentStn, "" + obj.currentStn);
				}
			} else {
				viewHolder.tv_arrivalTime.setText(obj.status + " "
						+ minuteString);
				Log.v("Station" + obj.currentStn, "" + obj.currentStn);
			}
			Log.e("holder.tv_status----->" + obj.status,
					"holder.trainstatus---->" + obj.trainStatus);

			viewHolder.tv_trainnumber.setTypeface(mTf_English);// trainnumber
																// is always in
																// English only.

			if (langString.equalsIgnoreCase("english_identifier")) {
				viewHolder.tv_currentStation.setTypeface(mTf_English);
				viewHolder.tv_arrivalTime.setTypeface(mTf_English);
			} else if (langString.equalsIgnoreCase("hindi_identifier")) {
				viewHolder.tv_currentStation.setTypeface(mTf_hindi);
				viewHolder.tv_arrivalTime.setTypeface(mTf_hindi);
			} else if (langString.equalsIgnoreCase("telugu_identifier")) {
				Log.v("ttt", "ttt");
				viewHolder.tv_currentStation.setTypeface(mTf_telugu);
				viewHolder.tv_arrivalTime.setTypeface(mTf_telugu);
			}

			return convertView;
		}
	}

}
