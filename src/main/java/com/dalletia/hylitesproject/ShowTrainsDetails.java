/*
 * Shows the stop-by-stop route of one train, with a station name and a time for each stop.
 * onCreate reads the train id, train number and language from the launching intent. It loads every
 * station and this train's route rows from DatabaseHelper, then links each route row to its
 * station record through organizeTrainRoutedata. That link must be made before the adapter is set,
 * because getView reads each row's loc field. The language button cycles through three languages:
 * languageChangeListener rewrites the header texts, then makes the adapter redraw so each row
 * picks up the current selLang and selectedTypeface.
 */
package com.dalletia.hylitesproject;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletia.hylitesproject.handlers.DatabaseHelper;
import com.dalletia.hylitesproject.objects.LocationDO;
import com.dalletia.hylitesproject.objects.TrainRouteDO;

import java.util.ArrayList;

public class ShowTrainsDetails extends BaseActivity implements
		View.OnClickListener {

	private TextView mTv_home;
	private ListView mLv_trainRouteDetails;
	/**
	 * Holds -1 when the intent carries no "train_id" extra, and is passed unchanged to
	 * getTrainRouteInfo.
	 */
	private int trainSel = 0;
	private String selLang, trainNumber = null;
	private TextView mTv_changeLang;
	private DatabaseHelper myDbHelper;
	private ArrayList<TrainRouteDO> al_trainRoute = null;
	private ArrayList<LocationDO> al_stationNames = null;

	private TextView mTv_trainNumber;
	private TextView mTv_stationName;
	private TextView mTv_departure;
	/**
	 * Shared with TrainRouteAdapter, which applies it to every station name cell, so changing it
	 * and calling notifyDataSetChanged restyles the rows.
	 */
	private Typeface selectedTypeface = mTf_English;
	private TrainRouteAdapter routeAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showtraindetails);
		findViewById(R.id.tv_marquee_text2).setSelected(true);

		trainSel = getIntent().getIntExtra("train_id", -1);
		trainNumber = getIntent().getStringExtra("train_number");
		// selLang is compared against three identifiers in languageChangeListener, onClick and
		// getView, so it must hold one of them for any branch to match.
		selLang = getIntent().getStringExtra("sel_language");

		mLv_trainRouteDetails = (ListView) findViewById(R.id.lv_train_details_list);
		mTv_home = (TextView) findViewById(R.id.tv_train_details_home);
		mTv_changeLang = (TextView) findViewById(R.id.tv_train_details_change_language);
		mTv_trainNumber = (TextView) findViewById(R.id.tv_train_details_number);
		mTv_stationName = (TextView) findViewById(R.id.tv_train_details_stn_name);
		mTv_departure = (TextView) findViewById(R.id.tv_train_details_departure);

		myDbHelper = DatabaseHelper.getInstance(this);
		al_stationNames = myDbHelper.getAllStations();
		// The route must be loaded after the station list, since organizeTrainRoutedata matches
		// route rows against al_stationNames.
		al_trainRoute = myDbHelper.getTrainRouteInfo(trainSel);
		organizeTrainRoutedata();
		routeAdapter = new TrainRouteAdapter();
		mLv_trainRouteDetails.setAdapter(routeAdapter);

		mTv_home.setOnClickListener(this);
		mTv_changeLang.setOnClickListener(this);
		// routeAdapter is already set at this point, so this first call also triggers a list
		// refresh.
		languageChangeListener(selLang);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myDbHelper != null) {
			myDbHelper.close();
		}
	}

	/**
	 * An identifier that matches none of the three branches leaves every text and selLang
	 * unchanged, but still reapplies the current typeface and refreshes the list.
	 */
	void languageChangeListener(String langIdentifier) {
		if (langIdentifier.equalsIgnoreCase("english_identifier")) {
			selectedTypeface = mTf_English;
			selLang = "english_identifier";
			mTv_changeLang.setText(R.string.e_english);
			mTv_changeLang.setBackgroundResource(R.drawable.english_btn);
			
			mTv_trainNumber.setText("Train No.");
			mTv_departure.setText("Departure");
			mTv_stationName.setText("Stn Name");
		} else if (langIdentifier.equalsIgnoreCase("hindi_identifier")) {
			selectedTypeface = mTf_hindi;
			selLang = "hindi_identifier";
			mTv_changeLang.setText(R.string.h_hindi);
			mTv_changeLang.setBackgroundResource(R.drawable.hindi_btn);
			
			mTv_trainNumber.setText(R.string.h_train_no);
			mTv_departure.setText(R.string.h_departure);
			mTv_stationName.setText(R.string.h_station_name);
		} else if (langIdentifier.equalsIgnoreCase("telugu_identifier")) {
			selectedTypeface = mTf_telugu;
			selLang = "telugu_identifier";
			mTv_changeLang.setText(R.string.t_telugu);
			mTv_changeLang.setBackgroundResource(R.drawable.telugu_btn);
			
			mTv_trainNumber.setText(R.string.t_train_no);
			mTv_departure.setText(R.string.t_departure);
			mTv_stationName.setText(R.string.t_station_name);
		}
		mTv_changeLang.setTypeface(selectedTypeface);
		mTv_trainNumber.setTypeface(selectedTypeface);
		mTv_departure.setTypeface(selectedTypeface);
		mTv_stationName.setTypeface(selectedTypeface);
		// Guards calls made before onCreate assigns the adapter.
		if (routeAdapter != null) {
			routeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_train_details_change_language:
			// Cycle English -> Hindi -> Telugu -> English
			if (selLang.equalsIgnoreCase("english_identifier")) {
				languageChangeListener("hindi_identifier");
			} else if (selLang.equalsIgnoreCase("hindi_identifier")) {
				languageChangeListener("telugu_identifier");
			} else if (selLang.equalsIgnoreCase("telugu_identifier")) {
				languageChangeListener("english_identifier");
			}
			break;
		case R.id.tv_train_details_home:
			Intent intent = new Intent(ShowTrainsDetails.this,
					DashBoardActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, a dashboard already in the task is brought forward and
			// the screens above it are removed; finish() also removes this one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		}
	}

	/**
	 * Adapter with one row per entry in al_trainRoute, read in place, so entries and their loc
	 * links must be final before the list draws.
	 */
	class TrainRouteAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return al_trainRoute.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the TrainRouteDO.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates and caches the child views only for new rows; recycled rows reuse the
			// ViewHolder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.findtrainslistitem,
						parent, false);

				holder.ll_trainrow = (LinearLayout) convertView
						.findViewById(R.id.ll_mmts_train_list_bg);
				holder.tv_trainnumber = (TextView) convertView
						.findViewById(R.id.train_number_view);
				holder.tv_stnName = (TextView) convertView
						.findViewById(R.id.tv_arrival_time);
				holder.tv_dep_time = (TextView) convertView
						.findViewById(R.id.tv_departure_time);
				holder.iv_next_icon = (ImageView) convertView
						.findViewById(R.id.iv_next_indicator);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The row layout is shared with ShowTrainsList, and its next indicator is hidden on
			// this screen.
			holder.iv_next_icon.setVisibility(View.GONE);
			// Stripes rows by parity using ARGB alpha: position 0 gets 0x4D (about 30% opaque
			// grey) and position 1 gets 0x1A (about 10%).
			if (position % 2 == 1) {
				convertView.setBackgroundColor(Color.parseColor("#1A666666"));
			} else {
				convertView.setBackgroundColor(Color.parseColor("#4D666666"));
			}
			TrainRouteDO trdo = al_trainRoute.get(position);
			// Every row shows the same train number, taken from the intent.
			holder.tv_trainnumber.setText(trainNumber);
			holder.tv_dep_time.setText(trdo.time);
			// If selLang matches none of the branches, a recycled row keeps its previous station
			// text.
			if (selLang.equalsIgnoreCase("english_identifier")) {

				// trdo.loc is set only if organizeTrainRoutedata found a station with the same id.
				holder.tv_stnName.setText(trdo.loc.eng_stn);
			} else if (selLang.equalsIgnoreCase("hindi_identifier")) {

				holder.tv_stnName.setText(trdo.loc.hin_stn);
			} else if (selLang.equalsIgnoreCase("telugu_identifier")) {

				holder.tv_stnName.setText(trdo.loc.tel_stn);
			}

			holder.tv_stnName.setTypeface(selectedTypeface);
						return convertView;
		}

		private class ViewHolder {
			public LinearLayout ll_trainrow;
			public TextView tv_trainnumber, tv_stnName, tv_dep_time;
			public ImageView iv_next_icon;
		}
	}

	// Attaches the matching station record to each route entry
	void organizeTrainRoutedata() {
		// Compares every route row with every station, so the cost is routes × stations; the first
		// station with an equal id wins, and unmatched rows keep their existing loc.
		for (int i = 0; i < al_trainRoute.size(); i++) {
			TrainRouteDO trdo = al_trainRoute.get(i);
			for (int j = 0; j < al_stationNames.size(); j++) {
				LocationDO locsdo = al_stationNames.get(j);
				if (trdo.stnId == locsdo.stn_id) {
					al_trainRoute.get(i).loc = al_stationNames.get(j);
					break;
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Replaces the default close animation with a slide from the right.
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}
}
