/*
 * Home menu that opens GetMmtsLocationsActivity, ArrivalDeparturesActivity, a web page and
 * InfoActivity. It extends Activity directly, so none of BaseActivity's loader, font or database
 * setup runs here. onCreate looks up the views, requests a Firebase messaging token, and attaches
 * touch listeners that switch each icon and label between hover and normal looks by hand. Only the
 * ArrivalDeparturesActivity option checks for a network before navigating.
 */
package com.dalletia.hylitesproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dalletia.hylitesproject.utilities.NetworkUtility;

public class DashBoardActivity extends Activity {
    private ImageView mIv_mmts, mIv_ExpLiveData, mIv_ExpMailTimeTable, mIv_infoIcon;
    private TextView mTv_mmts, mTv_ExpMailStatus, mTv_ExpMailTimeTable;
    /**
     * Log tag used by the token callback.
     */
    private static final String TAG = "DashBoardActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Must follow setContentView, since it looks views up in that layout, and must precede the
        // listener setup below, which uses the fields it fills.
        initializeUiControls();
        // Token retrieval runs asynchronously; onCreate continues while the result arrives on the
        // listener.
        getFirebaseToken();

        mIv_mmts.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Returning true for every event consumes the gesture, so press feedback is drawn
                // here by hand. DOWN shows the hover image and text colour, UP restores them and
                // navigates, and CANCEL only restores them.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    mIv_mmts.setImageResource(R.drawable.mmts_r_d_normal);
                    mTv_mmts.setTextColor(getResources().getColor(R.color.menu_icon_text_normal_color));
                    // Clickable is turned off, and a Handler on the main looper turns it back on
                    // 500 ms later.
                    v.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setClickable(true);
                        }
                    }, 500);

                    // Opens the next screen on top without finishing this one, so back returns to
                    // the menu.
                    Intent mmtsRoseIntent = new Intent(DashBoardActivity.this, GetMmtsLocationsActivity.class);
                    startActivity(mmtsRoseIntent);
                    // Must follow startActivity so the left slide applies to this transition.
                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mIv_mmts.setImageResource(R.drawable.mmts_r_d_hover);
                    mTv_mmts.setTextColor(getResources().getColor(R.color.menu_icon_text_hover_color));

                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mIv_mmts.setImageResource(R.drawable.mmts_r_d_normal);
                    mTv_mmts.setTextColor(getResources().getColor(R.color.menu_icon_text_normal_color));

                }

                return true;
            }
        });
        // Same scheme as the first icon, but drawables are set through getResources().getDrawable
        // and navigation depends on connectivity.
        mIv_ExpLiveData.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mIv_ExpLiveData.setImageDrawable(getResources().getDrawable(R.drawable.mali_live_data_normal));
                    mTv_ExpMailStatus.setTextColor(getResources().getColor(R.color.menu_icon_text_normal_color));

                    // Offline, an alert titled with the app name is shown instead, and its Ok
                    // button just dismisses it.
                    if (NetworkUtility.isNetworkConnectionAvailable(getApplicationContext())) {
                        v.setClickable(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setClickable(true);
                            }
                        }, 500);
                        Intent expMailLiveIntent = new Intent(DashBoardActivity.this, ArrivalDeparturesActivity.class);
                        startActivity(expMailLiveIntent);
                        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    } else {
                        AlertDialog.Builder alertDailog = new AlertDialog.Builder(DashBoardActivity.this);
                        alertDailog.setTitle(R.string.app_name);
                        alertDailog.setMessage(R.string.network_not_available);
                        alertDailog.setNeutralButton("Ok", null);
                        alertDailog.show();
                    }

                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mIv_ExpLiveData.setImageDrawable(getResources().getDrawable(R.drawable.mali_live_data__hover));
                    mTv_ExpMailStatus.setTextColor(getResources().getColor(R.color.menu_icon_text_hover_color));
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mIv_ExpLiveData.setImageDrawable(getResources().getDrawable(R.drawable.mali_live_data_normal));
                    mTv_ExpMailStatus.setTextColor(getResources().getColor(R.color.menu_icon_text_normal_color));
                }
                return true;
            }
        });
        // Same press handling as above, written as a lambda; UP opens a web page in the browser
        // without a network check.
        mIv_ExpMailTimeTable.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mIv_ExpMailTimeTable.setImageDrawable(getResources().getDrawable(R.drawable.time_table_normal));
                mTv_ExpMailTimeTable.setTextColor(getResources().getColor(R.color.menu_icon_text_normal_color));
                v.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setClickable(true);
                    }
                }, 500);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.indianrail.gov.in/know_Station_Code.html")));
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mIv_ExpMailTimeTable.setImageDrawable(getResources().getDrawable(R.drawable.time_table_normal));
                mTv_ExpMailTimeTable.setTextColor(getResources().getColor(R.color.menu_icon_text_hover_color));
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                mIv_ExpMailTimeTable.setImageDrawable(getResources().getDrawable(R.drawable.time_table_normal));
                mTv_ExpMailTimeTable.setTextColor(getResources().getColor(R.color.menu_icon_text_normal_color));
            }
            return true;
        });

        // A plain click listener, since this icon has no hover image to swap.
        mIv_infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent InfoIntent = new Intent(DashBoardActivity.this, InfoActivity.class);
                startActivity(InfoIntent);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });
    }

    private void getFirebaseToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // A failed fetch is logged with its exception and nothing else happens;
                        // the screen works without the token.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        Log.d(TAG, "FCM registration token received");
                        // On success, the token text is shown briefly in a toast after a log line
                        // that leaves it out.
                        Toast.makeText(DashBoardActivity.this, token, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Binds the four menu icons and three labels; the info icon has no label.
     */
    private void initializeUiControls() {
        mIv_mmts = (ImageView) findViewById(R.id.iv_mmts_live_data);
        mIv_ExpLiveData = (ImageView) findViewById(R.id.iv_exp_mail_live_data);
        mIv_ExpMailTimeTable = (ImageView) findViewById(R.id.iv_exp_mail_time_table);
        mIv_infoIcon = (ImageView) findViewById(R.id.iv_app_info);

        mTv_mmts = (TextView) findViewById(R.id.tv_mmts);
        mTv_ExpMailStatus = (TextView) findViewById(R.id.tv_exp_live);
        mTv_ExpMailTimeTable = (TextView) findViewById(R.id.tv_exp_time_table);
    }

    @Override
    protected void onResume() {
        // Only defers to the superclass; nothing is refreshed on return to this screen.
        super.onResume();
    }
}
