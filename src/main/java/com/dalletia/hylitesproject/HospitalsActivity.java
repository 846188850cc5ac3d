/*
 * Lists hospitals with their phone numbers and lets the user call one. onCreate fills al_hospitals
 * from fixed entries, sorts them with CustomComparator and then attaches HospitalAdapter. The
 * adapter renders each row and binds the row's call icon to its DataDO. Tapping the icon opens a
 * confirmation dialog whose CALL button dials the number, and the home icon returns to the
 * dashboard.
 */
package com.dalletia.hylitesproject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalletia.hylitesproject.handlers.CustomComparator;
import com.dalletia.hylitesproject.objects.DataDO;

import java.util.ArrayList;
import java.util.Collections;

/**
 * HospitalsActivity is providing the List of hospitals with their phone numbers.
 */
public class HospitalsActivity extends BaseActivity {

	private ListView mLv_hospitalsList;
	private RelativeLayout mRl_dalletiaLink;
	private ImageView mIv_home;

	/**
	 * Backing list shared by setHospitalData and the adapter. It has to be created and filled
	 * before setAdapter, so that the first layout pass already sees the sorted entries.
	 */
	private ArrayList<DataDO> al_hospitals = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospitals);

		mIv_home = (ImageView) findViewById(R.id.iv_hospitals_home);
		mLv_hospitalsList = (ListView) findViewById(R.id.lv_hospitals);

		al_hospitals = new ArrayList<DataDO>();
		setHospitalData();
		mLv_hospitalsList.setAdapter(new HospitalAdapter());

		
		
		mIv_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent inDash = new Intent(HospitalsActivity.this,
						DashBoardActivity.class);
				// With CLEAR_TOP, if DashBoardActivity is already in the task, the activities
				// above it are removed and that instance is reused instead of stacking a second
				// dashboard. finish then closes this screen in either case.
				inDash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(inDash);
				finish();
			}
		});
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}
	
	/**
	 * setHospitalData will create a list of hospitals information
	 */
	private void setHospitalData() {
		al_hospitals.add(new DataDO("Osmania Gen. Hospital, Afzalgunj ",
				"04024600146"));
		al_hospitals.add(new DataDO("ESI, Erragadda", "04023700531"));
		al_hospitals.add(new DataDO("NTR Blood Bank, Banjara Hills",
				"04030799999"));
		al_hospitals.add(new DataDO("Chiranjeevi Eye Bank, Jubilee Hills",
				"04023554849"));
		al_hospitals.add(new DataDO("Oxygen Hospitals, Vikrampuri", "8008223311"));
		al_hospitals.add(new DataDO("BBR Multi Speciality Hospital, Balanagar",
				"04023779988"));
		al_hospitals.add(new DataDO("Care Hospital, Banjara hills",
				"04030418888"));
		al_hospitals.add(new DataDO("Premier Hospitals, Toli Chowki",
				"04023515100"));
		al_hospitals.add(new DataDO("Prime Hospital, Ameerpet", "04044569999"));
		al_hospitals.add(new DataDO("Apollo Hospitals, Jubilee hills",
				"04023607777"));
		al_hospitals.add(new DataDO("Global Hospitals, Lakdikapul",
				"04023244444"));
		al_hospitals
				.add(new DataDO("Yashoda Hospitals, Seceunderabad", "04027713333"));
		al_hospitals.add(new DataDO("KIMS Hospital, Begumpet", "04044885184"));
		al_hospitals.add(new DataDO("LV Prasad Eye Institute, Banjara Hills",
				"04030612100"));
		al_hospitals.add(new DataDO("Mahaveer Hospital, Mahavir Marg",
				"04023316058"));
		al_hospitals.add(new DataDO(
				"Asian Institute of Gastroenterology, Panjagutta", "04023378888"));
		al_hospitals.add(new DataDO("Image Hospitals, Ameerpet", "9052710000"));
		al_hospitals.add(new DataDO("Kamineni Wockhardt Hospitals, King Koti",
				"04066924444"));
		al_hospitals.add(new DataDO("Lotus Childrens Hospitals, Lakdikapul",
				"04040404444"));
		al_hospitals.add(new DataDO("NIMS, Panjagutta", "04023489000"));
		al_hospitals.add(new DataDO("Rainbow Childrens Hospital, Banjara Hills",
				"04023319191"));
		al_hospitals.add(new DataDO("Star Hospitals, Banjara Hills",
				"04044777777"));

		// The sort runs after all the adds, so the order of the entries above does not matter.
		// List positions then follow the comparator's order, and the adapter uses those positions
		// for both the text and the tag.
		Collections.sort(al_hospitals, new CustomComparator());

	}

	/**
	 * ShowDailog is called when a call icon is tapped.
	 * @param message message
	 * @param phoneUri phoneUri
	 */
	private void ShowDailog(String message, final String phoneUri) {
		// message becomes the dialog body. phoneUri must already include the "tel:" scheme,
		// because it is parsed as it is.
		AlertDialog.Builder builder = new AlertDialog.Builder(HospitalsActivity.this);
		builder.setIcon(R.drawable.call_button);
		builder.setTitle("Call");
		builder.setMessage(message);
		// The dialog is not cancelable, so tapping outside it or pressing back does not close it;
		// the user has to pick CALL or CANCEL. CANCEL has a null listener, which only closes the
		// dialog.
		builder.setCancelable(false)
				.setPositiveButton("CALL", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL places the call directly instead of opening the dialer with
						// the number filled in.
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse(phoneUri));
						startActivity(callIntent);
					}
				}).setNegativeButton("CANCEL", null);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * <p>
	 * HospitalAdapter providing the functionality of showing the hospital
	 * details in a list.
	 * </p>
	 * 
	 */
	class HospitalAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// The row count follows the list size. getItem and getItemId both return the position
			// itself rather than the entry.
			return al_hospitals.size();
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
			View rowView = convertView;

			// Uses the ViewHolder pattern. A row is inflated and its child views are cached in its
			// tag only when no recycled view is passed in. Recycled rows reuse the cached holder
			// and skip findViewById.
			if (convertView == null) {

				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.hospital_row, parent,
						false);

				holder.tv_hospitalname = (TextView) rowView
						.findViewById(R.id.tv_hospital_name);

				holder.ll_call_icon = (LinearLayout) rowView
						.findViewById(R.id.ll_hospital_call_icon);

				rowView.setTag(holder);

			} else {
				holder = (ViewHolder) rowView.getTag();
			}
			// The icon is retagged on every bind, because a recycled row still carries the
			// previous item's tag. The click handler reads the DataDO from the tag when the click
			// happens, so it always matches the row currently shown.
			holder.ll_call_icon.setTag(al_hospitals.get(position));

			// Alternating stripes: odd positions get alpha 0x1A and even positions 0x4D over the
			// same grey. For example, position 3 gets the lighter shade and position 4 the darker
			// one.
			if (position % 2 == 1) {
				rowView.setBackgroundColor(Color.parseColor("#1A666666"));

			} else {
				rowView.setBackgroundColor(Color.parseColor("#4D666666"));
			}

			
			holder.tv_hospitalname.setText(al_hospitals.get(position).name);
			
			holder.ll_call_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					DataDO infoDO = (DataDO) v.getTag();
					// The dialog body shows the name and the number on two lines. The call URI is
					// "tel:" followed by the stored number.
					ShowDailog(
							infoDO.name + "\n" + infoDO.number,
							"tel:" + infoDO.number);

				}
			});

			
			return rowView;
		}

		private class ViewHolder {
			public TextView tv_hospitalname;
			public LinearLayout ll_call_icon;
		}

	}
}
