/*
 * Lets the user pick a from station and a to station from the database's station list, and saves
 * the pair as the favourite route in preferences. onCreate loads all stations into the from
 * spinner and preselects a stored favourite when there is one. Each from selection rebuilds the to
 * spinner's list without the chosen station and reselects the remembered destination. The adapter
 * reads the shared langString and selTypeface fields, so languageChangeListener updates them and
 * then refreshes both adapters. Saving writes the English station names, sets a result code and
 * closes the screen; the other clickable views go home, cycle the language or open a web page.
 */
package com.dalletia.hylitesproject;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalletia.hylitesproject.utilities.PreferenceUtils;

import java.util.ArrayList;

public class SetFavouriteActivity extends BaseActivity implements View.OnClickListener {

    private DatabaseHelper myDbHelper;
    private Spinner mSp_fromStation, mSp_toStation;
    private Button mBtn_setFavourite;
    private RelativeLayout mRl_dalletiaLink;
    private TextView mTv_changeLanguage, mTv_home, mTv_from, mTv_to;
    private String langString;
    /**
     * al_stations is the full database list. al_tostations is rebuilt on each from selection as a
     * copy of it minus the from station, so positions in the to spinner index into al_tostations,
     * not al_stations.
     */
    private ArrayList<LocationDO> al_stations, al_tostations;
    /**
     * Current choices, filled from the stored favourite or from spinner selections; both must be
     * non-null before the save button stores anything.
     */
    private LocationDO fromStation = null, toStation = null;
    private MyOwnArrayAdapter adapter1, adapter2;
    /**
     * Shared with the adapter rows and replaced by languageChangeListener, so spinner rows and
     * labels always use the same typeface.
     */
    private Typeface selTypeface = mTf_English;
    /**
     * frmPos indexes al_stations; toPos starts as an index into al_stations and is recomputed
     * against al_tostations in the from listener.
     */
    private int frmPos = 0, toPos = 0;
    private boolean isAlreadyFavourite;
    private PreferenceUtils preferencesUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setfavourite);
        isAlreadyFavourite = false;
        // Expected to be english_identifier, hindi_identifier or telugu_identifier, which
        // languageChangeListener and the adapter compare against.
        langString = getIntent().getStringExtra("language");

        mSp_fromStation = (Spinner) findViewById(R.id.sp_setFavouite_from_station);
        mSp_toStation = (Spinner) findViewById(R.id.sp_setFavouite_to_station);
        mBtn_setFavourite = (Button) findViewById(R.id.btn_setFavouite);
        mRl_dalletiaLink = (RelativeLayout) findViewById(R.id.rl_set_favourite_dalletia_link);

        // Get Database Instance
        myDbHelper = DatabaseHelper.getInstance(this);
        // Get All Stations to set them to spinner
        al_stations = myDbHelper.getAllStations();
        al_tostations = new ArrayList<LocationDO>();

        mTv_changeLanguage = (TextView) findViewById(R.id.tv_setFavouite_change_language);
        mTv_home = (TextView) findViewById(R.id.tv_setFavouite_home);
        mTv_from = (TextView) findViewById(R.id.tv_setFavouite_from);
        mTv_to = (TextView) findViewById(R.id.tv_setFavouite_to);

        preferencesUtils = new PreferenceUtils(getApplicationContext());

        // Only the from spinner gets an adapter here; the to spinner's adapter is created inside
        // the from listener, once the from station is known.
        adapter1 = new MyOwnArrayAdapter(this, android.R.layout.simple_list_item_1, al_stations);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSp_fromStation.setAdapter(adapter1);

        // The stored favourite is one string holding the from and to English names separated by
        // ~!, so A~!D yields A at index 0 and D at index 1. Matching against eng_stn ignores case.
        if (preferencesUtils.hasStations()) {
            String favDataString = preferencesUtils.getFavouriteData();
            String[] al_fav_string = favDataString.split("~!");
            for (int i = 0; i < al_stations.size(); i++) {
                if (al_stations.get(i).eng_stn.equalsIgnoreCase(al_fav_string[0])) {
                    fromStation = al_stations.get(i);
                    frmPos = i;
                } else if (al_stations.get(i).eng_stn.equalsIgnoreCase(al_fav_string[1])) {
                    toStation = al_stations.get(i);
                    toPos = i;
                }
            }
            // The from listener attached below reports this selection, and that is where the to
            // list and its selection get built.
            mSp_fromStation.setSelection(frmPos);
            isAlreadyFavourite = true;
        }

        mSp_fromStation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copying all stations and removing the chosen one means the to spinner can never
                // offer the from station.
                fromStation = al_stations.get(position);
                al_tostations = new ArrayList<LocationDO>();
                al_tostations.addAll(al_stations);
                al_tostations.remove(fromStation);

                // A stored destination that matches no station leaves toStation null and toPos 0.
                if (preferencesUtils.hasStations() && toStation != null) {
                    // Removing the from station shifts every later station down by one, so the
                    // destination's index has to be looked up again. Example: with stations
                    // A,B,C,D, from B and to D, D is at 3 in al_stations but at 2 in
                    // al_tostations, so toPos becomes 2. toStation also tracks the user's last
                    // pick in the to spinner, so that pick survives a change of from station. If
                    // toStation is not in the new list, toPos keeps its previous value.
                    for (int i = 0; i < al_tostations.size(); i++) {
                        if (toStation.eng_stn.equalsIgnoreCase(al_tostations.get(i).eng_stn)) {
                            toPos = i;
                        }
                    }
                }

                // A new adapter is needed because al_tostations is a new list instance; adapter2
                // is the one languageChangeListener later refreshes.
                adapter2 =
                        new MyOwnArrayAdapter(SetFavouriteActivity.this, android.R.layout.simple_list_item_1,
                                al_tostations);

                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mSp_toStation.setAdapter(adapter2);
                // The to listener then reads toStation back from al_tostations at the selected
                // position.
                mSp_toStation.setSelection(toPos);
            }
        });

        mSp_toStation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes al_tostations, the list behind adapter2, not al_stations.
                toStation = al_tostations.get(position);
            }
        });

        mBtn_setFavourite.setOnClickListener(this);
        mTv_changeLanguage.setOnClickListener(this);
        mTv_home.setOnClickListener(this);
        mRl_dalletiaLink.setOnClickListener(this);

        languageChangeListener(langString);

    }

    /**
     * Sets the label texts, the toggle's background and the typeface for the identifier, and
     * stores it in langString for the click cycle and the adapter. An unrecognised identifier
     * changes no text and only reapplies the current typeface. Refreshing both adapters makes the
     * spinners redraw station names in the new language, because getView reads langString and
     * selTypeface.
     */
    void languageChangeListener(String lang) {
        if (lang.equalsIgnoreCase("english_identifier")) {
            selTypeface = mTf_English;
            langString = "english_identifier";
            mTv_changeLanguage.setText(R.string.e_english);
            mTv_changeLanguage.setBackgroundResource(R.drawable.english_btn);
            mTv_from.setText("From");
            mTv_to.setText("To");
            mBtn_setFavourite.setText("Set as Favourite");
        } else if (lang.equalsIgnoreCase("hindi_identifier")) {
            selTypeface = mTf_hindi;
            langString = "hindi_identifier";
            mTv_changeLanguage.setText(R.string.h_hindi);
            mTv_changeLanguage.setBackgroundResource(R.drawable.hindi_btn);
            mTv_from.setText(R.string.h_from);
            mTv_to.setText(R.string.h_to);
            mBtn_setFavourite.setText(R.string.h_set_as_favourite);
        } else if (lang.equalsIgnoreCase("telugu_identifier")) {
            selTypeface = mTf_telugu;
            langString = "telugu_identifier";
            mTv_changeLanguage.setText(R.string.t_telugu);
            mTv_changeLanguage.setBackgroundResource(R.drawable.telugu_btn);
            mTv_from.setText(R.string.t_from);
            mTv_to.setText(R.string.t_to);
            mBtn_setFavourite.setText(R.string.t_set_as_favourite);
        }
        mTv_from.setTypeface(selTypeface);
        mTv_to.setTypeface(selTypeface);
        mTv_changeLanguage.setTypeface(selTypeface);
        mBtn_setFavourite.setTypeface(selTypeface);
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The right-hand slide animations pair with the left-hand ones used when this screen opens
        // the web page.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_setFavouite:
            // Either station can still be null when nothing is stored and no spinner selection has
            // been reported yet, or when a stored name matched no station.
            if (fromStation == null || toStation == null) {
                Toast.makeText(getApplicationContext(), "Select from and to stations", 1000).show();
                return;
            } else {
                // Only English names are stored, which is why onCreate matches the stored
                // favourite against eng_stn.
                preferencesUtils.setFavouriteData(fromStation.eng_stn, toStation.eng_stn);
                // A back press returns RESULT_CANCELED, so result code 2012 lets the caller tell
                // that a favourite was saved.
                setResult(2012);
                finish();
            }
            break;

        case R.id.tv_setFavouite_home:
            Intent intent = new Intent(SetFavouriteActivity.this, DashBoardActivity.class);
            // CLEAR_TOP removes the activities above an existing dashboard in the task, and finish
            // closes this screen as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            break;
        case R.id.tv_setFavouite_change_language:
            // Each tap advances the language from English to Hindi, from Hindi to Telugu, and from
            // Telugu back to English.
            if (langString.equalsIgnoreCase("english_identifier")) {
                languageChangeListener("hindi_identifier");

            } else if (langString.equalsIgnoreCase("hindi_identifier")) {
                languageChangeListener("telugu_identifier");
            } else if (langString.equalsIgnoreCase("telugu_identifier")) {
                languageChangeListener("english_identifier");
            }
            break;
        case R.id.rl_set_favourite_dalletia_link:
            // The page opens only when a connection is reported; otherwise a toast shows the
            // network message.
            if (NetworkUtility.isNetworkConnectionAvailable(getApplicationContext())) {
                Intent dalletiaLinkintent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appmaker.example/"));
                startActivity(dalletiaLinkintent);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.network_not_available), 2000).show();
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper obtained in onCreate.
        if (myDbHelper != null) {
            myDbHelper.close();
        }
    }

    /**
     * Spinner adapter over a LocationDO list that shows each station's name in the current
     * language. The base ArrayAdapter is constructed without the list, so getCount takes the row
     * count from al_list and getView replaces each row's text. getItem and getItemId both return
     * the position.
     */
    public class MyOwnArrayAdapter extends ArrayAdapter {

        ArrayList<LocationDO> al_list;

        public MyOwnArrayAdapter(Context context, int resource, ArrayList<LocationDO> al_stations) {
            super(context, resource);
            al_list = al_stations;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return al_list.size();

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Both layouts used with this adapter are Android's single-TextView item layouts, so
            // the cast holds. The closed spinner shows white text.
            TextView mTv_SpinnerItem = (TextView) super.getView(position, convertView, parent);
            mTv_SpinnerItem.setTextColor(Color.parseColor("#ffffff"));
            // The text is replaced by the name for langString; if langString matches none of the
            // three identifiers, the base adapter's text stays.
            if (langString.equals("english_identifier")) {
                mTv_SpinnerItem.setText(al_list.get(position).eng_stn);
            } else if (langString.equals("hindi_identifier")) {
                mTv_SpinnerItem.setText(al_list.get(position).hin_stn);
            } else if (langString.equals("telugu_identifier")) {
                mTv_SpinnerItem.setText(al_list.get(position).tel_stn);
            }
            mTv_SpinnerItem.setTypeface(selTypeface);
            return mTv_SpinnerItem;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Reuses getView for the name and typeface, then switches to black text for rows in
            // the open dropdown list.
            TextView mTv_SpinnerItem = (TextView) getView(position, convertView, parent);
            mTv_SpinnerItem.setTextColor(Color.parseColor("#000000"));
            if (langString.equals("english_identifier")) {
                mTv_SpinnerItem.setText(al_list.get(position).eng_stn);
            } else if (langString.equals("hindi_identifier")) {
                mTv_SpinnerItem.setText(al_list.get(position).hin_stn);
            } else if (langString.equals("telugu_identifier")) {
                mTv_SpinnerItem.setText(al_list.get(position).tel_stn);
            }
            mTv_SpinnerItem.setTypeface(selTypeface);
            return mTv_SpinnerItem;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }
}
