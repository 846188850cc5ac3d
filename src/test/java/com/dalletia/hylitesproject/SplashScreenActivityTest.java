package com.dalletia.hylitesproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    // The app starts with the stand-in server for its live services
    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void launcherOpensDashboardAfterTwoSecondsAndFinishes() {
        System.out.println("Live services: stand-in server at " + System.getProperty("hylites.services.url"));
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertFalse(splash.get().isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // What the dashboard that opens shows; the README's start command prints it.
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class, next).setup().get();
        for (int id : new int[]{R.id.tv_mmts, R.id.tv_exp_live, R.id.tv_exp_time_table}) {
            TextView tile = dashboard.findViewById(id);
            assertTrue(tile.isShown());
            System.out.println("Dashboard tile: " + tile.getText());
        }
    }
}
