/*
 * Lists the stations passed in the launch intent, numbered, in the chosen language and typeface,
 * each paired with a km value from a fixed array chosen by route name. The route name and language
 * must match one of the compared strings; otherwise the title keeps its layout text and, for an
 * unknown route, no adapter is set. The close icon only finishes the activity.
 */
package com.dalletia.hylitesproject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletia.hylitesproject.objects.LocationDO;

import java.util.ArrayList;

public class RouteList extends BaseActivity {
	private TextView txtRouteName, topbar;
	private String strRoutename;
	/**
	 * Per-route km values read by row position: row n shows kms[n]. These hold 22, 13 and 17
	 * entries; getCount uses the size of al_stations, so a route's station list must not be longer
	 * than its array.
	 */
	private int[] fl_kms = { 0, 2, 4, 5, 6, 8, 10, 11, 12, 13, 15, 17, 19, 21, 22, 24, 27, 30, 33, 36, 40, 42 };
	private int[] hl_kms = { 0, 2, 3, 5, 7, 8, 10, 13, 16, 19, 23, 25, 27 };
	private int[] fh_kms = { 0, 2, 4, 5, 6, 8, 10, 11, 12, 13, 15, 17, 19, 24, 26, 27, 29 };
	private ListView lv;
	private ArrayList<LocationDO> al_stations;
	private String lang;
	private ArrayAdapter<String> adapter;
	private ImageView mIv_close;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_routeslist);
		txtRouteName = (TextView) findViewById(R.id.Txtroutename);
		lv = (ListView) findViewById(R.id.lv_routes_list);
		mIv_close = (ImageView) findViewById(R.id.iv_routes_list_close);
		Intent i = getIntent();
		strRoutename = i.getStringExtra("Routename");
		lang = i.getStringExtra("lang");
		// Unchecked cast of the serializable extra; a missing extra leaves al_stations null, which
		// getCount turns into an empty list.
		al_stations = (ArrayList<LocationDO>) i.getSerializableExtra("al_stations_list");
		// Case-insensitive language check; each of the three identifiers picks its own title
		// string resources and typeface field.
		if (lang.equalsIgnoreCase("english_identifier")) {
			if (strRoutename.equalsIgnoreCase("Falaknuma to Lingampally")) {
				txtRouteName.setText(R.string.e_route_fal_ling);

			} else if (strRoutename.equalsIgnoreCase("Hyderabad to Lingampally")) {
				txtRouteName.setText(R.string.e_route_hyb_ling);
			} else if (strRoutename.equalsIgnoreCase("Falaknuma to Hyderabad")) {
				txtRouteName.setText(R.string.e_route_fal_hyb);
			}
			txtRouteName.setTypeface(mTf_English);
		} else if (lang.equalsIgnoreCase("hindi_identifier")) {
			if (strRoutename.equalsIgnoreCase("Falaknuma to Lingampally")) {
				txtRouteName.setText(R.string.h_route_fal_ling);
			} else if (strRoutename.equalsIgnoreCase("Hyderabad to Lingampally")) {
				txtRouteName.setText(R.string.h_route_hyb_ling);
			} else if (strRoutename.equalsIgnoreCase("Falaknuma to Hyderabad")) {
				txtRouteName.setText(R.string.h_route_fal_hyb);
			}
			txtRouteName.setTypeface(mTf_hindi);
		} else if (lang.equalsIgnoreCase("telugu_identifier")) {
			if (strRoutename.equalsIgnoreCase("Falaknuma to Lingampally")) {
				txtRouteName.setText(R.string.t_route_fal_ling);
			} else if (strRoutename.equalsIgnoreCase("Hyderabad to Lingampally")) {
				txtRouteName.setText(R.string.t_route_hyb_ling);
			} else if (strRoutename.equalsIgnoreCase("Falaknuma to Hyderabad")) {
				txtRouteName.setText(R.string.t_route_fal_hyb);
			}
			txtRouteName.setTypeface(mTf_telugu);
		}

		// The km array depends only on the route name, not on the language.
		if (strRoutename.equalsIgnoreCase("Falaknuma to Lingampally")) {
			lv.setAdapter(new EfficientAdapter(fl_kms));
		} else if (strRoutename.equalsIgnoreCase("Hyderabad to Lingampally")) {
			lv.setAdapter(new EfficientAdapter(hl_kms));
		} else if (strRoutename.equalsIgnoreCase("Falaknuma to Hyderabad")) {
			lv.setAdapter(new EfficientAdapter(fh_kms));
		}
		mIv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
	}

	private class EfficientAdapter extends BaseAdapter {
		int[] kms;

		public EfficientAdapter(int[] array) {
			kms = array;
		}

		/**
		 * Row count comes from the station list alone; null or empty yields zero rows.
		 */
		@Override
		public int getCount() {
			if (al_stations != null && al_stations.size() > 0) {
				return al_stations.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not a station object.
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
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.routelistitems, parent, false);

				holder = new ViewHolder();
				holder.tv_route_name = (TextView) convertView.findViewById(R.id.tv_route_name);
				holder.tv_route_distance = (TextView) convertView.findViewById(R.id.tv_route_distance);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (lang.equalsIgnoreCase("english_identifier")) {
				// Example: position 0 gives " 1.  " followed by the station's English name.
				holder.tv_route_name.setText(" " + (position + 1) + ".  " + al_stations.get(position).eng_stn);
				holder.tv_route_name.setTypeface(mTf_English);
			} else if (lang.equalsIgnoreCase("hindi_identifier")) {
				holder.tv_route_name.setText(" " + (position + 1) + ".  " + al_stations.get(position).hin_stn);
				holder.tv_route_name.setTypeface(mTf_hindi);
			} else if (lang.equalsIgnoreCase("telugu_identifier")) {
				holder.tv_route_name.setText(" " + (position + 1) + ".  " + al_stations.get(position).tel_stn);
				holder.tv_route_name.setTypeface(mTf_telugu);
			}

			// Example: on "Hyderabad to Lingampally", position 2 shows "3 kms".
			holder.tv_route_distance.setText(kms[position] + " kms");
			return convertView;

		}

		/** Holder with view references **/
		private class ViewHolder {
			public TextView tv_route_name;
			public TextView tv_route_distance;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
