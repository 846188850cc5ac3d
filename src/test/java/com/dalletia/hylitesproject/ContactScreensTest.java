/*
 * Robolectric tests that a tap on each contact screen opens a Call dialog. CANCEL on that dialog
 * closes it without starting anything, and CALL starts an ACTION_CALL intent for the number at the
 * end of the dialog's message. checkCall does the dialog check for any tap, and checkList adds the
 * name-order check for list screens and taps the third row. The cabs screen must first ask for the
 * CALL_PHONE permission before it dials.
 */
package com.dalletia.hylitesproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Enquiry, Hospitals, Hotels, Cabs, Ambulance: the Call dialog dials the contact. */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs the work the click posted before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the contact: CANCEL closes the dialog; tapped again, CALL dials the number the dialog names. */
    private static void checkCall(Activity a, Runnable tapContact, String name) {
        tapContact.run();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // Cancel must not have started an activity; null means nothing was queued.
        assertNull(shadowOf(a).getNextStartedActivity());
        tapContact.run();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Call", shadowOf(dialog).getTitle().toString());
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.contains(name));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel", call.getData().getScheme());
        // Spaces are removed from the message, and the text after its last line break must equal
        // the tel URI's number; for example, a message ending "\n040 1234" matches tel:0401234.
        assertTrue(message, message.replace(" ", "").endsWith("\n" + call.getData().getSchemeSpecificPart()));
    }

    /** The list is in name order; the third contact's call icon dials it. */
    private static void checkList(Activity a, int listId, int nameId, int iconId) {
        ListView list = a.findViewById(listId);
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, list).findViewById(nameId)).getText().toString());
        }
        List<String> sorted = new ArrayList<>(names);
        // The sort is case-insensitive, and the adapter's order must already match it; the size
        // check makes sure index 2 exists and the order check is not trivially true.
        sorted.sort(String.CASE_INSENSITIVE_ORDER);
        assertTrue(names.size() > 5);
        assertEquals(sorted, names);
        // The name is trimmed because the dialog message only has to contain it.
        checkCall(a, () -> adapter.getView(2, null, list).findViewById(iconId).performClick(), names.get(2).trim());
    }

    @Test
    public void enquiryAndAmbulanceDialTheirNumbers() {
        EnquiryActivity enquiry = LinkScreensTest.start(EnquiryActivity.class, new Intent());
        checkCall(enquiry, () -> enquiry.findViewById(R.id.ll_enquiry_rpf).performClick(), "Railway Protection Force");
        AmbulanceActivity ambulance = LinkScreensTest.start(AmbulanceActivity.class, new Intent());
        checkCall(ambulance, () -> ambulance.findViewById(R.id.tv_care_hospital).performClick(), "Care Hospital");
    }

    @Test
    public void hospitalsAndHotelsListsDialTheirContacts() {
        checkList(LinkScreensTest.start(HospitalsActivity.class, new Intent()),
                R.id.lv_hospitals, R.id.tv_hospital_name, R.id.ll_hospital_call_icon);
        checkList(LinkScreensTest.start(HotelsActivity.class, new Intent()),
                R.id.lv_hotels_list, R.id.tv_hotel_name, R.id.ll_hotel_call_icon);
    }

    @Test
    public void cabsAsksForCallPermissionThenDials() {
        CabsActivity cabs = LinkScreensTest.start(CabsActivity.class, new Intent());
        ListView list = cabs.findViewById(R.id.lv_cabs_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_cabs_call_icon).performClick();
        // Without CALL_PHONE granted, pressing CALL gives a permission-request activity and no
        // dial intent, as the following null check shows.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(cabs).getNextStartedActivity().getAction());
        assertNull(shadowOf(cabs).getNextStartedActivity());
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(cabs).getLastRequestedPermission().requestedPermissions[0]);

        // Once the permission is granted, the same screen goes through the full list-and-dial
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        checkList(cabs, R.id.lv_cabs_list, R.id.tv_cab_name, R.id.ll_cabs_call_icon);
    }
}
