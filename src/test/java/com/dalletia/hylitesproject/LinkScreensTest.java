package com.dalletia.hylitesproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.volley.NetworkDispatcher;
import com.dalletia.hylitesproject.objects.GpsLocationDO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** ATVMs, Info, nearest-station route map: home and the maker's link. */
@RunWith(RobolectricTestRunner.class)
public class LinkScreensTest {

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Online the link opens the browser; offline it only toasts. */
    private static void checkMakersLink(Activity a, int linkId) {
        a.findViewById(linkId).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http", web.getData().getScheme());
        offline();
        a.findViewById(linkId).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
    }

    static void checkHomeToDashboard(Activity a) {
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void atvmsLinkAndHome() {
        ATVMsActivity a = start(ATVMsActivity.class, new Intent().putExtra("sel_language", "english_identifier"));
        checkMakersLink(a, R.id.rl_atvm_dalletia_link);
        a.findViewById(R.id.tv_atvm_home).performClick();
        checkHomeToDashboard(a);
    }

    @Test
    public void infoLinkAndHome() {
        InfoActivity a = start(InfoActivity.class, new Intent());
        checkMakersLink(a, R.id.rl_info_dalletia_link);
        a.findViewById(R.id.tv_info_home).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void nearestStationRouteMapLeavesNoLoaderAndHomeReturns() {
        NearestStationRouteMap a = start(NearestStationRouteMap.class, new Intent()
                .putExtra("cur_latt", 17.434).putExtra("cur_long", 78.501).putExtra("dest_stn", "Secunderabad")
                .putExtra("dest_obj", new GpsLocationDO("Secunderabad", new double[]{17.4337, 78.5016})));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loader = ShadowDialog.getLatestDialog();
        assertFalse(loader instanceof ProgressDialog && loader.isShowing());
        a.findViewById(R.id.tv_google_map_home).performClick();
        checkHomeToDashboard(a);
    }

    private static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void closingAScreenEndsItsRequestThreads() throws InterruptedException {
        long before = requestThreads();
        ActivityController<InfoActivity> info = Robolectric.buildActivity(InfoActivity.class).setup();
        assertTrue(requestThreads() > before);
        info.pause().stop().destroy();
        for (int i = 0; i < 100 && requestThreads() > before; i++) {
            Thread.sleep(20);
        }
        assertEquals(before, requestThreads());
    }
}
