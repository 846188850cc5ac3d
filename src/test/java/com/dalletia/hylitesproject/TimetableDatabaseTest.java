package com.dalletia.hylitesproject;

import static com.dalletia.hylitesproject.LinkScreensTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalletia.hylitesproject.utilities.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The screens that read the timetable database (assets/database/mmtsV1.db, built from src/main/sql). */
@RunWith(RobolectricTestRunner.class)
public class TimetableDatabaseTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The running-trains screen as the dashboard's MMTS tile opens it. */
    static GetMmtsLocationsActivity mmts() {
        return Robolectric.buildActivity(GetMmtsLocationsActivity.class).setup().get();
    }

    /** Clicks a view of a screen and returns the intent the screen starts. */
    static Intent opened(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Text of the given views in each row of a list, joined by spaces (none while it has no adapter). */
    static List<String> rows(ListView lv, int... viewIds) {
        List<String> out = new ArrayList<>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            StringBuilder text = new StringBuilder();
            for (int id : viewIds) {
                text.append(text.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
            }
            out.add(text.toString());
        }
        return out;
    }

    /** Taps the row showing name in the latest dialog's list. */
    static void pick(int listId, int rowViewId, String name) {
        ListView lv = ShadowDialog.getLatestDialog().findViewById(listId);
        int pos = rows(lv, rowViewId).indexOf(name);
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        idle();
    }

    static final List<String> STATIONS = Arrays.asList("Arts College", "Begumpet", "Bharatnagar", "Borabanda",
            "Chandanagar", "Dabirpura", "Falaknuma", "FatehNagar", "Hafizpet", "Hitech City", "Huppuguda", "Hyderabad",
            "Jamai Osmania", "James Street", "Kacheguda", "Khairatabad", "Lakdikapul", "Lingampally", "Malakpet",
            "Nature Cure Hospital", "Necklace Road", "Sanjeevaiah Park", "Secunderabad", "Sitafalmandi", "Vidyanagar",
            "Yakutpura");

    @Test
    public void runningTrainsStationDialogsListTheDatabaseStations() {
        GetMmtsLocationsActivity a = mmts();
        a.findViewById(R.id.tv_to_station).performClick();
        assertEquals("Select from station first", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tv_from_station).performClick();
        assertEquals(STATIONS, rows(ShadowDialog.getLatestDialog().findViewById(R.id.lv_stations), R.id.tv_station_name));
        pick(R.id.lv_stations, R.id.tv_station_name, "Begumpet");
        assertEquals("Begumpet", text(a, R.id.tv_from_station));

        a.findViewById(R.id.tv_to_station).performClick();
        List<String> to = rows(ShadowDialog.getLatestDialog().findViewById(R.id.lv_stations), R.id.tv_station_name);
        assertEquals(25, to.size());
        assertFalse(to.contains("Begumpet"));
        pick(R.id.lv_stations, R.id.tv_station_name, "Hitech City");
        assertEquals("Hitech City", text(a, R.id.tv_to_station));
    }

    @Test
    public void timetableFindsTrainsSortedByDepartureAndShowsTheirStops() {
        MmtsTrainTimings t = start(MmtsTrainTimings.class, opened(mmts(), R.id.ll_timetable));
        t.findViewById(R.id.tv_to_timings).performClick();
        assertEquals("Select from station first", ShadowToast.getTextOfLatestToast());
        t.findViewById(R.id.tv_from_timings).performClick();
        pick(R.id.lv_stations, R.id.tv_station_name, "Begumpet");
        t.findViewById(R.id.tv_to_timings).performClick();
        assertFalse(rows(ShadowDialog.getLatestDialog().findViewById(R.id.lv_stations), R.id.tv_station_name).contains("Begumpet"));
        pick(R.id.lv_stations, R.id.tv_station_name, "Hitech City");

        // The first window, 04:00 to 05:00, has no train.
        t.findViewById(R.id.btn_find_timings).performClick();
        assertEquals("No trains found", ShadowToast.getTextOfLatestToast());

        t.findViewById(R.id.tv_change_language_timings).performClick(); // Hindi
        Spinner startTime = t.findViewById(R.id.sp_timings_start_time), endTime = t.findViewById(R.id.sp_timings_end_time);
        startTime.setSelection(3); // 07:00
        idle();
        endTime.setSelection(2); // 10:00
        idle();
        assertEquals("10:00", endTime.getSelectedItem());
        t.findViewById(R.id.btn_find_timings).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShowTrainsList list = start(ShowTrainsList.class, shadowOf(t).getNextStartedActivity());

        assertEquals("4", text(list, R.id.tv_number_of_trains));
        ListView lv = list.findViewById(R.id.lv_trains_timings_list);
        assertEquals(Arrays.asList("47111", "47121", "47240", "47112"), rows(lv, R.id.train_number_view));
        assertEquals(Arrays.asList("07:21", "08:22", "08:25", "09:06"), rows(lv, R.id.tv_departure_time));
        assertEquals(Arrays.asList("07:41", "08:42", "08:46", "09:26"), rows(lv, R.id.tv_arrival_time));

        lv.performItemClick(null, 0, 0);
        ShowTrainsDetails details = start(ShowTrainsDetails.class, shadowOf(list).getNextStartedActivity());
        ListView stops = details.findViewById(R.id.lv_train_details_list);
        List<String> names = rows(stops, R.id.tv_arrival_time), times = rows(stops, R.id.tv_departure_time);
        assertEquals(22, names.size());
        assertEquals(details.getString(R.string.h_falaknuma), names.get(0));
        assertEquals(details.getString(R.string.h_lingampally), names.get(21));
        assertEquals("06:45", times.get(0));
        assertEquals("07:21", times.get(13)); // Begumpet
        assertEquals("47111", rows(stops, R.id.train_number_view).get(0));
    }

    @Test
    public void routesListTheirStationsInOrderWithKm() {
        ShowRoutes routes = start(ShowRoutes.class, opened(mmts(), R.id.ll_routes));
        ListView lv = start(RouteList.class, opened(routes, R.id.llFalktoLing)).findViewById(R.id.lv_routes_list);
        List<String> names = rows(lv, R.id.tv_route_name), km = rows(lv, R.id.tv_route_distance);
        assertEquals(22, names.size());
        assertEquals(" 1.  Falaknuma", names.get(0));
        assertEquals(" 11.  Secunderabad", names.get(10));
        assertEquals(" 22.  Lingampally", names.get(21));
        assertEquals("0 kms", km.get(0));
        assertEquals("42 kms", km.get(21));

        // In Telugu the other two routes cover the remaining stations; each has its Telugu name.
        routes.findViewById(R.id.tv_change_language_show_routes).performClick();
        routes.findViewById(R.id.tv_change_language_show_routes).performClick();
        int[][] cases = {{R.id.llHydtoLing, 13, 27}, {R.id.llFalktoHyd, 17, 29}};
        for (int[] c : cases) {
            lv = start(RouteList.class, opened(routes, c[0])).findViewById(R.id.lv_routes_list);
            names = rows(lv, R.id.tv_route_name);
            assertEquals(c[1], names.size());
            for (int i = 0; i < names.size(); i++) {
                assertTrue(names.get(i), names.get(i).startsWith(" " + (i + 1) + ".  ") && names.get(i).length() > 6);
            }
            assertEquals(c[2] + " kms", rows(lv, R.id.tv_route_distance).get(c[1] - 1));
        }
        assertEquals(" 17.  " + routes.getString(R.string.t_hyderabad), names.get(16));
    }

    @Test
    public void coloniesSuggestByPrefixAndListTheirStations() throws InterruptedException {
        NearestColonies c = start(NearestColonies.class, opened(mmts(), R.id.ll_nearestColony));
        AutoCompleteTextView field = c.findViewById(R.id.actv_entering_colony);
        View submit = c.findViewById(R.id.tv_station_colony_submit);
        submit.performClick();
        assertEquals("Enter Colony Name", ShadowToast.getTextOfLatestToast());

        field.setText("ko");
        for (int i = 0; i < 100 && field.getAdapter().getCount() != 2; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(Arrays.asList("Kondapur", "Koti"), Arrays.asList(field.getAdapter().getItem(0), field.getAdapter().getItem(1)));

        field.setText("kondapur");
        submit.performClick();
        assertEquals("Hitech City      (2.5km)\nHafizpet      (3km)\n", text(c, R.id.tv_selelcted_colonies));
        assertEquals(View.VISIBLE, c.findViewById(R.id.tv_selelcted_colonies).getVisibility());

        field.setText("Atlantis");
        submit.performClick();
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, c.findViewById(R.id.tv_selelcted_colonies).getVisibility());
    }

    /** Train number, running status and band colour of each row. */
    static List<String> expressRows(ExpTrainsTimeTable e) {
        ListView lv = e.findViewById(R.id.lv_express_trains_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            int band = ((ColorDrawable) row.findViewById(R.id.ll_platform_layout1).getBackground()).getColor();
            out.add(((TextView) row.findViewById(R.id.tv_exp_train_number)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_running_status)).getText() + String.format(" #%06x", band & 0xffffff));
        }
        return out;
    }

    @Test
    public void expressTimetableFollowsSourceStatusAndDestination() {
        ExpTrainsTimeTable e = Robolectric.buildActivity(ExpTrainsTimeTable.class).setup().get();
        assertEquals("SECUNDERABAD to CHENNAI CENTRAL", text(e, R.id.tv_exp_timetable_from_to));
        assertEquals(Arrays.asList("12603 Mon,Thu #4a9a45", "12759 Daily #bd0318"), expressRows(e));

        e.findViewById(R.id.btn_hyderabad_timetable).performClick();
        assertEquals("HYDERABAD to MUMBAI CST", text(e, R.id.tv_exp_timetable_from_to));
        assertEquals(Arrays.asList("12701 Daily #bd0318", "17031 Tue,Sat #4a9a45"), expressRows(e));

        e.findViewById(R.id.tv_timetable_dest_station).performClick();
        pick(R.id.lv_stations_list, R.id.tv_station_name, "VISAKHAPATNAM");
        assertEquals("HYDERABAD to VISAKHAPATNAM", text(e, R.id.tv_exp_timetable_from_to));
        assertEquals(Arrays.asList("12727 Daily #bd0318"), expressRows(e));

        e.findViewById(R.id.rb_timetable_arival).performClick();
        assertEquals("VISAKHAPATNAM to HYDERABAD", text(e, R.id.tv_exp_timetable_from_to));
        assertEquals(Arrays.asList("12728 Daily #bd0318"), expressRows(e));
    }

    @Test
    public void favouriteRouteIsStoredAndPreselectedWhenReopened() {
        Intent intent = opened(mmts(), R.id.iv_favourite_route);
        SetFavouriteActivity f = start(SetFavouriteActivity.class, intent);
        Spinner from = f.findViewById(R.id.sp_setFavouite_from_station), to = f.findViewById(R.id.sp_setFavouite_to_station);
        idle();
        assertEquals(26, from.getCount());
        from.setSelection(STATIONS.indexOf("Begumpet"));
        idle();
        assertEquals(25, to.getCount());
        List<String> toNames = new ArrayList<>();
        for (int i = 0; i < to.getCount(); i++) {
            toNames.add(((TextView) to.getAdapter().getView(i, null, to)).getText().toString());
        }
        assertFalse(toNames.contains("Begumpet"));
        to.setSelection(toNames.indexOf("Hitech City"));
        idle();
        f.findViewById(R.id.btn_setFavouite).performClick();
        assertEquals(2012, shadowOf(f).getResultCode());
        assertTrue(f.isFinishing());
        assertEquals("Begumpet~!Hitech City", new PreferenceUtils(f).getFavouriteData());

        SetFavouriteActivity again = start(SetFavouriteActivity.class, intent);
        idle();
        from = again.findViewById(R.id.sp_setFavouite_from_station);
        to = again.findViewById(R.id.sp_setFavouite_to_station);
        assertEquals("Begumpet", ((TextView) from.getSelectedView()).getText().toString());
        assertEquals("Hitech City", ((TextView) to.getSelectedView()).getText().toString());
    }

    @Test
    public void aFavouriteWhoseStationIsGoneStillOpens() {
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setFavouriteData("Begumpet", "Nampally");
        SetFavouriteActivity f = start(SetFavouriteActivity.class, opened(mmts(), R.id.iv_favourite_reset));
        idle();
        assertEquals("Begumpet", ((TextView) ((Spinner) f.findViewById(R.id.sp_setFavouite_from_station)).getSelectedView()).getText().toString());
        assertEquals("Arts College", ((TextView) ((Spinner) f.findViewById(R.id.sp_setFavouite_to_station)).getSelectedView()).getText().toString());
    }
}
