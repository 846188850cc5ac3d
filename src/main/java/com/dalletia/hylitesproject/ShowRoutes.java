/*
 * Shows three fixed routes as clickable rows labelled in the current language, and opens RouteList
 * with the chosen route's stations from the database. onCreate binds the views, applies the
 * language received in the sel_language extra and attaches the click listeners.
 * languageChangeListener keeps the current identifier in langString; the language toggle cycles it
 * and every route click forwards it. Route and link taps lock their row for one second, so
 * repeated taps do not open a second screen.
 */
package com.dalletia.hylitesproject;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletia.hylitesproject.handlers.DatabaseHelper;
import com.dalletia.hylitesproject.objects.LocationDO;
import com.dalletia.hylitesproject.utilities.NetworkUtility;

import java.util.ArrayList;

public class ShowRoutes extends BaseActivity {
    private DatabaseHelper db;
    private LinearLayout llFalktoHyd,llFalktoLing, llHydtoLing;
    /**
     * Left and right labels of the three route rows; languageChangeListener swaps their texts and
     * typeface together.
     */
    private TextView tv_home, mTv_changeLang, mTv_route_1_left, mTv_route_1_right, mTv_route_2_left, mTv_route_2_right,
            mTv_route_3_left, mTv_route_3_right;
    /**
     * Typeface for all labels; it starts as the English one and then follows the chosen language.
     */
    private Typeface typeface = mTf_English;
    private String langString;
    private RelativeLayout mRl_dalletiaLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routes);
        // Identifier passed by the caller under sel_language; it is expected to be
        // english_identifier, hindi_identifier or telugu_identifier.
        langString = getIntent().getStringExtra("sel_language");

        llFalktoLing = (LinearLayout) findViewById(R.id.llFalktoLing);
        llHydtoLing = (LinearLayout) findViewById(R.id.llHydtoLing);
        llFalktoHyd = (LinearLayout) findViewById(R.id.llFalktoHyd);

        tv_home = (TextView) findViewById(R.id.tv_showroutes_home);
        mTv_changeLang = (TextView) findViewById(R.id.tv_change_language_show_routes);
        mTv_route_1_left = (TextView) findViewById(R.id.route_1_left_text);
        mTv_route_1_right = (TextView) findViewById(R.id.route_1_right_text);
        mTv_route_2_left = (TextView) findViewById(R.id.route_2_left_text);
        mTv_route_2_right = (TextView) findViewById(R.id.route_2_right_text);
        mTv_route_3_left = (TextView) findViewById(R.id.route_3_left_text);
        mTv_route_3_right = (TextView) findViewById(R.id.route_3_right_text);

        mRl_dalletiaLink = (RelativeLayout) findViewById(R.id.rl_mmts_routes_dalletia_link);

        // Used to build route station lists on each click and closed in onDestroy.
        db = DatabaseHelper.getInstance(ShowRoutes.this);

        // This runs after every label view is found, because it sets their text.
        languageChangeListener(langString);
        tv_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowRoutes.this, DashBoardActivity.class);
                // CLEAR_TOP removes the activities above an existing dashboard in the task, and
                // finish closes this screen too.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        mRl_dalletiaLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Disabling the view for 1000 ms ignores repeat taps that would open the page
                // twice. The Handler is created on the thread that handles the click, so the
                // re-enable runs there as well.
                v.setClickable(false);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        v.setClickable(true);
                    }
                }, 1000);

                if (NetworkUtility.isNetworkConnectionAvailable(getApplicationContext())) {
                    Intent dalletiaLinkintent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.appmaker.example/"));
                    startActivity(dalletiaLinkintent);
                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.network_not_available), 2000).show();
                }
            }
        });

        mTv_changeLang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cycles the language from English to Hindi, from Hindi to Telugu, and from Telugu
                // back to English.
                if (langString.equalsIgnoreCase("english_identifier")) {
                    languageChangeListener("hindi_identifier");

                } else if (langString.equalsIgnoreCase("hindi_identifier")) {
                    languageChangeListener("telugu_identifier");
                } else if (langString.equalsIgnoreCase("telugu_identifier")) {
                    languageChangeListener("english_identifier");
                }
            }
        });

		llFalktoLing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                v.setClickable(false);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        v.setClickable(true);
                    }
                }, 1000);

                // The station list is fetched by route code on each tap; the other two rows do the
                // same with HL and FH.
                ArrayList<LocationDO> al_routeStations = db.getRouteStations("FL");
                Intent intent = new Intent(ShowRoutes.this, RouteList.class);
                // Sending the current langString under lang opens RouteList in whatever language
                // the toggle last chose.
                intent.putExtra("lang", langString);
                intent.putExtra("Routename", "Falaknuma to Lingampally");
                // ArrayList is Serializable, so this uses putExtra's Serializable overload, and
                // the LocationDO elements must serialize for the intent to be delivered.
                intent.putExtra("al_stations_list", al_routeStations);
                startActivity(intent);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });

		llHydtoLing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
                v.setClickable(false);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        v.setClickable(true);
                    }
                }, 1000);

				// Same as the first row, for the route code HL with its own route name.
				ArrayList<LocationDO> al_routeStations = db.getRouteStations("HL");
				Intent intent = new Intent(ShowRoutes.this, RouteList.class);
				intent.putExtra("lang", langString);
				intent.putExtra("Routename", "Hyderabad to Lingampally");
				intent.putExtra("al_stations_list", al_routeStations);
				startActivity(intent);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
			}
		});

        llFalktoHyd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setClickable(false);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        v.setClickable(true);
                    }
                }, 1000);

                // Same as the first row, for the route code FH with its own route name.
                ArrayList<LocationDO> al_routeStations = db.getRouteStations("FH");
                Intent intent = new Intent(ShowRoutes.this, RouteList.class);
                intent.putExtra("lang", langString);
                intent.putExtra("Routename", "Falaknuma to Hyderabad");
                intent.putExtra("al_stations_list", al_routeStations);
                startActivity(intent);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });
    }

    /**
     * Sets the six route labels and the toggle's text and background for the identifier, and
     * records it in langString. English labels are literal strings, while Hindi and Telugu labels
     * come from string resources. An unrecognised identifier leaves texts and langString
     * unchanged.
     */
    void languageChangeListener(String lang) {
        if (lang.equalsIgnoreCase("english_identifier")) {
            typeface = mTf_English;
            langString = "english_identifier";
            mTv_changeLang.setText(R.string.e_english);
            mTv_changeLang.setBackgroundResource(R.drawable.english_btn);
            mTv_route_1_left.setText("Falaknuma");
            mTv_route_1_right.setText("Lingampally");
            mTv_route_2_left.setText("Hyderabad");
            mTv_route_2_right.setText("Lingampally");
            mTv_route_3_left.setText("Falaknuma");
            mTv_route_3_right.setText("Hyderabad");
        } else if (lang.equalsIgnoreCase("hindi_identifier")) {
            typeface = mTf_hindi;
            langString = "hindi_identifier";
            mTv_changeLang.setText(R.string.h_hindi);
            mTv_changeLang.setBackgroundResource(R.drawable.hindi_btn);
            mTv_route_1_left.setText(R.string.h_falaknuma);
            mTv_route_1_right.setText(R.string.h_lingampally);
            mTv_route_2_left.setText(R.string.h_hyderabad);
            mTv_route_2_right.setText(R.string.h_lingampally);
            mTv_route_3_left.setText(R.string.h_falaknuma);
            mTv_route_3_right.setText(R.string.h_hyderabad);
        } else if (lang.equalsIgnoreCase("telugu_identifier")) {
            typeface = mTf_telugu;
            langString = "telugu_identifier";
            mTv_changeLang.setText(R.string.t_telugu);
            mTv_changeLang.setBackgroundResource(R.drawable.telugu_btn);
            mTv_route_1_left.setText(R.string.t_falaknuma);
            mTv_route_1_right.setText(R.string.t_lingampally);
            mTv_route_2_left.setText(R.string.t_hyderabad);
            mTv_route_2_right.setText(R.string.t_lingampally);
            mTv_route_3_left.setText(R.string.t_falaknuma);
            mTv_route_3_right.setText(R.string.t_hyderabad);
        }
        // The typeface is applied after the branches, so every label gets it whichever language
        // was chosen.
        mTv_changeLang.setTypeface(typeface);
        mTv_route_1_left.setTypeface(typeface);
        mTv_route_1_right.setTypeface(typeface);
        mTv_route_2_left.setTypeface(typeface);
        mTv_route_2_right.setTypeface(typeface);
        mTv_route_3_left.setTypeface(typeface);
        mTv_route_3_right.setTypeface(typeface);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The right-hand slide animations reverse the left-hand ones used when opening RouteList
        // or the web page.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper obtained in onCreate.
        if (db != null) {
            db.close();
        }
    }

}
