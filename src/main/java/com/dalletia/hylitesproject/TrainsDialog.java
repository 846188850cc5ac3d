/*
 * Dialog that lists stations to pick from. A tap reports the caller's id and the chosen LocationDO
 * to the DialogListener, then dismisses the dialog; the cancel button dismisses it with no
 * callback. Station names are shown in the language given by langString, each with the matching
 * typeface from AppConstants.
 */
package com.dalletia.hylitesproject;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletia.hylitesproject.constants.AppConstants;
import com.dalletia.hylitesproject.objects.LocationDO;

import java.util.ArrayList;

public class TrainsDialog extends Dialog implements View.OnClickListener{

	/**
	 * Caller-chosen value echoed back in onStationSelected, so one listener can tell which dialog
	 * instance made the pick.
	 */
	private int id;
	private Context ctx;
	private DialogListener listener;
	private Button mBtn_cancel;
	private ArrayList<LocationDO> al_stations;
	private ListView mLv_stations;
	private String langString;
	public TrainsDialog(int id, Context ctx, DialogListener listener,ArrayList<LocationDO> al_stations,String langString) {
		super(ctx);
		this.id = id;
		this.ctx = ctx;
		this.listener = listener;
		this.al_stations = al_stations;
		// langString is fixed for the dialog's lifetime, so the list does not follow later
		// language changes.
		this.langString = langString;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_stationlist);
		mLv_stations = (ListView)findViewById(R.id.lv_stations);
		mBtn_cancel = (Button)findViewById(R.id.btn_cancel_dialog);
		mBtn_cancel.setOnClickListener(this);
		mLv_stations.setAdapter(new StationAdapter());
		mLv_stations.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// TrainsDialog.this.id is needed because the callback's long id parameter hides
				// the field; the position indexes al_stations directly.
				listener.onStationSelected(TrainsDialog.this.id, al_stations.get(position));
				TrainsDialog.this.dismiss();
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel_dialog:
			dismiss();
			break;

		default:
			break;
		}
	}
	/**
	 * Adapter over al_stations, in the order the caller supplied.
	 */
	class StationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return al_stations.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the LocationDO.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				// Uses the Context passed to the constructor to get the inflater.
				LayoutInflater mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.station_row,parent, false);
				holder.tv_stationname = (TextView) convertView.findViewById(R.id.tv_station_name);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// A langString that matches none of the branches leaves a recycled row's text and
			// typeface unchanged.
			if (langString.equalsIgnoreCase("english_identifier")) {
				holder.tv_stationname.setText(al_stations.get(position).eng_stn);
				holder.tv_stationname.setTypeface(AppConstants.ENG_TYPEFACE);
			} else if (langString.equalsIgnoreCase("telugu_identifier")) {
				holder.tv_stationname.setText(al_stations.get(position).tel_stn);
				holder.tv_stationname.setTypeface(AppConstants.TEL_TYPEFACE);
			} else if (langString.equalsIgnoreCase("hindi_identifier")) {
				holder.tv_stationname.setText(al_stations.get(position).hin_stn);
				holder.tv_stationname.setTypeface(AppConstants.HIN_TYPEFACE);
			}
			return convertView;
		}

		private class ViewHolder {
			public TextView tv_stationname;
		}
	}
}
