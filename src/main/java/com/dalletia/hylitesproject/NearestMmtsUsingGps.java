/*
 * Shows the five listed rail stations nearest the device, ordered by road distance from a route
 * service. Each station carries two coordinate points. On each location fix, updateUI stores the
 * position and gettingDistance keeps the nearer point of each station by straight-line distance,
 * then the closest five in al_resultSet. Route requests then go out one at a time:
 * getDistanceToPoints asks for index id, onDataReceived writes the reply into that station and
 * advances id, and parseData builds the list adapter after the last reply. The shared id field
 * marks whether a round is running, and tapping a row opens a geo: URI for that station.
 */
package com.dalletia.hylitesproject;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletia.hylitesproject.objects.GpsLocationDO;
import com.dalletia.hylitesproject.utilities.LocationUtility;
import com.dalletia.hylitesproject.utilities.NetworkUtility;
import com.dalletia.hylitesproject.webaccess.DataListener;
import com.dalletia.hylitesproject.webaccess.DataResponse;
import com.dalletia.hylitesproject.webaccess.ServiceMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearestMmtsUsingGps extends BaseActivity implements DataListener {
    static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    protected static final int REQUEST_CODE = 0;
    private LocationAdapter adapter;
    private LocationUtility locUtility;
    /**
     * Set only by getLocation. onDestroy removes updates only when locationListener is set, and by
     * then this field is set too.
     */
    LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Latest fix in degrees, read by gettingDistance and sent as the start point of each route
     * request. Both stay 0.0 until a fix arrives.
     */
    private double curLat = 0.0d;
    private double curlong = 0.0d;
    // Each station holds two points: {lat1, long1, lat2, long2}
    double[] lingampally_mmts = {17.483585d, 78.31664d, 17.482925d, 78.317294d};
    double[] chandanagar_mmts = {17.487346d, 78.331854d, 17.487136d, 78.332819d};
    double[] hafeezpet_mmts = {17.482424d, 78.363203d, 17.482982d, 78.362404d};
    double[] hitech_mmts = {17.469959d, 78.38539d, 17.470312d, 78.384629d};
    double[] borabanda_mmts = {17.458865d, 78.407862d, 17.459884d, 78.407899d};
    double[] bharathnagar_mmts = {17.462442d, 78.430515d, 17.461787d, 78.430494d};
    double[] fathenagar_mmts = {17.455989d, 78.449849d, 17.455887d, 78.450235d};
    double[] nature_cure_hospital_mmts = {17.446271d, 78.451759d, 17.445713d, 78.452054d};
    double[] begumpet_mmts = {17.438815d, 78.458599d, 17.438385d, 78.458346d};
    double[] sanjeevaiah_park_mmts = {17.435227d, 78.476016d, 17.435811d, 78.476842d};
    double[] james_street_mmts = {17.433088d, 78.486938d, 17.432095d, 78.487217d};
    double[] secunderabad_mmts = {17.434203d, 78.502259d, 17.432658d, 78.502688d};
    double[] sitafalmandi_mmts = {17.427939d, 78.519125d, 17.42842d, 78.520058d};
    double[] arts_college_mmts = {17.417733d, 78.520047d, 17.418547d, 78.519614d};
    double[] jamai_osmania_mmts = {17.411284d, 78.518407d, 17.411432d, 78.51794d};
    double[] vidya_nagar_mmts = {17.402259d, 78.511132d, 17.402019d, 78.511535d};
    double[] kachiguda_mmts = {17.389057d, 78.500366d, 17.389226d, 78.498918d};
    double[] malakpet_mmts = {17.376397d, 78.494417d, 17.376612d, 78.495168d};
    double[] dabirpura_mmts = {17.36671d, 78.490007d, 17.366595d, 78.490399d};
    double[] yakutpura_mmts = {17.360111d, 78.492242d, 17.360218d, 78.491934d};
    double[] huppuguda_mmts = {17.341327d, 78.482245d, 17.340997d, 78.48257d};
    double[] falaknuma_mmts = {17.332824d, 78.474545d, 17.332322d, 78.474877d};
    double[] necklace_road_mmts = {17.423803d, 78.463282d, 17.423133d, 78.462788d};
    double[] khairatabad_mmts = {17.412568d, 78.460766d, 17.412855d, 78.461495d};
    double[] lakdikapool_mmts = {17.403821d, 78.463791d, 17.40465d, 78.46267d};
    double[] nampally_mmts = {17.392313d, 78.467978d, 17.393265d, 78.466618d};
    private ListView mLv_nearbyStations = null;
    private TextView mTv_home = null;
    private RelativeLayout mRl_dalletiaLink = null;
    /**
     * All 26 stations. gettingDistance sorts this list in place on every round, so its order
     * changes from fix to fix.
     */
    private ArrayList<GpsLocationDO> al_list = null;
    /**
     * The five nearest stations of the latest round. List rows, row taps and route replies all
     * index into it by position. It holds the same station objects as al_list, so a route_distance
     * set on one stays on that object in later rounds.
     */
    private ArrayList<GpsLocationDO> al_resultSet = null;
    /**
     * Index of the station whose route reply is awaited. It is 0 with al_resultSet null before the
     * first round, and equals al_resultSet.size() once a round ends by its last reply or by
     * onError.
     */
    private int id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpslocationsmmts);
        this.mLv_nearbyStations = (ListView) findViewById(R.id.lv_nearest_stations);
        this.mTv_home = (TextView) findViewById(R.id.tv_nearest_mmts_home);
        this.mRl_dalletiaLink = (RelativeLayout) findViewById(R.id.rl_nearby_stations_dalletia_link);
        showLoader(true);
        // Filled before any location request is made, since gettingDistance reads al_list on the
        // first update.
        this.al_list = new ArrayList<>();
        this.al_list.add(new GpsLocationDO("Lingampally", this.lingampally_mmts));
        this.al_list.add(new GpsLocationDO("Chandanagar", this.chandanagar_mmts));
        this.al_list.add(new GpsLocationDO("Hafizpet", this.hafeezpet_mmts));
        this.al_list.add(new GpsLocationDO("Hitech City", this.hitech_mmts));
        this.al_list.add(new GpsLocationDO("Borabanda", this.borabanda_mmts));
        this.al_list.add(new GpsLocationDO("Bharatnagar", this.bharathnagar_mmts));
        this.al_list.add(new GpsLocationDO("Fatehnagar", this.fathenagar_mmts));
        this.al_list.add(new GpsLocationDO("Nature Cure Hospital", this.nature_cure_hospital_mmts));
        this.al_list.add(new GpsLocationDO("Begumpet", this.begumpet_mmts));
        this.al_list.add(new GpsLocationDO("Sanjeevaiah Park", this.sanjeevaiah_park_mmts));
        this.al_list.add(new GpsLocationDO("James Street", this.james_street_mmts));
        this.al_list.add(new GpsLocationDO("Secunderabad", this.secunderabad_mmts));
        this.al_list.add(new GpsLocationDO("Sitafalmandi", this.sitafalmandi_mmts));
        this.al_list.add(new GpsLocationDO("Arts College", this.arts_college_mmts));
        this.al_list.add(new GpsLocationDO("Jamai Osmania", this.jamai_osmania_mmts));
        this.al_list.add(new GpsLocationDO("Vidyanagar", this.vidya_nagar_mmts));
        this.al_list.add(new GpsLocationDO("Kacheguda", this.kachiguda_mmts));
        this.al_list.add(new GpsLocationDO("Malakpet", this.malakpet_mmts));
        this.al_list.add(new GpsLocationDO("Dabirpura", this.dabirpura_mmts));
        this.al_list.add(new GpsLocationDO("Yakutpura", this.yakutpura_mmts));
        this.al_list.add(new GpsLocationDO("Huppuguda", this.huppuguda_mmts));
        this.al_list.add(new GpsLocationDO("Falaknuma", this.falaknuma_mmts));
        this.al_list.add(new GpsLocationDO("Necklace Road", this.necklace_road_mmts));
        this.al_list.add(new GpsLocationDO("Khairatabad", this.khairatabad_mmts));
        this.al_list.add(new GpsLocationDO("Lakdikapul", this.lakdikapool_mmts));
        this.al_list.add(new GpsLocationDO("Hyderabad", this.nampally_mmts));
        // Positions match al_resultSet because the adapter's getCount and getView read that same
        // list.
        this.mLv_nearbyStations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String name = NearestMmtsUsingGps.this.al_resultSet.get(position).locName.trim();
                if (position < 0 || position >= NearestMmtsUsingGps.this.al_resultSet.size() || name == null || name.equalsIgnoreCase("")) {
                    Toast.makeText(NearestMmtsUsingGps.this.getApplicationContext(), "Error while fetching reqired data", Toast.LENGTH_SHORT).show();
                    return;
                }
                GpsLocationDO tempObj = NearestMmtsUsingGps.this.al_resultSet.get(position);
                // Locale.ENGLISH keeps the decimal separator a dot so the URI parses. For example,
                // Lingampally gives geo:17.483585,78.316640. Only the first point is used,
                // whatever lat_id says.
                String uri = String.format(Locale.ENGLISH, "geo:%f,%f", tempObj.lats[0], tempObj.lats[1]);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                NearestMmtsUsingGps.this.startActivity(intent);
            }
        });
        this.mTv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NearestMmtsUsingGps.this, DashBoardActivity.class);
                // CLEAR_TOP reuses an existing dashboard by closing the activities above it, and
                // finish() removes this screen as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NearestMmtsUsingGps.this.startActivity(intent);
                NearestMmtsUsingGps.this.finish();
            }
        });
        // Only warns and does not stop onCreate, so the permission check and location request
        // below still run.
        if (!isLocationEnabled()) {
            showAlert();
        }
        this.mRl_dalletiaLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the external page in a browser only when a connection is available.
                // Otherwise a toast is shown and nothing opens.
                if (NetworkUtility.isNetworkConnectionAvailable(NearestMmtsUsingGps.this.getApplicationContext())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/"));
                    NearestMmtsUsingGps.this.startActivity(intent);
                    NearestMmtsUsingGps.this.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    return;
                }
                Toast.makeText(NearestMmtsUsingGps.this.getApplicationContext(), NearestMmtsUsingGps.this.getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
            }
        });
        // Asks only when neither fine nor coarse location is granted. With either one held it goes
        // straight to getLocation. Code 101 is matched in onRequestPermissionsResult, which starts
        // getLocation on a grant.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
            return;
        }
        showLoader();
        getLocation();
    }

    void getLocation() {
        try {
            this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Uses the network provider, or GPS when that is the only one on, with updates at least
            // 5000 ms and 5 m apart. Each update goes through updateUI, which recomputes distances
            // and starts route requests again. A SecurityException here means the location
            // permission is missing.
            this.locationManager.requestLocationUpdates(this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER, 5000L, 5.0f, this.locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Every callback hides the loader, so the first event of any kind removes it,
                    // not only a real fix.
                    NearestMmtsUsingGps.this.hideLoader();
                    NearestMmtsUsingGps.this.updateUI(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    NearestMmtsUsingGps.this.hideLoader();
                }

                @Override
                public void onProviderEnabled(String provider) {
                    NearestMmtsUsingGps.this.hideLoader();
                }

                @Override
                public void onProviderDisabled(String provider) {
                    NearestMmtsUsingGps.this.hideLoader();
                }
            });
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the updates, which would otherwise keep this screen and its route requests alive.
        if (this.locationListener != null) {
            this.locationManager.removeUpdates(this.locationListener);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void buildAlertMessageNoGps() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your location services seems to be disabled ? do you want to enable it ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                NearestMmtsUsingGps.this.startActivityForResult(callGPSSettingIntent, REQUEST_CODE);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                NearestMmtsUsingGps.this.finish();
                NearestMmtsUsingGps.this.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_CODE matches the settings screen launched in buildAlertMessageNoGps.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CANCELED) {
            // LOCATION_PROVIDERS_ALLOWED is a comma-separated list of enabled providers. A null or
            // blank value means none is on, so the screen closes.
            String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            Log.v("TAG1", " Location providers1: " + provider);
            if (provider != null && !provider.trim().equalsIgnoreCase("")) {
                Log.v("TAG2", " Location providers2: " + provider);
                showLoader(true);
            } else {
                hideLoader();
                Toast.makeText(getApplicationContext(), "Turn on the gps", Toast.LENGTH_SHORT).show();
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_CANCELED) {
            Toast.makeText(getApplicationContext(), "Turn on the gps", Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        }
    }

    /**
     * For each station, measures straight-line distance from the current fix to both of its
     * points. It keeps the smaller in line_distance and records the winner in lat_id (1 for
     * lats[0..1], 2 for lats[2..3]). It then sorts al_list ascending and copies its first five
     * into a new al_resultSet. Example: 0.84 km to point one and 0.79 km to point two give
     * line_distance 0.79 and lat_id 2. Equal distances pick point two. al_list must hold at least
     * five stations.
     */
    ArrayList<GpsLocationDO> gettingDistance() {
        Location startPoint = new Location("from_location");
        try {
            startPoint.setLatitude(this.curLat);
            startPoint.setLongitude(this.curlong);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Enter double value", Toast.LENGTH_SHORT).show();
        }
        for (int i = 0; i < this.al_list.size(); i++) {
            Location endPoint = new Location("to_location");
            endPoint.setLatitude(this.al_list.get(i).lats[0]);
            endPoint.setLongitude(this.al_list.get(i).lats[1]);
            // distanceTo returns metres as a float, and dividing by 1000 gives kilometres, so 1530
            // m becomes 1.53.
            double distance = startPoint.distanceTo(endPoint) / 1000.0f;
            Location stationedPoint = new Location("to_location");
            stationedPoint.setLatitude(this.al_list.get(i).lats[2]);
            stationedPoint.setLongitude(this.al_list.get(i).lats[3]);
            double distanceStation = startPoint.distanceTo(stationedPoint) / 1000.0f;
            if (distance < distanceStation) {
                this.al_list.get(i).line_distance = distance;
                this.al_list.get(i).lat_id = 1;
            } else {
                this.al_list.get(i).line_distance = distanceStation;
                this.al_list.get(i).lat_id = 2;
            }
            Log.v("distance from " + i, "distance is " + distance + "  " + distanceStation + " kms");
        }
        // Ascending by line_distance, so the first five entries after sorting are the nearest by
        // straight line.
        Collections.sort(this.al_list, new Comparator<GpsLocationDO>() {
            @Override
            public int compare(GpsLocationDO lhs, GpsLocationDO rhs) {
                return lhs.line_distance > rhs.line_distance ? 1 : -1;
            }
        });
        this.al_resultSet = new ArrayList<>();
        for (int k = 0; k < 5; k++) {
            this.al_resultSet.add(this.al_list.get(k));
        }
        return this.al_resultSet;
    }

    /**
     * Runs the same steps as updateUI. It ignores a fix while a round is running, otherwise starts
     * a new round from index 0. A null location closes the screen with a toast.
     */
    public void gotLocation(Location location) {
        if (location != null) {
            if (this.al_resultSet != null && this.id < this.al_resultSet.size()) {
                return;
            }
            this.curLat = location.getLatitude();
            this.curlong = location.getLongitude();
            gettingDistance();
            this.id = 0;
            getDistanceToPoints(this.id);
            return;
        }
        hideLoader();
        Toast.makeText(getApplicationContext(), "Error while fetching location", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Closes the screen after a location failure, hiding the loader first so it does not stay on
     * top.
     */
    public void onLocationError() {
        hideLoader();
        Toast.makeText(getApplicationContext(), "Error while fetching location", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Reorders the five by route_distance in metres, ascending. The station nearest by road comes
     * first even if another was nearer in a straight line.
     */
    void sortLocationsList() {
        Collections.sort(this.al_resultSet, new Comparator<GpsLocationDO>() {
            @Override
            public int compare(GpsLocationDO lhs, GpsLocationDO rhs) {
                return lhs.route_distance > rhs.route_distance ? 1 : -1;
            }
        });
    }

    /**
     * When status is OK, in any letter case, reads routes[0].legs[0].distance.value, in metres,
     * into the station at index id. Any other status, or a missing key that throws JSONException,
     * leaves that station's route_distance as it was.
     */
    void parseData(int id, JSONObject jsonParsedObj) {
        try {
            if (jsonParsedObj.has("status") && jsonParsedObj.getString("status").equalsIgnoreCase("OK")) {
                JSONArray rotues = jsonParsedObj.getJSONArray("routes");
                JSONObject legsObj = rotues.getJSONObject(0).getJSONArray("legs").getJSONObject(0);
                JSONObject distanceObj = legsObj.getJSONObject("distance");
                this.al_resultSet.get(id).route_distance = distanceObj.getDouble("value");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the field id, not the parameter. The two are equal when called from
        // onDataReceived. The adapter is built once the last station's response has come, whatever
        // its status.
        if (this.id == this.al_resultSet.size() - 1) {
            sortLocationsList();
            hideLoader();
            this.adapter = new LocationAdapter();
            this.mLv_nearbyStations.setAdapter(this.adapter);
        }
    }

    /**
     * Sends one route request from the current fix to station id. It uses point one when lat_id is
     * 1 and point two when lat_id is 2. The reply comes back to this activity through
     * onDataReceived or onError. An exception is only logged, and no request goes out.
     */
    void getDistanceToPoints(int id) {
        try {
            Map<String, String> map = new HashMap<>();
            // String concatenation uses Double.toString, which always writes a dot as the decimal
            // separator whatever the device locale.
            map.put("cur_lat", this.curLat + "");
            map.put("cur_long", this.curlong + "");
            if (this.al_resultSet.size() >= 2) {
                if (this.al_resultSet.get(id).lat_id == 1) {
                    map.put("dest_lat", this.al_resultSet.get(id).lats[0] + "");
                    map.put("dest_long", this.al_resultSet.get(id).lats[1] + "");
                } else if (this.al_resultSet.size() >= 4) {
                    map.put("dest_lat", this.al_resultSet.get(id).lats[2] + "");
                    map.put("dest_long", this.al_resultSet.get(id).lats[3] + "");
                }
                this.volleyHelper.getData(ServiceMethods.GET_ROUTE_DISTANCE, map, this);
                return;
            }
            Toast.makeText(getApplicationContext(), "No Live data available", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(NearestMmtsUsingGps.class.getName(), e.toString());
        }
    }

    /**
     * Handles one reply. It parses the reply for station id, then advances id and requests the
     * next station, so the five requests run strictly one after another. After the fifth reply id
     * becomes 5, which ends the round and lets the next fix start a new one. A reply that is not
     * valid JSON is not parsed but still advances id.
     */
    @Override
    public void onDataReceived(DataResponse response) {
        Log.v("responce " + this.id, "Responce " + response);
        try {
            JSONObject reponseObj = new JSONObject(response.data.toString());
            parseData(this.id, reponseObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Must come after parseData, which detects the last station by comparing this.id with
        // size() - 1.
        this.id++;
        if (this.id < this.al_resultSet.size()) {
            getDistanceToPoints(this.id);
        }
    }

    @Override
    public void onError(DataResponse response) {
        // No further request is made after an error, so later stations keep their previous
        // route_distance. The round ends here, so the next fix starts a new one.
        this.id = this.al_resultSet.size();
        hideLoader();
        Toast.makeText(getApplicationContext(), "Error while calculating distance to stations, Please try after some time", Toast.LENGTH_SHORT).show();
    }

    /**
     * Plays the same right-slide transition that the other closing paths of this screen use.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 101:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission denied!", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(this, "Permission was granted!", Toast.LENGTH_LONG).show();
                getLocation();
                return;
            default:
                return;
        }
    }

    /**
     * Starts a new round from a fix: it stores the coordinates, rebuilds the five nearest
     * stations, resets id to 0 and requests the first route. A null location closes the screen
     * with a toast.
     */
    private void updateUI(Location loc) {
        if (loc != null) {
            // A fix that comes while a round of route requests is still running waits for the
            // next one, because each reply is matched to its station by id.
            if (this.al_resultSet != null && this.id < this.al_resultSet.size()) {
                return;
            }
            this.curLat = loc.getLatitude();
            this.curlong = loc.getLongitude();
            gettingDistance();
            this.id = 0;
            getDistanceToPoints(this.id);
            return;
        }
        hideLoader();
        Toast.makeText(getApplicationContext(), "Error while fetching location", Toast.LENGTH_SHORT).show();
        finish();
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Counts as enabled if either provider is on; getLocation uses whichever of them is on.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Opens the system location settings with plain startActivity, so coming back does not reach
     * onActivityResult. Cancel only closes the dialog and leaves the screen open.
     */
    private void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Enable Location").setMessage("Your Locations Settings is set to 'Off'.\nPlease Enable Location to use this app").setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                NearestMmtsUsingGps.this.startActivity(myIntent);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.show();
    }

    /**
     * Shows one row per entry of al_resultSet, reading the field on every call. getItem and
     * getItemId both return the position, not the station.
     */
    class LocationAdapter extends BaseAdapter {
        LocationAdapter() {
        }

        @Override
        public int getCount() {
            return NearestMmtsUsingGps.this.al_resultSet.size();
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
            View view;
            ViewHolder holder;
            // Inflates a row and caches its two TextViews in a ViewHolder tag only for a new view.
            // Recycled views read that tag back, so every inflated row must have it set.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater vi = (LayoutInflater) NearestMmtsUsingGps.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.list_item, parent, false);
                holder.tv_stationName = (TextView) view.findViewById(R.id.tv_station_name);
                holder.tv_distance = (TextView) view.findViewById(R.id.tv_distance);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Colours are #AARRGGBB over the same grey: odd rows use alpha 0x1A (about 10%), even
            // rows 0x4D (about 30%), giving alternating shades.
            if (position % 2 == 1) {
                view.setBackgroundColor(Color.parseColor("#1A666666"));
            } else {
                view.setBackgroundColor(Color.parseColor("#4D666666"));
            }
            holder.tv_stationName.setText(NearestMmtsUsingGps.this.al_resultSet.get(position).locName);
            double dist = NearestMmtsUsingGps.this.al_resultSet.get(position).route_distance;
            // route_distance is in metres. For example, 2350 m gives 2.35 here, which the next
            // line shows as 2.4 kms.
            double doubleDist = dist / 1000.0d;
            // Rounded to one decimal place
            holder.tv_distance.setText((Math.round(doubleDist * 10.0d) / 10.0d) + " kms");
            return view;
        }

        private class ViewHolder {
            public TextView tv_distance;
            public TextView tv_stationName;

            private ViewHolder() {
            }
        }
    }
}
