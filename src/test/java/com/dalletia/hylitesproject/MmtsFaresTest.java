package com.dalletia.hylitesproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The language button (on the fares screen) and the four fare tiles. */
@RunWith(RobolectricTestRunner.class)
public class MmtsFaresTest {

    private static MmtsFares fares() {
        return LinkScreensTest.start(MmtsFares.class, new Intent().putExtra("sel_language", "english_identifier"));
    }

    @Test
    public void languageButtonCyclesEnglishHindiTeluguAndBack() {
        MmtsFares a = fares();
        TextView button = a.findViewById(R.id.tv_fares_language), station = a.findViewById(R.id.route1_text);
        assertEquals(a.getString(R.string.e_english), button.getText().toString());
        assertEquals("Lingampally", station.getText().toString());
        Object[][] cycle = {
                {R.string.h_hindi, a.getString(R.string.h_lingampally), a.mTf_hindi},
                {R.string.t_telugu, a.getString(R.string.t_lingampally), a.mTf_telugu},
                {R.string.e_english, "Lingampally", a.mTf_English}};
        for (Object[] step : cycle) {
            button.performClick();
            assertEquals(a.getString((Integer) step[0]), button.getText().toString());
            assertEquals(step[1], station.getText().toString());
            assertSame(step[2], station.getTypeface());
        }
    }

    @Test
    public void eachFareTileShowsOnlyItsStationsTable() {
        MmtsFares a = fares();
        int[] tiles = {R.id.rl_lingampally_fares, R.id.rl_secunderabad_fares, R.id.rl_hyderabad_fares, R.id.rl_falaknuma_fares};
        int[] tables = {R.id.lingampally_layout_result, R.id.secunderabad_layout_result,
                R.id.hyderabad_layout_result, R.id.falaknuma_layout_result};
        String[] stations = {"Lingampally", "Secunderabad", "Hyderabad", "Falaknuma"};
        for (int i = 0; i < tiles.length; i++) {
            a.findViewById(tiles[i]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(FareDetailsActivity.class.getName(), next.getComponent().getClassName());
            FareDetailsActivity d = Robolectric.buildActivity(FareDetailsActivity.class, next).setup().get();
            assertEquals(stations[i], ((TextView) d.findViewById(R.id.tv_fare_route_src)).getText().toString());
            for (int j = 0; j < tables.length; j++) {
                assertEquals(i == j, d.findViewById(tables[j]).getVisibility() == View.VISIBLE);
            }
            ViewGroup table = d.findViewById(tables[i]);
            assertTrue(table.getChildCount() > 10);
            for (int r = 0; r < table.getChildCount(); r++) {
                String row = ((TextView) table.getChildAt(r)).getText().toString();
                assertTrue(row, row.matches("[A-Za-z ]+: Rs \\d+"));
                assertNotEquals(stations[i], row.split(":")[0]);
            }
        }
    }
}
