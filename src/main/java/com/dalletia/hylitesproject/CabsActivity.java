/*
 * Shows a fixed, sorted list of cab services with their phone numbers and lets the user call one.
 * onCreate fills al_cabs through setCabsData before the CabAdapter is attached, and the adapter
 * reads that list by position for every row. Tapping a row's call icon opens a confirmation
 * dialog, which places the call directly when the CALL_PHONE permission is held and otherwise asks
 * for it. A header link opens a web page when a network is available, and the close button returns
 * to the dashboard.
 */
package com.dalletia.hylitesproject;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalletia.hylitesproject.handlers.CustomComparator;
import com.dalletia.hylitesproject.objects.DataDO;
import com.dalletia.hylitesproject.utilities.NetworkUtility;

import java.util.ArrayList;
import java.util.Collections;

public class CabsActivity extends BaseActivity {

    private TextView mTv_close_btn;
    private ListView mLv_hotelsList;
    private RelativeLayout mRl_dalletiaLink;
    /**
     * Rows shown by the list; the list is filled and sorted once in onCreate, then only read by
     * the adapter.
     */
    private ArrayList<DataDO> al_cabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cabs);

        mTv_close_btn = (TextView) findViewById(R.id.tv_cabs_home);
        mLv_hotelsList = (ListView) findViewById(R.id.lv_cabs_list);
        mRl_dalletiaLink = (RelativeLayout) findViewById(R.id.rl_cabs_dalletia_link);

        al_cabs = new ArrayList<>();

        // Runs before the adapter is created, so the list is complete and sorted when rows are
        // first drawn.
        setCabsData();
        mTv_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent freightIntent = new Intent(CabsActivity.this, DashBoardActivity.class);
                // With CLEAR_TOP, an existing dashboard in the task is brought forward and the
                // activities above it are closed; finish also ends this screen.
                freightIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(freightIntent);
                finish();
            }
        });

        //navigate to the developer website
        mRl_dalletiaLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked before launching the browser intent, so an offline tap shows a message
                // instead of opening a page.
                boolean isNwAvailable = NetworkUtility.isNetworkConnectionAvailable(CabsActivity.this.getApplicationContext());

                if (isNwAvailable) {
                    Intent dalletiaWebsiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appmaker.example/"));
                    startActivity(dalletiaWebsiteIntent);
                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                } else {
                    Toast.makeText(CabsActivity.this.getApplicationContext(), getString(R.string.network_not_available), 2000).show();
                }

            }
        });

        CabAdapter cabAdapter = new CabAdapter();
        mLv_hotelsList.setAdapter(cabAdapter);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the reverse slide animation applies to the closing of this screen.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);

    }

    private void setCabsData() {
        al_cabs.add(new DataDO("Yellow Cabs", "04067114045"));
        al_cabs.add(new DataDO("Premier Travels", "04039323232"));
        al_cabs.add(new DataDO("Apple Cabs", "04065992225"));
        al_cabs.add(new DataDO("City Cabs", "04066316000"));
        al_cabs.add(new DataDO("meru Cabs", "04044224422"));
        al_cabs.add(new DataDO("Sky Cabs", "04049494949"));
        al_cabs.add(new DataDO("Easy Cabs", "04043434343"));
        al_cabs.add(new DataDO("Zee Cabs", "04042424242"));
        al_cabs.add(new DataDO("Dot Cabs", "04024242424"));
        al_cabs.add(new DataDO("Orange Cabs", "04044454647"));
        al_cabs.add(new DataDO("Genie Cabs", "04033993399"));
        // Sorted by CustomComparator, so row order follows that comparator rather than the
        // insertion order above.
        Collections.sort(al_cabs, new CustomComparator());
    }

    class CabAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return al_cabs.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position rather than the DataDO at it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            public TextView tv_hotel_name;
            public LinearLayout ll_cabs_call_icon;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View convertedView = convertView;

            // A recycled row already carries its ViewHolder in its tag, so the layout is inflated
            // and searched only for new rows.
            if (convertedView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertedView = inflater.inflate(R.layout.cab_list_icon, parent, false);
                holder.tv_hotel_name = (TextView) convertedView.findViewById(R.id.tv_cab_name);
                holder.ll_cabs_call_icon = (LinearLayout) convertedView.findViewById(R.id.ll_cabs_call_icon);
                convertedView.setTag(holder);
            } else {
                holder = (ViewHolder) convertedView.getTag();
            }

            // Rows alternate between two backgrounds by parity. Position 3 gives 3 % 2 == 1 and
            // takes the first colour, while position 4 takes the second.
            if (position % 2 == 1) {
                convertedView.setBackgroundColor(Color.parseColor("#1A666666"));
            } else {
                convertedView.setBackgroundColor(Color.parseColor("#4D666666"));
            }

            holder.tv_hotel_name.setText(al_cabs.get(position).name);
            // The row index is stored on the icon and read back on click, so the listener acts on
            // the row that the recycled view is currently bound to.
            holder.ll_cabs_call_icon.setTag(position);
            holder.ll_cabs_call_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = ((int) v.getTag());
                    ShowDailog(al_cabs.get(tag).name + " \n " + al_cabs.get(tag).number, ("tel:" + al_cabs.get(tag).number));
                }
            });
            return convertedView;
        }
    }

    /**
     * The message is the cab name and number on separate lines; phoneno must already be a tel:
     * URI, as built in getView.
     */
    private void ShowDailog(String message, final String phoneno) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CabsActivity.this);

        builder.setIcon(R.drawable.call_button);
        builder.setTitle("Call");
        builder.setMessage(message);
        // The dialog is not cancelable, so only CALL or CANCEL closes it; CANCEL has no listener
        // and just dismisses it.
        builder.setCancelable(false).setPositiveButton("CALL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_CALL dials without further confirmation and needs CALL_PHONE at runtime.
                // Without it, the permission is requested with code 2000. This class does not
                // place the call after a grant, so the user presses CALL again.
                if (ContextCompat.checkSelfPermission(CabsActivity.this.getApplicationContext(),
                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse(phoneno));
                    startActivity(callIntent);
                } else {
                    ActivityCompat.requestPermissions(CabsActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            2000);
                }

            }
        })
                .setNegativeButton("CANCEL", null);
        AlertDialog alert = builder.create();
        alert.show();
    }
}
