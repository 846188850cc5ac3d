/*
 * Lists hotels with their phone numbers so the user can call them directly. onCreate builds
 * al_hotels from fixed entries sorted by CustomComparator, makes the home text return to the
 * dashboard and the link row open a web page, and then attaches HotelAdapter. Each row's call icon
 * stores its own position, and tapping the icon opens a confirmation dialog that places the call.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletia.hylitesproject.handlers.CustomComparator;
import com.dalletia.hylitesproject.objects.DataDO;
import com.dalletia.hylitesproject.utilities.NetworkUtility;

import java.util.ArrayList;
import java.util.Collections;

/**
 * HotelsActivity is providing the list of hotels information to call those numbers directly.
 */
public class HotelsActivity extends BaseActivity {

	private TextView mTv_close_btn;
	private ListView mLv_hotelsList;
	private RelativeLayout mRl_dalletiaLink;

	/**
	 * Created before setHotelsData, which appends to it. It is filled and sorted before the
	 * adapter is set, so positions always refer to the sorted order.
	 */
	private ArrayList<DataDO> al_hotels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotels);

		mTv_close_btn = (TextView) findViewById(R.id.tv_hotels_home);
		mLv_hotelsList = (ListView) findViewById(R.id.lv_hotels_list);
		mRl_dalletiaLink = (RelativeLayout) findViewById(R.id.rl_hotels_dalletia_link);

		al_hotels = new ArrayList<DataDO>();

		setHotelsData();

		mTv_close_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in = new Intent(HotelsActivity.this,
						DashBoardActivity.class);
				// CLEAR_TOP reuses a DashBoardActivity that is already in the task and removes the
				// activities above it instead of starting a second dashboard. finish then closes
				// this screen.
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
				finish();
			}
		});

		

		mRl_dalletiaLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The web page opens only when a connection is reported; otherwise the
				// network_not_available toast is shown. The left-slide transition is applied right
				// after startActivity, so it animates the switch.
				if(NetworkUtility.isNetworkConnectionAvailable(getApplicationContext())){
					Intent intWeb = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://www.company.example/"));
					startActivity(intWeb);
					overridePendingTransition(R.anim.trans_left_in,
							R.anim.trans_left_out);
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.network_not_available), 2000).show();
				}
			}
		});

		mLv_hotelsList.setAdapter(new HotelAdapter());

	}

	/**
	 * setHotelsData will set the static information to the hotels list.
	 */
	private void setHotelsData() {

		al_hotels.add(new DataDO("Aditya Hometel, Ameerpet", "04066308888"));
		al_hotels.add(new DataDO("Katriya Hotel, Raj Bhavan Road", "9849597052"));
		al_hotels.add(new DataDO("Marriot, Tankbund", "04027522999"));
		al_hotels.add(new DataDO("Taj Tristar, Secunderabad", "04027818989"));
		al_hotels.add(new DataDO("Taj Vivanta, Begumpet", "04067252626"));
		al_hotels.add(new DataDO("Fortune Manohar, Begumpet", "04039884422"));
		al_hotels.add(new DataDO("Solitare, Parklane", "04044333999"));
		al_hotels.add(new DataDO("Basera, Secunderabad", "04027703200"));
		al_hotels.add(new DataDO("Yatri Nivas, SP road", "04023461855"));
		al_hotels.add(new DataDO("Minerva Grand, Secunderabad", "04066117373"));
		al_hotels.add(new DataDO("Stay Inn, Ranigunj", "04027893823"));
		al_hotels.add(new DataDO("Heritage Inn, Secunderabad", "04066488766"));
		al_hotels.add(new DataDO("Nakshatra, MG Road", "04066338888"));
		al_hotels.add(new DataDO("Swathi, Secunderabad", "0406332346"));
		al_hotels.add(new DataDO("Padmaja, Secunderabad", "04027702020"));
		al_hotels.add(new DataDO("ITC Kakatiya, Begumpet", "04023400132"));
		al_hotels.add(new DataDO("The Park Hotels, Somajiguda", "04044990000"));
		al_hotels.add(new DataDO("Novotel, Hitex", "04066824422"));

		// The sort runs after all the adds, so the insertion order above does not matter to the
		// list.
		Collections.sort(al_hotels, new CustomComparator());

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}
	
	/**
	 * ShowDailog will display an alert dialog to provide the external call facility to make a call.
	 * @param message message
	 * @param phoneuri phoneuri
	 */
	private void ShowDailog(String message, final String phoneuri) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				HotelsActivity.this);
		builder.setIcon(R.drawable.call_button);
		builder.setTitle("Call");
		builder.setMessage(message);
		// The dialog is not cancelable, so the user has to choose CALL or CANCEL. CANCEL has no
		// listener and only closes the dialog.
		builder.setCancelable(false)
				.setPositiveButton("CALL",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// ACTION_CALL places the call directly instead of opening the
								// dialer.
								Intent callIntent = new Intent(
										Intent.ACTION_CALL);
								callIntent.setData(Uri.parse(phoneuri));
								startActivity(callIntent);

							}
						}).setNegativeButton("CANCEL", null);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * <p>
	 * HotelAdapter providing the functionality of showing the hotels
	 * details in a list.
	 * </p>
	 * 
	 */
	class HotelAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return al_hotels.size();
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
			ViewHolder holder = null;
			// A row is inflated and its views are cached in a holder only when no recycled view is
			// passed in. Otherwise the holder stored in the tag is reused, and convertView itself
			// is returned as the row.
			if (convertView == null) {
				holder = new ViewHolder();

				LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflate.inflate(R.layout.hotel_list_items, parent,
						false);

				holder.tv_hotel_name = (TextView) convertView
						.findViewById(R.id.tv_hotel_name);

				holder.iv_hotel_call_btn = (LinearLayout) convertView
						.findViewById(R.id.ll_hotel_call_icon);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Stripes alternate by position: odd rows get alpha 0x1A and even rows 0x4D over the
			// same grey, so row 1 is lighter than row 2.
			if (position % 2 == 1) {
				convertView.setBackgroundColor(Color.parseColor("#1A666666"));

			} else {
				convertView.setBackgroundColor(Color.parseColor("#4D666666"));
			}
			holder.tv_hotel_name.setText(al_hotels.get(position).name);

			// The tag holds the position as a boxed Integer rather than the item. The listener
			// unboxes it and indexes al_hotels when the click happens; for example, tapping row 2
			// reads tag 2 and shows al_hotels.get(2). The lookup therefore assumes the list does
			// not change between binding and clicking.
			holder.iv_hotel_call_btn.setTag(position);
			holder.iv_hotel_call_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					// The dialog body is the name and the number on separate lines, and the URI is
					// "tel:" followed by the same number.
					ShowDailog(al_hotels.get(pos).name + "\n" + al_hotels
							.get(pos).number, "tel:" + al_hotels.get(pos).number);

				}
			});

			return convertView;
		}

		private class ViewHolder {
			public TextView tv_hotel_name;
			public LinearLayout iv_hotel_call_btn;
		}

	}
}
