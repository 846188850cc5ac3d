/*
 * Shows a screen of contact rows. Tapping a row opens a confirmation dialog that places a phone
 * call to that row's number. One row opens a web page when a network is available, and the home
 * control returns to the dashboard. onCreate makes this activity the click listener for every
 * control, onClick dispatches on the tapped view's id, and ShowDailog builds the shared call
 * dialog from a display label and a tel: URI.
 */
package com.dalletia.hylitesproject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletia.hylitesproject.utilities.NetworkUtility;

public class EnquiryActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * These rows are used only in onCreate, to attach this activity as their click listener.
     */
    private LinearLayout ll_general_info,ll_rpf,ll_police,ll_fire,ll_railway_police,ll_helpdesk,ll_airportCallcenter,ll_mgbsEnquiry;
    private TextView mTv_homeBtn;
    private ScrollView mSv_railwayContacts;
    private RelativeLayout mRl_dalletiaLink;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);
        ll_general_info = (LinearLayout)findViewById(R.id.ll_enquiry_general_info);
        ll_rpf = (LinearLayout)findViewById(R.id.ll_enquiry_rpf);
        ll_railway_police = (LinearLayout)findViewById(R.id.ll_enquiry_railway_police);
        ll_police = (LinearLayout)findViewById(R.id.ll_enquiry_police);
        ll_fire = (LinearLayout)findViewById(R.id.ll_enquiry_fire);
        mSv_railwayContacts  =(ScrollView)findViewById(R.id.sv_railwayCOntacts);

        ll_airportCallcenter = (LinearLayout)findViewById(R.id.ll_enquiry_airport_callcenter);
        ll_mgbsEnquiry = (LinearLayout)findViewById(R.id.ll_enquiry_hyderabad_mgbs);
        ll_helpdesk = (LinearLayout)findViewById(R.id.ll_helpDesk);

        mTv_homeBtn = (TextView)findViewById(R.id.tv_enquiry_home);
        mRl_dalletiaLink = (RelativeLayout)findViewById(R.id.rl_enquiry_dalletia_link);

        // Every clickable view shares this one listener, so onClick must tell them apart by view
        // id; a view left out of this list never reaches onClick.
        ll_police.setOnClickListener(this);
        ll_fire.setOnClickListener(this);
        ll_general_info.setOnClickListener(this);
        ll_rpf.setOnClickListener(this);
        ll_railway_police.setOnClickListener(this);
        ll_helpdesk.setOnClickListener(this);
        ll_airportCallcenter.setOnClickListener(this);
        ll_mgbsEnquiry.setOnClickListener(this);
        mRl_dalletiaLink.setOnClickListener(this);
        mTv_homeBtn.setOnClickListener(this);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Must follow super.onBackPressed, which finishes the activity, so that the right-slide
        // animation replaces the default exit transition.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public void onClick(View v)
    {
        // Each contact case passes a display label, whose text after the newline is the number
        // shown, and a tel: URI built from the same digits. The two strings are kept in step by
        // hand, so changing a number means editing both.
        switch (v.getId())
        {
            case R.id.ll_enquiry_general_info:
                 ShowDailog("General Info / Enquiry \n139","tel:139");
                break;
            case R.id.ll_enquiry_rpf:
                 ShowDailog("Railway Protection Force \n04027833366","tel:04027833366");
                break;
            case R.id.ll_enquiry_railway_police:
                 ShowDailog("Government Railway Police\n9963161688","tel:9963161688");
                break;
            case R.id.ll_enquiry_police:
                ShowDailog("Police\n100","tel:100");
                break;
            case R.id.ll_enquiry_fire:
                ShowDailog("Fire\n101","tel:101");
                break;
            case R.id.ll_helpDesk:
                 ShowDailog("Help Desk @ Sec\n04027786666","tel:04027786666");
                break;

            case R.id.rl_enquiry_dalletia_link:

                // The browser is started only when a connection is reported; otherwise a long
                // toast is shown and nothing is launched.
                if (NetworkUtility.isNetworkConnectionAvailable(getApplicationContext()))
                {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appmaker.example/"));
                    startActivity(myIntent);
                    overridePendingTransition( R.anim.trans_left_in, R.anim.trans_left_out);
                }else
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.network_not_available), Toast.LENGTH_LONG).show();
                }


                break;

            case R.id.ll_enquiry_airport_callcenter:

                ShowDailog("Airport Callcenter\n04066546370","tel:04066546370");

                break;
            case R.id.ll_enquiry_hyderabad_mgbs:

                ShowDailog("MGBS Enquiry\n04024614406","tel:04024614406");

                break;
            case R.id.tv_enquiry_home:
                Intent dashboardIntent = new Intent(EnquiryActivity.this, DashBoardActivity.class);
                // With CLEAR_TOP, an existing dashboard in the task is brought forward and the
                // activities above it are removed; finish() then ends this screen in either case.
                dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dashboardIntent);
                finish();
                break;


        }
    }

    /**
     * phoneNumber must already be a tel: URI string, because it is parsed straight into the call
     * intent's data; contactContent is only displayed.
     */
    private void ShowDailog(String contactContent, final String phoneNumber)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.call_button);
        builder.setTitle("Call");
        builder.setMessage(contactContent);
        // Not cancelable, so the back key or a tap outside does not close it; only the buttons do,
        // and CANCEL's null listener simply dismisses.
        builder.setCancelable(false)
                .setPositiveButton("CALL", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // ACTION_CALL places the call directly rather than opening the dialer, and
                        // the platform requires the CALL_PHONE permission for it, throwing a
                        // SecurityException if that permission is not granted.
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse(phoneNumber));
                        startActivity(callIntent);
                    }
                }).setNegativeButton("CANCEL", null);
        builder.create().show();
    }
}
