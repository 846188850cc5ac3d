/*
 * Robolectric test of the dashboard tiles. A touch DOWN turns the tile's label to the hover colour
 * and UP turns it back, and the intent that follows shows which screen the tile opens. The test
 * also checks that the messaging token shows as a toast after setup and that the timetable tile
 * opens an http link. The info icon must open InfoActivity, and offline the live tile must start
 * nothing and show the network alert.
 */
package com.dalletia.hylitesproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest {

    private DashBoardActivity dash;

    /** Presses a tile (DOWN shows the hover look, UP the normal one) and returns what it started. */
    private Intent touch(int tileId, int labelId) {
        TextView label = dash.findViewById(labelId);
        dash.findViewById(tileId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(dash.getColor(R.color.menu_icon_text_hover_color), label.getCurrentTextColor());
        dash.findViewById(tileId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(dash.getColor(R.color.menu_icon_text_normal_color), label.getCurrentTextColor());
        // Returns null when the tap started nothing, as in the offline case.
        return shadowOf(dash).getNextStartedActivity();
    }

    @Test
    public void tilesOpenTheirScreensLiveTileNeedsNetworkAndTokenArrives() {
        dash = Robolectric.buildActivity(DashBoardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DashBoardActivity.class)).setup().get();
        // Idling lets the token task post its toast before the toast is compared.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected text is read from the same token task, so the check needs no fixed value.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), ShadowToast.getTextOfLatestToast());

        assertEquals(GetMmtsLocationsActivity.class.getName(),
                touch(R.id.iv_mmts_live_data, R.id.tv_mmts).getComponent().getClassName());
        assertEquals(ArrivalDeparturesActivity.class.getName(),
                touch(R.id.iv_exp_mail_live_data, R.id.tv_exp_live).getComponent().getClassName());
        Intent web = touch(R.id.iv_exp_mail_time_table, R.id.tv_exp_time_table);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http", web.getData().getScheme());
        dash.findViewById(R.id.iv_app_info).performClick();
        assertEquals(InfoActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());

        // After LinkScreensTest.offline(), the live tile must start nothing and instead show the
        // network_not_available alert.
        LinkScreensTest.offline();
        assertNull(touch(R.id.iv_exp_mail_live_data, R.id.tv_exp_live));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(dash.getString(R.string.network_not_available), shadowOf(alert).getMessage().toString());
    }
}
