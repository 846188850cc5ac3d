/*
 * Robolectric tests for ArrivalDeparturesActivity against the StandIn rule's server. They check
 * the rows listed for arrivals, departures, both and each station button, the Hindi switch, and
 * the empty list and toast after the server stops. They also cover ten-second polling, the
 * progress dialog without a network, and the method tag on each reply. Rows are compared as sorted
 * strings so the adapter's order does not matter, and each click waits until the rows change
 * before they are read.
 */
package com.dalletia.hylitesproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dalletia.hylitesproject.webaccess.DataListener;
import com.dalletia.hylitesproject.webaccess.DataResponse;
import com.dalletia.hylitesproject.webaccess.ServiceMethods;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ArrivalDeparturesActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private ArrivalDeparturesActivity activity;
    private ListView list;

    /** The rows as "number A|D time" (A: the red band, D: the green), sorted by number. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Rows are built straight from the adapter with getView, so the ListView does not need to
        // lay out its children.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            int band = ((ColorDrawable) row.findViewById(R.id.ll_platform_layout).getBackground()).getColor();
            rows.add(((TextView) row.findViewById(R.id.tv_train_number)).getText() + (band == Color.parseColor("#bd0318") ? " A " : " D ")
                    + ((TextView) row.findViewById(R.id.tv_time)).getText());
        }
        Collections.sort(rows);
        return rows;
    }

    private List<String> rowsAfterClicking(int id) throws InterruptedException {
        // The rows are captured before the click so the wait can detect the new reply; a click
        // whose result equals the current rows gives this helper no change to wait for.
        List<String> before = rows();
        activity.findViewById(id).performClick();
        StandIn.waitFor(() -> !rows().equals(before));
        return rows();
    }

    @Test
    public void listsEachStationsTrainsAsAskedAndEmptiesWhenTheServiceFails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArrivalDeparturesActivity.class);
        activity = Robolectric.buildActivity(ArrivalDeparturesActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.lv_trains_list);
        // The first fetch comes from setup, so the list is read only once it has rows.
        StandIn.waitFor(() -> list.getAdapter().getCount() > 0);
        List<String> arrivals = rows();
        assertEquals(Arrays.asList("12438 A 07:15", "12703 A 08:35", "12724 A 21:45", "12760 A 07:40", "17230 A 14:10"), arrivals);

        List<String> departures = rowsAfterClicking(R.id.rb_depature);
        assertEquals(Arrays.asList("12437 D 12:45", "12603 D 16:55", "12704 D 16:05", "12723 D 06:25", "12759 D 18:30",
                "17229 D 12:20"), departures);
        // Both must be exactly the union of the arrival and departure rows, sorted the same way
        // rows() sorts.
        List<String> both = new ArrayList<>(arrivals);
        both.addAll(departures);
        Collections.sort(both);
        assertEquals(both, rowsAfterClicking(R.id.rb_both));
        assertEquals(Arrays.asList("12025 A 21:30", "12026 D 05:50", "12701 D 14:45", "12702 A 11:55", "12727 D 17:15",
                "12728 A 06:50", "17031 D 20:40", "17032 A 07:30"), rowsAfterClicking(R.id.btn_hyderabad_stn));
        List<String> kacheguda = rowsAfterClicking(R.id.btn_kachiguda_stn);
        assertEquals(Arrays.asList("12785 D 18:05", "12786 A 09:35", "12797 D 20:05", "12798 A 07:05", "17603 D 21:20",
                "17604 A 06:30"), kacheguda);

        // Hindi: fetched again, the names now come as character references shown in a WebView
        activity.findViewById(R.id.tv_change_language).performClick();
        // The wait keys on the first row's WebView becoming visible, and the next check proves
        // that numbers, bands and times are unchanged from the English list.
        StandIn.waitFor(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.wv_train_name).getVisibility() == View.VISIBLE);
        assertEquals(kacheguda, rows());

        // With the server stopped, the next station's fetch fails, so the list must empty and the
        // failure toast must show.
        standIn.server.stop();
        activity.findViewById(R.id.btn_secunderabad_stn).performClick();
        StandIn.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("We are trying to retrieve the updated information. Please try after some time", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each request fails once the stand-in is stopped, and each failure shows one toast. Counts
     * those of the given time after the earlier ones have come.
     */
    static int failedRequestsAfter(Duration time) throws InterruptedException {
        // The idle, sleep, idle sequence lets the request from setup fail and post its toast, so
        // before counts only later failures; then the clock moves by time and, after a short
        // sleep, any further toasts are counted.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        int before = ShadowToast.shownToastCount();
        shadowOf(Looper.getMainLooper()).idleFor(time);
        StandIn.waitFor(() -> ShadowToast.shownToastCount() > before);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.shownToastCount() - before;
    }

    @Test
    public void pollsOnceEachTenSeconds() throws Exception {
        standIn.server.stop();
        activity = Robolectric.buildActivity(ArrivalDeparturesActivity.class).setup().get();
        // With ten seconds of scheduler time exactly one more request must go out; a count of 2
        // would mean more than one poll in that span.
        assertEquals(1, failedRequestsAfter(Duration.ofSeconds(10)));
    }

    @Test
    public void withoutANetworkTheLoaderDoesNotStay() {
        // After LinkScreensTest.offline(), each step must leave no progress dialog showing: setup
        // alone (id 0 means no click), then a station button, then the language switch.
        LinkScreensTest.offline();
        activity = Robolectric.buildActivity(ArrivalDeparturesActivity.class).setup().get();
        for (int id : new int[]{0, R.id.btn_hyderabad_stn, R.id.tv_change_language}) {
            if (id != 0) {
                activity.findViewById(id).performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
            }
        }
    }

    @Test
    public void eachReplyIsTaggedWithTheStationAskedFor() throws Exception {
        activity = Robolectric.buildActivity(ArrivalDeparturesActivity.class).setup().get();
        Set<ServiceMethods> tags = EnumSet.noneOf(ServiceMethods.class);
        DataListener listener = new DataListener() {
            @Override
            public void onDataReceived(DataResponse response) {
                tags.add(response.method);
            }

            @Override
            public void onError(DataResponse response) {
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("current_time", "17-12-2026 08:00");
        params.put("language", "e");
        params.put("status", "a");
        // Both requests share one listener and the same parameters, so only response.method tells
        // the replies apart; the wait ends once both enum values have arrived, in either order.
        activity.volleyHelper.getData(ServiceMethods.SECUNDERABAD_METHOD, params, listener);
        activity.volleyHelper.getData(ServiceMethods.HYDERABAD_METHOD, params, listener);
        StandIn.waitFor(() -> tags.size() == 2);
    }
}
