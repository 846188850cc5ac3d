package com.dalletia.hylitesproject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.dalletia.hylitesproject.utilities.ZoomableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteMapActivityTest {

    private static void touch(View v, int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** Two fingers move apart from span {@code from} to span {@code to}; returns the zoom after. */
    private static float pinch(View v, float from, float to) {
        float c = 5000;
        touch(v, MotionEvent.ACTION_DOWN, c - from / 4);
        touch(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c - from / 4, c + from / 4);
        touch(v, MotionEvent.ACTION_MOVE, c - from / 2, c + from / 2);
        touch(v, MotionEvent.ACTION_MOVE, c - to / 2, c + to / 2);
        touch(v, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c - to / 2, c + to / 2);
        touch(v, MotionEvent.ACTION_UP, c - to / 2);
        float[] m = new float[9];
        ((ZoomableImageView) v).getImageMatrix().getValues(m);
        return m[Matrix.MSCALE_X];
    }

    @Test
    public void showsTheRouteMapAndPinchZoomsBetweenOneAndTenTimes() {
        RouteMapActivity a = LinkScreensTest.start(RouteMapActivity.class,
                new Intent().putExtra("sel_language", "english_identifier"));
        ZoomableImageView map = a.findViewById(R.id.zoom_map);
        assertEquals(R.drawable.route_map,
                shadowOf(((BitmapDrawable) map.getDrawable()).getBitmap()).getCreatedFromResId());
        assertEquals(2f, pinch(map, 400, 800), 0.01f);
        assertEquals(10f, pinch(map, 400, 8000), 0.01f);
        assertEquals(1f, pinch(map, 8000, 400), 0.01f);
    }
}
