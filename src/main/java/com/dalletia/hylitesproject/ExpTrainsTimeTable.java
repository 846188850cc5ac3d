/*
 * Shows express-train timetables for a chosen source station, destination and direction, reading
 * both the destination list and the train rows from a DatabaseHelper. Three station buttons set
 * the source, a radio group sets the status to D for departure or A for arrival, and a tap on the
 * destination text opens an ExpTrainDialog whose pick returns through onStationSelected. Each
 * source or status change runs getToStationData, which reloads destinations, then
 * getExpTrainsData, which takes the destination at spinnerPos, updates the header and rebinds the
 * list. The database is opened in onCreate and closed in onDestroy.
 */
package com.dalletia.hylitesproject;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.asksira.webviewsuite.WebViewSuite;
import com.dalletia.hylitesproject.handlers.DatabaseHelper;
import com.dalletia.hylitesproject.objects.ExpTrainDO;
import com.dalletia.hylitesproject.objects.LocationDO;
import com.dalletia.hylitesproject.utilities.NetworkUtility;

import java.sql.SQLException;
import java.util.ArrayList;

public class ExpTrainsTimeTable extends BaseActivity implements View.OnClickListener, DialogListener {
    private TextView mTv_homebtn, mTv_fromToStns, mTv_SecunderabadStn, mTv_KachigudaStn, mTv_HyderabadStn, mTv_destStation;

