/*
 * Lets the user type a colony name with prefix-matched suggestions and, on submit, lists the
 * stations stored for that colony with their distances. onCreate loads every colony name from the
 * DatabaseHelper instance once and hands the list to CustomAdapter, whose filter matches each new
 * piece of typed text against that full list. onClick handles the home icon, the submit button and
 * the link row; submit queries the same helper and shows or hides the two result views together.
 * The helper is closed in onDestroy, so all queries happen between onCreate and onDestroy.
 */
package com.dalletia.hylitesproject;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletia.hylitesproject.handlers.DatabaseHelper;
import com.dalletia.hylitesproject.utilities.NetworkUtility;

import java.util.ArrayList;

public class NearestColonies extends BaseActivity implements View.OnClickListener
{


	private AutoCompleteTextView mActv_enterColony;
	private TextView mTv_Submit,mTv_selectedStation,mTv_colonies;
	private ImageView mTv_home;
	private DatabaseHelper mDbHelper;
	private ArrayList<String> stations,al_colonies;
	private TrainsDialog mTrainsDialog;
	private RelativeLayout mRl_dalletiaLink;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_colonies);

		mActv_enterColony = (AutoCompleteTextView) findViewById(R.id.actv_entering_colony);
		mTv_Submit = (TextView) findViewById(R.id.tv_station_colony_submit);
		mTv_selectedStation = (TextView) findViewById(R.id.selected_station_colony);
		mTv_colonies = (TextView) findViewById(R.id.tv_selelcted_colonies);
		mTv_home = (ImageView) findViewById(R.id.tv_colonies_home);
		mRl_dalletiaLink = (RelativeLayout) findViewById(R.id.rl_nearest_colonies_dalletia_link);


		// Obtained through getInstance rather than constructed here; the same helper serves both
		// the suggestion list and the submit lookup.
		mDbHelper = DatabaseHelper.getInstance(this);

		 al_colonies = mDbHelper.getColonies();

		// A threshold of 1 makes suggestions appear after the first typed character.
		mActv_enterColony.setThreshold(1);
		mActv_enterColony.setAdapter(new CustomAdapter(al_colonies));
		mTv_home.setOnClickListener(this); 
		// Both result views stay hidden until a lookup returns stations.
		mTv_selectedStation.setVisibility(View.GONE);
		mTv_colonies.setVisibility(View.GONE);
		mTv_Submit.setOnClickListener(this);
		mRl_dalletiaLink.setOnClickListener(this);
	}

	

	/**
	 * Shows either the full colony list or the latest filtered subset. coloniesBackup keeps the
	 * full list, so each filter pass starts from all names rather than narrowing the previous
	 * result.
	 */
	class CustomAdapter extends BaseAdapter implements Filterable
	{

		private ArrayList<String> colonies;
		private CustomCardListAdapterFilter adapterFilter;
		private ArrayList<String> coloniesBackup = null;

		public CustomAdapter(ArrayList<String> colonies)
		{
			super();
			this.colonies = colonies;
			// Both fields start as the same list; filtering later points colonies at a new list
			// and leaves coloniesBackup as it was.
			this.coloniesBackup = colonies;
		}

		@Override
		public int getCount()
		{
			return colonies.size();
		}

		@Override
		public Object getItem(int position)
		{
			return colonies.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View rowView = null;
			ViewHolder holder = null;

			// A row is inflated only when no recycled view is offered, and its TextView is cached
			// in the tag so reuse skips findViewById.
			if (convertView == null)
			{
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);

				holder.tv_colony_name = (TextView) rowView.findViewById(android.R.id.text1);
				rowView.setTag(holder);
			}

			else
			{
				holder = (ViewHolder) convertView.getTag();
				rowView = convertView;
			}
			holder.tv_colony_name.setText(colonies.get(position));
			holder.tv_colony_name.setTextColor(Color.parseColor("#000000"));
			return rowView;
		}

		@Override
		public Filter getFilter()
		{
			// Created on first request and returned again on later calls.
			if (adapterFilter == null)
			{
				adapterFilter = new CustomCardListAdapterFilter();
			}
			return adapterFilter;
		}

		/** Holder with view references **/
		private class ViewHolder
		{
			public TextView tv_colony_name;
		}

		private class CustomCardListAdapterFilter extends Filter
		{
			@Override
			protected FilterResults performFiltering(CharSequence constraint)
			{

				FilterResults filterResults = new FilterResults();
				// Null or empty input restores the full list instead of matching nothing.
				if (constraint == null || constraint.length() == 0)
				{
					Log.v("Called","Constraint is null");
					filterResults.values = coloniesBackup;
					filterResults.count = coloniesBackup.size();
				}

				else
				{
					ArrayList<String> filteredCardList = new ArrayList<String>();

					for (String colony : coloniesBackup)
					{


						// Case-insensitive prefix match: for input "no", "North Colony" matches
						// because both sides are lowercased, but "Old North" does not, since the
						// text must match from the first character.
						if (colony.toLowerCase().startsWith(constraint.toString().toLowerCase())){
							Log.v("Called " + colony, constraint+"  Constraint not null and " );
							filteredCardList.add(colony);
						}
						
						
					}
					
					Log.v("Called","filteredCardList size is "+filteredCardList.size());

					filterResults.values = filteredCardList;
					filterResults.count = filteredCardList.size();
				}

				return filterResults;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results)
			{

				// With no matches the adapter is only invalidated; colonies keeps the previous
				// result rather than being emptied.
				if (results.count == 0)
					notifyDataSetInvalidated();
				else
				{
					// Filter delivers results here on the UI thread, while performFiltering runs
					// on a worker thread and only reads coloniesBackup, so the list is swapped in
					// one place.
					colonies = (ArrayList<String>) results.values;
					notifyDataSetChanged();
				}

			}
		}
	}



	@Override
	public void onClick(View view)
	{

		switch (view.getId())
		{
			case R.id.tv_colonies_home:
			{
				Intent upIntent = new Intent(NearestColonies.this, DashBoardActivity.class);
				// CLEAR_TOP removes any activities above an existing dashboard in the task, and
				// finish closes this screen as well.
				upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(upIntent);
				finish();
			}
				break;
			case R.id.tv_station_colony_submit:
			{
				hideSoftKeyboard(view);
				// Trimming makes whitespace-only input count as empty.
				String enteredColonyName  = mActv_enterColony.getText().toString().trim();
				if(enteredColonyName.length() == 0){
					mTv_selectedStation.setVisibility(View.GONE);
					mTv_colonies.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "Enter Colony Name", 1000).show();
					return;
				}
				
				 ArrayList<String> stations = mDbHelper.getStationForColony(enteredColonyName);
				 
				 String colonyNameDist = "";
					if(stations!=null && stations.size()>0){
						// each entry is "station!@#distance"
						for (int i = 0; i < stations.size(); i++)
						{
							String[] split = stations.get(i).split("!@#");
							// Example: the entry "A!@#3" adds "A      (3km)" and a newline, so
							// each station sits on its own line.
							colonyNameDist=colonyNameDist+split[0]+"      ("+split[1]+"km)";
							colonyNameDist+="\n";
						}
						
						mTv_selectedStation.setVisibility(View.VISIBLE);
						mTv_colonies.setVisibility(View.VISIBLE);
						mTv_colonies.setText(colonyNameDist);
					}else{
						mTv_selectedStation.setVisibility(View.GONE);
						mTv_colonies.setVisibility(View.GONE);
						Toast.makeText(getApplicationContext(), "No data found", 1000).show();
					}

			}
				break;	
			
			case R.id.rl_nearest_colonies_dalletia_link:
			{
				// The link opens only when a connection is reported; otherwise a toast is shown
				// instead.
				if (NetworkUtility.isNetworkConnectionAvailable(getApplicationContext()))
				{
					Intent upIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/"));
					startActivity(upIntent);
					overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
				}
				else
				{
					Toast.makeText(getApplicationContext(), getString(R.string.network_not_available), 2000).show();
				}
			}
				break;
			default:
				break;
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Closed here because onCreate obtained it; no query may run after this.
		if (mDbHelper != null)
		{
			mDbHelper.close();
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
			// Plays the reverse of the left-slide animation used when the link opens.
			overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out); 
	}
	

}
