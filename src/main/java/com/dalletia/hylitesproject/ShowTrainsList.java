/*
 * Lists the trains running between two stations chosen on a previous screen, and opens the route
 * screen for a tapped train. onCreate reads the two LocationDO stations and the TimingDO list from
 * the intent, then sorts that list in place by departure time before anything reads it. It sets
 * English headers first, then languageChangeListener applies the language passed in. TrainsAdapter
 * looks up each train number through the database helper as it binds a row. The item click passes
 * the train id, number and current language to ShowTrainsDetails; because the list is sorted
 * before the adapter is attached, a tapped position maps to the same entry that is on screen.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletia.hylitesproject.handlers.DatabaseHelper;
import com.dalletia.hylitesproject.objects.LocationDO;
import com.dalletia.hylitesproject.objects.TimingDO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class ShowTrainsList extends BaseActivity {

	private DatabaseHelper myDbHelper;
	private ListView lv;
	private TextView mTv_changeLanguage;
	private TextView mTv_home;
	/**
	 * This default is overwritten in onCreate by the "lang_string" intent extra.
	 */
	private String selLang = "english_identifier";
	private TextView txtFrmstation;
	private TextView txtToStation;
	private TextView txtTrainsCount;

	private TextView mTv_to;
	private TextView mTv_trainsFound;
	private TextView mTv_trainNumber;
	private TextView mTv_departure;
	private TextView mTv_arrival;
	private ArrayList<TimingDO> al_list;
	private LocationDO frmStation;
	private LocationDO toStation;
	/**
	 * Set to the English typeface in onCreate before the headers are styled, then switched by
	 * languageChangeListener.
	 */
	private Typeface selectedTypeface = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findtrainslist);
		findViewById(R.id.tv_marquee_text1).setSelected(true);
		Intent intent = getIntent();
		frmStation = (LocationDO) intent.getSerializableExtra("from_value");
		toStation = (LocationDO) intent.getSerializableExtra("to_value");
		al_list = (ArrayList<TimingDO>) intent
				.getSerializableExtra("trains_list");
		selectedTypeface = mTf_English;
		// Sorts before the count, the adapter and the click handler read al_list, so all of them
		// see the same order.
		sortTrainList();

		selLang = getIntent().getStringExtra("lang_string");
		txtFrmstation = (TextView) findViewById(R.id.tv_disp_from_station);
		txtToStation = (TextView) findViewById(R.id.tv_disp_to_station);
		lv = (ListView) findViewById(R.id.lv_trains_timings_list);
		txtTrainsCount = (TextView) findViewById(R.id.tv_number_of_trains);

		mTv_home = (TextView) findViewById(R.id.tv_findtrains_home2);
		mTv_trainsFound = (TextView) findViewById(R.id.tv_trains_found);
		mTv_to = (TextView) findViewById(R.id.tv_to_text);
		mTv_changeLanguage = (TextView) findViewById(R.id.tv_change_language_trains_timings_list);
		mTv_trainNumber = (TextView) findViewById(R.id.t_name);
		mTv_departure = (TextView) findViewById(R.id.t_dep);
		mTv_arrival = (TextView) findViewById(R.id.t_arr);

		// Shows the list size as text, so an empty result shows "0".
		txtTrainsCount.setText("" + al_list.size());
		txtFrmstation.setText(frmStation.eng_stn);
		txtToStation.setText(toStation.eng_stn);

		// English defaults that are replaced at the end of onCreate when the intent asks for
		// another language.
		mTv_trainsFound.setText("Trains found");
		mTv_trainNumber.setText("Train No.");
		mTv_departure.setText("Departure");
		mTv_arrival.setText("Arrival");

		mTv_to.setTypeface(selectedTypeface);
		txtFrmstation.setTypeface(selectedTypeface);
		txtToStation.setTypeface(selectedTypeface);
		mTv_trainsFound.setTypeface(selectedTypeface);
		mTv_trainNumber.setTypeface(selectedTypeface);
		mTv_departure.setTypeface(selectedTypeface);
		mTv_arrival.setTypeface(selectedTypeface);

		mTv_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShowTrainsList.this,
						DashBoardActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		mTv_changeLanguage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cycle English -> Hindi -> Telugu -> English
				if (selLang.equalsIgnoreCase("english_identifier")) {
					languageChangeListener("hindi_identifier");
				} else if (selLang.equalsIgnoreCase("hindi_identifier")) {
					languageChangeListener("telugu_identifier");
				} else if (selLang.equalsIgnoreCase("telugu_identifier")) {
					languageChangeListener("english_identifier");
				}
			}
		});
		// Runs after every view is found, because it writes to all the header views and both
		// station labels.
		languageChangeListener(selLang);
		// Must be set before the adapter is attached, because getView and the item click both call
		// getTrainNumber.
		myDbHelper = DatabaseHelper.getInstance(this);
		lv.setAdapter(new TrainsAdapter());
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes the sorted al_list, which is the same order the adapter
				// displays.
				int trainId = al_list.get(position).trid;
				String trainNumber = myDbHelper.getTrainNumber(trainId);
				Intent intent = new Intent(ShowTrainsList.this,
						ShowTrainsDetails.class);
				intent.putExtra("train_id", trainId);
				intent.putExtra("train_number", trainNumber);
				// Passes the language now selected, including any change made here with the
				// button, so the route screen opens in that language.
				intent.putExtra("sel_language", selLang);
				startActivity(intent);
				overridePendingTransition(R.anim.trans_left_in,
						R.anim.trans_left_out);
			}
		};
		lv.setOnItemClickListener(listener);

	}

	/**
	 * Unlike the route screen, this does not refresh the list, because rows show only train
	 * numbers and times, which do not change with the language.
	 */
	void languageChangeListener(String langIdentifier) {
		if (langIdentifier.equalsIgnoreCase("english_identifier")) {
			selectedTypeface = mTf_English;
			selLang = "english_identifier";
			mTv_changeLanguage.setText(R.string.e_english);
			mTv_changeLanguage.setBackgroundResource(R.drawable.english_btn);
			mTv_to.setText("to");
			txtFrmstation.setText(frmStation.eng_stn);
			txtToStation.setText(toStation.eng_stn);

			mTv_trainsFound.setText("Trains found");
			mTv_trainNumber.setText("Train No.");
			mTv_departure.setText("Departure");
			mTv_arrival.setText("Arrival");
		} else if (langIdentifier.equalsIgnoreCase("hindi_identifier")) {
			selectedTypeface = mTf_hindi;
			selLang = "hindi_identifier";
			mTv_changeLanguage.setText(R.string.h_hindi);
			mTv_changeLanguage.setBackgroundResource(R.drawable.hindi_btn);
			mTv_to.setText(R.string.h_from);
			txtFrmstation.setText(frmStation.hin_stn);
			txtToStation.setText(toStation.hin_stn);

			mTv_trainsFound.setText(R.string.h_found_trains);
			mTv_trainNumber.setText(R.string.h_train_no);
			mTv_departure.setText(R.string.h_departure);
			mTv_arrival.setText(R.string.h_arrival);
		} else if (langIdentifier.equalsIgnoreCase("telugu_identifier")) {
			selectedTypeface = mTf_telugu;
			selLang = "telugu_identifier";
			mTv_changeLanguage.setText(R.string.t_telugu);
			mTv_changeLanguage.setBackgroundResource(R.drawable.telugu_btn);

			mTv_to.setText(R.string.t_from);
			txtFrmstation.setText(frmStation.tel_stn);
			txtToStation.setText(toStation.tel_stn);

			mTv_trainsFound.setText(R.string.t_found_trains);
			mTv_trainNumber.setText(R.string.t_train_no);
			mTv_departure.setText(R.string.t_departure);
			mTv_arrival.setText(R.string.t_arrival);
		}
		mTv_to.setTypeface(selectedTypeface);
		mTv_changeLanguage.setTypeface(selectedTypeface);
		txtFrmstation.setTypeface(selectedTypeface);
		txtToStation.setTypeface(selectedTypeface);
		mTv_trainsFound.setTypeface(selectedTypeface);
		mTv_trainNumber.setTypeface(selectedTypeface);
		mTv_departure.setTypeface(selectedTypeface);
		mTv_arrival.setTypeface(selectedTypeface);

	}

	class TrainsAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return al_list.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.findtrainslistitem,
						parent, false);

				holder.ll_trainrow = (LinearLayout) convertView
						.findViewById(R.id.ll_mmts_train_list_bg);
				holder.tv_trainnumber = (TextView) convertView
						.findViewById(R.id.train_number_view);
				// Source-station time is shown in the departure column and destination time in the
				// arrival column.
				holder.tv_src_time = (TextView) convertView
						.findViewById(R.id.tv_departure_time);
				holder.tv_dep_time = (TextView) convertView
						.findViewById(R.id.tv_arrival_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position % 2 == 1) {
				convertView.setBackgroundColor(Color.parseColor("#1A666666"));
			} else {
				convertView.setBackgroundColor(Color.parseColor("#4D666666"));
			}
			TimingDO tdo = al_list.get(position);
			// Each row bind queries the database for the train number, including when a recycled
			// row scrolls back into view.
			holder.tv_trainnumber.setText("" + myDbHelper.getTrainNumber(tdo.trid));
			holder.tv_src_time.setText(tdo.srcTime);
			holder.tv_dep_time.setText(tdo.desTime);
						return convertView;
		}

		private class ViewHolder {
			public TextView tv_trainnumber, tv_src_time, tv_dep_time;
			public LinearLayout ll_trainrow;
		}
	}

	// Orders the trains by their departure time at the source station
	void sortTrainList() {
		// Exchange sort: for each i, every later entry with an earlier time is swapped into slot
		// i, so slot i ends with the earliest remaining time. For example, 09:10, 08:05, 07:30
		// becomes 07:30, 09:10, 08:05 after i=0, then 07:30, 08:05, 09:10 after i=1. Equal times
		// are never swapped, and times are compared within one day, so 00:10 sorts before 23:50.
		for (int i = 0; i < al_list.size(); i++) {
			for (int j = i + 1; j < al_list.size(); j++) {
				// Parses only hours and minutes.
				SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm");
				try {
					Date date1 = dateFormatter.parse(al_list.get(i).srcTime);
					Date date2 = dateFormatter.parse(al_list.get(j).srcTime);
					if (date1.after(date2)) {
						Collections.swap(al_list, i, j);
					}
				} catch (ParseException e) {
					// If a time fails to parse, that pair is left in place and sorting continues.
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

	@Override
	protected void onDestroy() {
		// Closes the helper obtained in onCreate.
		super.onDestroy();
		if (myDbHelper != null) {
			myDbHelper.close();
		}
	}
}