    private RadioGroup mRg_statusGroup;
    private ListView mLv_trainList;
    private RelativeLayout mRl_dalletiaLink, mRl_moreInfoLink;
    private RadioButton mRb_arrivalBtn, mRb_departBtn;
    private DatabaseHelper db = null;
    /**
     * Trains for the current source, destination and status; replaced on every getExpTrainsData
     * call and read by ExpressAdapter.
     */
    private ArrayList<ExpTrainDO> al_resultTrains;
    /**
     * selDestStation is read back from the destination text after each refresh, so it matches what
     * is on screen.
     */
    private String selSrcStation, selDestStation;
    /**
     * Either "D" or "A"; it starts as D to match the departure button that onCreate checks.
     */
    private String selectedStatus = "D";
    /**
     * Destination names for the current source and status, also handed to ExpTrainDialog by
     * reference.
     */
    private ArrayList<String> al_toStations = null;
    private ExpressAdapter expAdapter = null;
    /**
     * Index into al_toStations of the destination shown. It is reset to 0 whenever the source
     * station changes, because the destination list is then reloaded. A change of status keeps
     * the destination where the new list has it.
     */
    private int spinnerPos = 0;
    WebViewSuite webViewSuite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exptraintimetable);

        // A marquee TextView only scrolls while selected, which is why it is selected here.
        findViewById(R.id.tv_marquee_visit_url).setSelected(true);
        mTv_homebtn = (TextView) findViewById(R.id.tv_exp_trains_timetable_home);
        mTv_SecunderabadStn = (TextView) findViewById(R.id.btn_secunderabad_timetable);
        mTv_HyderabadStn = (TextView) findViewById(R.id.btn_hyderabad_timetable);
        mTv_KachigudaStn = (TextView) findViewById(R.id.btn_kachiguda_timetable);
        mRg_statusGroup = (RadioGroup) findViewById(R.id.rg_time_table_status_group);
        mLv_trainList = (ListView) findViewById(R.id.lv_express_trains_list);
        mTv_destStation = (TextView) findViewById(R.id.tv_timetable_dest_station);
        mTv_fromToStns = (TextView) findViewById(R.id.tv_exp_timetable_from_to);
        mRl_dalletiaLink = (RelativeLayout) findViewById(R.id.rl_exp_time_table_dalletia_link);
        mRl_moreInfoLink = (RelativeLayout) findViewById(R.id.rl_more_time_table_link);
        mRb_arrivalBtn = (RadioButton) findViewById(R.id.rb_timetable_arival);
        mRb_departBtn = (RadioButton) findViewById(R.id.rb_timetable_depature);

        mTv_homebtn.setOnClickListener(this);
        mTv_destStation.setOnClickListener(this);
        mTv_SecunderabadStn.setOnClickListener(this);
        mTv_HyderabadStn.setOnClickListener(this);
        mTv_KachigudaStn.setOnClickListener(this);
        mRl_dalletiaLink.setOnClickListener(this);
        mRl_moreInfoLink.setOnClickListener(this);

        webViewSuite = (WebViewSuite) findViewById(R.id.webViewSuite);

        // check runs before the change listener is attached below, so it triggers no reload; the
        // matching colours and source highlight are therefore set by hand.
        mRg_statusGroup.check(R.id.rb_timetable_depature);
        mRb_departBtn.setTextColor(Color.parseColor("#4a9a45"));
        selSrcStation = "SECUNDERABAD";
        mTv_SecunderabadStn.setTextColor(Color.parseColor("#ffffff"));
        mTv_SecunderabadStn.setBackgroundResource(R.drawable.button_bg_selected);

        db = DatabaseHelper.getInstance(this);

        // A SQLException from openDataBase is only printed, and onCreate goes on to the first
        // query.
        try {
            db.openDataBase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // This empty list is replaced at once by the query in getToStationData.
        al_toStations = new ArrayList<String>();

        getToStationData(selSrcStation, selectedStatus);

        mRg_statusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int id) {
                // The checked button's label, compared ignoring case with the arrival and
                // departure strings, decides the status. A label matching neither leaves
                // selectedStatus unchanged but still reloads.
                RadioButton radioButton = (RadioButton) findViewById(id);

                String checkedradioButton = radioButton.getText().toString().trim();

                if (checkedradioButton.equalsIgnoreCase(getString(R.string.arrival))) {
                    selectedStatus = "A";
                    mRb_arrivalBtn.setTextColor(Color.parseColor("#bd0318"));
                    mRb_departBtn.setTextColor(Color.parseColor("#ffffff"));

                } else if (checkedradioButton.equalsIgnoreCase(getString(R.string.departure))) {
                    selectedStatus = "D";
                    mRb_arrivalBtn.setTextColor(Color.parseColor("#ffffff"));
                    mRb_departBtn.setTextColor(Color.parseColor("#4a9a45"));

                }
                // Keeps the current destination across a status change. indexOf finds it in the
                // new list, and its -1 for a missing name becomes 0 through Math.max. Example:
                // destination C with new list [A, C] gives 1; with [A, B] it gives 0. This must
                // run before getToStationData, which then runs the same query again.
                spinnerPos = Math.max(0, db.getExpressTrainStations(selSrcStation, selectedStatus).indexOf(selDestStation));
                getToStationData(selSrcStation, selectedStatus);
            }
        });

    }// oncreate

    /**
     * Must run before getExpTrainsData whenever the source or status changes, because spinnerPos
     * indexes the list loaded here.
     */
    private void getToStationData(String srcStation, String status) {

        al_toStations = db.getExpressTrainStations(srcStation, status);
        getExpTrainsData();
    }

    private void getExpTrainsData() {
        // spinnerPos must be a valid index into al_toStations; if the query returned no
        // destinations, get throws IndexOutOfBoundsException.
        mTv_destStation.setText(al_toStations.get(spinnerPos));
        selDestStation = mTv_destStation.getText().toString().trim();

        // Departure reads source to destination and arrival reverses it. Example: source S and
        // destination X show "S to X" for D and "X to S" for A.
        if (selectedStatus.equalsIgnoreCase("D")) {
            mTv_fromToStns.setText(selSrcStation + " to " + selDestStation);
        } else {
            mTv_fromToStns.setText(selDestStation + " to " + selSrcStation);
        }

        // A fresh adapter is set on each refresh, so the list redraws from the rows just queried.
        al_resultTrains = db.getAvailabletrains(selSrcStation, selDestStation, selectedStatus);
        mLv_trainList.setAdapter(new ExpressAdapter());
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
    public void onBackPressed() {
        // Back first steps back inside the embedded WebViewSuite; the activity closes only when
        // that view cannot go back.
        if (!webViewSuite.goBackIfPossible()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in onCreate; the null check covers an activity destroyed before
        // getInstance assigned it.
        if (db != null) {
            db.close();
        }
    }

    @Override
    public void onStationSelected(int id, LocationDO ldo) {
        // id is a position in the al_toStations list the dialog was built from, so
        // getExpTrainsData sets the text again from that same entry and requeries the trains.
        mTv_destStation.setText(ldo.eng_stn);
        spinnerPos = id;
        getExpTrainsData();
    }

    @Override
    public void onDialogCancelled() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exp_trains_timetable_home:
                Intent dashboardIntent = new Intent(ExpTrainsTimeTable.this, DashBoardActivity.class);
                dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dashboardIntent);
                finish();
                break;


            case R.id.tv_timetable_dest_station:

                // Passes al_toStations by reference and this activity as the listener, so a pick
                // arrives in onStationSelected as an index into this same list.
                ExpTrainDialog expTrainDialog = new ExpTrainDialog(0, ExpTrainsTimeTable.this, ExpTrainsTimeTable.this, al_toStations);
                expTrainDialog.show();

                break;

            case R.id.rl_exp_time_table_dalletia_link:
                // Ignore repeated taps for a second
                v.setClickable(false);
                // The Handler posts to the main thread's looper, so the row becomes clickable
                // again 1000 ms later regardless of whether the link opened.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setClickable(true);
                    }
                }, 1000);

                // The browser is launched only when a connection is reported; otherwise a toast is
                // shown.
                if (NetworkUtility.isNetworkConnectionAvailable(getApplicationContext())) {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appmaker.example/"));
                    startActivity(myIntent);
                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.network_not_available), 2000).show();
                }

                break;

            case R.id.rl_more_time_table_link:
                // Ignore repeated taps for a second
                v.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setClickable(true);
                    }
                }, 1000);

                if (NetworkUtility.isNetworkConnectionAvailable(getApplicationContext())) {
                    Intent moreInfoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.indianrail.gov.in/know_Station_Code.html"));
                    startActivity(moreInfoIntent);
                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.network_not_available), 2000).show();

                }
                break;

            // The three source cases repeat one pattern: a selected background and white text for
            // the tapped button, and a normal background and green text for the other two. Adding
            // a source means updating every branch.
            case R.id.btn_secunderabad_timetable:
                mTv_SecunderabadStn.setBackgroundResource(R.drawable.button_bg_selected);
                mTv_SecunderabadStn.setTextColor(Color.parseColor("#ffffff"));
                selSrcStation = "SECUNDERABAD";
                mTv_HyderabadStn.setBackgroundResource(R.drawable.button_bg_normal);
                mTv_HyderabadStn.setTextColor(Color.parseColor("#055700"));
                mTv_KachigudaStn.setBackgroundResource(R.drawable.button_bg_normal);
                mTv_KachigudaStn.setTextColor(Color.parseColor("#055700"));
                // Any old index has no meaning in the destination list for a new source, so it
                // goes back to the first entry before reloading.
                spinnerPos = 0;
                getToStationData(selSrcStation, selectedStatus);

                break;
            case R.id.btn_hyderabad_timetable:

                mTv_SecunderabadStn.setBackgroundResource(R.drawable.button_bg_normal);
                mTv_SecunderabadStn.setTextColor(Color.parseColor("#055700"));
                mTv_HyderabadStn.setBackgroundResource(R.drawable.button_bg_selected);
                mTv_HyderabadStn.setTextColor(Color.parseColor("#ffffff"));
                selSrcStation = "HYDERABAD";
                mTv_KachigudaStn.setBackgroundResource(R.drawable.button_bg_normal);
                mTv_KachigudaStn.setTextColor(Color.parseColor("#055700"));
                spinnerPos = 0;
                getToStationData(selSrcStation, selectedStatus);
                break;
            case R.id.btn_kachiguda_timetable:

                mTv_SecunderabadStn.setBackgroundResource(R.drawable.button_bg_normal);
                mTv_SecunderabadStn.setTextColor(Color.parseColor("#055700"));
                mTv_HyderabadStn.setBackgroundResource(R.drawable.button_bg_normal);
                mTv_HyderabadStn.setTextColor(Color.parseColor("#055700"));
                mTv_KachigudaStn.setBackgroundResource(R.drawable.button_bg_selected);
                mTv_KachigudaStn.setTextColor(Color.parseColor("#ffffff"));

                selSrcStation = "KACHEGUDA";
                spinnerPos = 0;
                // This case passes the literal rather than selSrcStation; both hold the same text,
                // so a change to one must be made to the other.
                getToStationData("KACHEGUDA", selectedStatus);


                break;
        }
    }

    /**
     * Renders al_resultTrains with a recycled ViewHolder per row. Its count and rows follow
     * whichever list getExpTrainsData stored last.
     */
    class ExpressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return al_resultTrains.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewgroup) {
            View rowView;
            ExpressAdapter.ViewHolder view_holder = null;
            ExpTrainDO etdo;
            if (convertView == null) {
                view_holder = new ExpressAdapter.ViewHolder();

                LayoutInflater viewInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                rowView = viewInflater.inflate(R.layout.express_train_row, viewgroup, false);

                view_holder.tv_trainnumber = (TextView) rowView.findViewById(R.id.tv_exp_train_number);
                view_holder.tv_trainname = (TextView) rowView.findViewById(R.id.tv_exp_train_name);
                view_holder.tv_traintime = (TextView) rowView.findViewById(R.id.tv_exp_time);
                view_holder.tv_trainrunningstatus = (TextView) rowView.findViewById(R.id.tv_running_status);
                view_holder.ll_statusLayout = (RelativeLayout) rowView.findViewById(R.id.ll_platform_layout1);
                rowView.setTag(view_holder);
            } else {
                view_holder = (ExpressAdapter.ViewHolder) convertView.getTag();
                rowView = convertView;
            }

            etdo = al_resultTrains.get(position);
            view_holder.tv_trainnumber.setText(etdo.trainNumber);
            // trainName and trainStatus must be non-null, because one is upper-cased here and the
            // other is compared below.
            view_holder.tv_trainname.setText(etdo.trainName.toUpperCase());
            view_holder.tv_traintime.setText(etdo.trainTime);

            // Only a status equal to Daily, ignoring case, gets the red band; any other text,
            // including an empty one, gets green.
            if (etdo.trainStatus.equalsIgnoreCase("Daily")) {
                view_holder.ll_statusLayout.setBackgroundColor(Color.parseColor("#bd0318"));
            } else {
                view_holder.ll_statusLayout.setBackgroundColor(Color.parseColor("#4a9a45"));
            }
            view_holder.tv_trainrunningstatus.setText(etdo.trainStatus);
            return rowView;
        }

        private class ViewHolder {

            public TextView tv_trainnumber;
            public TextView tv_trainname;
            public TextView tv_traintime;
            public TextView tv_trainrunningstatus;
            public RelativeLayout ll_statusLayout;
        }

    }

    /**
     * Wraps al_toStations for a spinner. getCount reads that list live, and the ArrayAdapter's own
     * item store is left empty. getView uses the base layout and sets white text; getDropDownView
     * reuses it with black text.
     */
    public class MyOwnArrayAdapter extends ArrayAdapter {


        public MyOwnArrayAdapter(Context context, int spinner_item) {
            super(context, spinner_item);
        }

        public int getCount() {
            return al_toStations.size();
        }

        public Object getItem(int i) {
            // Returns the position, not the station name.
            return i;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        public View getView(int position, View convertView, ViewGroup parent) {

            TextView valueTV = (TextView) super.getView(position, convertView, parent);
            valueTV.setTextColor(Color.parseColor("#ffffff"));

            valueTV.setText(al_toStations.get(position));

            return valueTV;
        }

        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            // Calls this class's getView so the text is already set, then replaces the white
            // colour with black for the dropdown row.
            TextView tv = (TextView) getView(position, convertView, parent);
            tv.setTextColor(Color.parseColor("#000000"));
            tv.setText(al_toStations.get(position));
            return tv;
        }

    }

}
