/*
 * Robolectric tests of the MMTS screens against the StandIn rule's server. Picking From and To
 * stations lists the trains running on that route, and the favourite star and toggle fetch the
 * saved pair and its reverse. Back stops polling. The GPS screen lists the five nearest stations
 * by route distance, opens a map for a row and answers its own permission request.
 * openFromTheDashboard fixes the feed's clock through a system property before building the
 * activity, so each expected train list is the same on every run.
 */
package com.dalletia.hylitesproject;

import static com.dalletia.hylitesproject.TimetableDatabaseTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletia.hylitesproject.utilities.PreferenceUtils;
import com.dalletia.hylitesproject.webaccess.DataResponse;
import com.dalletia.hylitesproject.webaccess.ServiceMethods;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetMmtsLocationsActivityTest {

    private static final String FEED_FAILED = "We are trying to retrieve the updated information. Please try after some time";

    @Rule
    public final StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<GetMmtsLocationsActivity> controller;
    private GetMmtsLocationsActivity activity;

    @Before
    public void openFromTheDashboard() {
        // The feed reports the trains running at 08:45 by the timetable
        System.setProperty("hylites.services.clock", "08:45");
        controller = Robolectric.buildActivity(GetMmtsLocationsActivity.class, new Intent(app, GetMmtsLocationsActivity.class)).setup();
        activity = controller.get();
    }

    /**
     * Returns the latest toast, which is an earlier one if the click showed none.
     */
    private String click(int id) {
        activity.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The From or To field opens the station list, and the named row is picked from it.
     */
    private void pick(int field, String station) {
        click(field);
        TimetableDatabaseTest.pick(R.id.lv_stations, R.id.tv_station_name, station);
    }

    private List<String> runningTrains(String... expected) throws InterruptedException {
        ListView list = activity.findViewById(R.id.lv_trainslist);
        // Waits until the rows match, since the list fills from an asynchronous fetch, then
        // returns them to the caller.
        StandIn.waitFor(() -> rows(list, R.id.tv_train_number, R.id.tv_current_station_name, R.id.tv_arrival_time).equals(Arrays.asList(expected)));
        return rows(list, R.id.tv_train_number, R.id.tv_current_station_name, R.id.tv_arrival_time);
    }

    @Test
    public void listsTheTrainsRunningTowardsFromUntilBack() throws Exception {
        // Validation comes first: with no From, and then with no To, Find Trains only shows a
        // toast.
        assertEquals("Select From station", click(R.id.btn_find_trains));
        pick(R.id.tv_from_station, "Begumpet");
        assertEquals("Select To station", click(R.id.btn_find_trains));
        pick(R.id.tv_to_station, "Borabanda");
        click(R.id.btn_find_trains);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_trainsResult).getVisibility());
        assertEquals("Begumpet to Borabanda", ((TextView) activity.findViewById(R.id.tv_show_route)).getText().toString());
        // 47121 (Hyderabad-Lingampally) is past Borabanda and 47221 runs the other way: left out
        runningTrains("47240 Borabanda Arrived", "47112 Kacheguda 22 min");

        standIn.server.stop();
        // Ten seconds of scheduler time bring the next poll, which fails with the server stopped
        // and shows the feed failure toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        StandIn.waitFor(() -> FEED_FAILED.equals(ShadowToast.getTextOfLatestToast()));

        // Back goes from the results to the search form and stops polling: after 30 more seconds
        // of scheduler time, a sleep and an idle, no new toast may appear.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_findtrains_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_trainsResult).getVisibility());
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("polling stopped", 0, ShadowToast.shownToastCount());
    }

    @Test
    public void theStarFetchesTheFavouritePairAndToggleSwapsIt() throws Exception {
        // The favourite is stored before the star is tapped, so the star fetches that route
        // instead of opening the screen for setting one.
        new PreferenceUtils(app).setFavouriteData("Begumpet", "Borabanda");
        click(R.id.iv_favourite_route);
        assertEquals("Begumpet to Borabanda", ((TextView) activity.findViewById(R.id.tv_show_route)).getText().toString());
        runningTrains("47240 Borabanda Arrived", "47112 Kacheguda 22 min");
        click(R.id.iv_favourite_toggle);
        assertEquals("Borabanda to Begumpet", ((TextView) activity.findViewById(R.id.tv_show_route)).getText().toString());
        // The reversed route lists only the train running from Borabanda towards Begumpet.
        runningTrains("47221 Lingampally 19 min");
    }

    @Test
    public void settingTheFavouriteRunsOnePoll() throws Exception {
        // With no favourite saved, the star starts a screen for setting one; its intent is kept so
        // a result can be returned to it.
        click(R.id.iv_favourite_route);
        Intent setFavourite = shadowOf(activity).getNextStartedActivity();
        new PreferenceUtils(app).setFavouriteData("Begumpet", "Borabanda");
        standIn.server.stop();
        // The result arrives between pause and resume, as when coming back from that screen; with
        // the server stopped each poll shows a toast, and exactly one is expected in ten seconds.
        controller.pause();
        shadowOf(activity).receiveResult(setFavourite, 2012, null);
        controller.resume();
        assertEquals(1, ArrivalDeparturesActivityTest.failedRequestsAfter(Duration.ofSeconds(10)));
    }

    @Test
    public void theGpsIconListsTheFiveNearestStationsByRouteDistance() throws Exception {
        // The GPS icon opens NearestMmtsUsingGps, which is then built from that same intent with
        // location permissions granted and the network provider enabled.
        click(R.id.iv_gps_tracking);
        Intent gps = shadowOf(activity).getNextStartedActivity();
        assertEquals(NearestMmtsUsingGps.class.getName(), gps.getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ActivityController<NearestMmtsUsingGps> controller = Robolectric.buildActivity(NearestMmtsUsingGps.class, gps).setup();
        NearestMmtsUsingGps nearest = controller.get();

        // Near Necklace Road; by road Begumpet comes before Sanjeevaiah Park, which is nearer as the crow flies
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(17.42);
        fix.setLongitude(78.465);
        // The simulated location goes to the activity's location listener, and the list is read
        // once an adapter has been set.
        shadowOf(locationManager).simulateLocation(fix);
        ListView list = nearest.findViewById(R.id.lv_nearest_stations);
        StandIn.waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Necklace Road 0.6 kms", "Khairatabad 1.2 kms", "Lakdikapul 2.0 kms", "Begumpet 2.8 kms",
                "Sanjeevaiah Park 2.9 kms"), rows(list, R.id.tv_station_name, R.id.tv_distance));

        // Clicking the first row opens a geo: URI with that station's coordinates.
        list.performItemClick(null, 0, 0);
        Intent map = shadowOf(nearest).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:17.423803,78.463282", map.getDataString());

        // A later fix, near Lingampally, lists the stations near it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Location later = new Location(LocationManager.NETWORK_PROVIDER);
        later.setLatitude(17.48);
        later.setLongitude(78.32);
        later.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The first adapter is kept so the wait can tell a new list from the first one.
        Object firstList = list.getAdapter();
        shadowOf(locationManager).simulateLocation(later);
        StandIn.waitFor(() -> list.getAdapter() != firstList);
        assertEquals(Arrays.asList("Lingampally 0.6 kms", "Chandanagar 2.1 kms", "Hafizpet 4.8 kms", "Hitech City 7.9 kms",
                "Borabanda 11.6 kms"), rows(list, R.id.tv_station_name, R.id.tv_distance));

        // Destroying the activity must remove every location listener it registered.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void theNearestStationsShowWhenTheLastRouteIsNotFound() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        NearestMmtsUsingGps nearest = Robolectric.buildActivity(NearestMmtsUsingGps.class).setup().get();
        // gettingDistance is called directly and five route replies are fed by hand: four OK
        // replies of 1000 to 4000 metres, then a ZERO_RESULTS reply. The list must still show all
        // five stations.
        nearest.gettingDistance();
        for (int i = 0; i < 5; i++) {
            nearest.onDataReceived(new DataResponse(ServiceMethods.GET_ROUTE_DISTANCE, false,
                    i < 4 ? "{\"status\":\"OK\",\"routes\":[{\"legs\":[{\"distance\":{\"value\":" + (i + 1) * 1000 + "}}]}]}"
                            : "{\"status\":\"ZERO_RESULTS\",\"routes\":[]}"));
        }
        assertEquals(5, ((ListView) nearest.findViewById(R.id.lv_nearest_stations)).getAdapter().getCount());
    }

    @Test
    public void theGpsScreenAnswersItsOwnLocationPermissionRequest() {
        // Each answer gets a new activity; the request it makes on setup is read back and answered
        // with every permission set to that answer.
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            NearestMmtsUsingGps nearest = Robolectric.buildActivity(NearestMmtsUsingGps.class).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(nearest).getLastRequestedPermission();
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, answer);
            if (answer == PackageManager.PERMISSION_GRANTED) {
                // In the granted case the app is also granted the permissions, so the app's state
                // matches the results passed.
                shadowOf(app).grantPermissions(request.requestedPermissions);
            }
            nearest.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            assertEquals(answer == PackageManager.PERMISSION_GRANTED ? "Permission was granted!" : "Permission denied!",
                    ShadowToast.getTextOfLatestToast());
            // A grant starts the location updates
            assertEquals(answer == PackageManager.PERMISSION_GRANTED ? 1 : 0,
                    shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().size());
        }
    }
}
