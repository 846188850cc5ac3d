/*
 * Robolectric test of the feedback form. A blank subject or an empty message shows a toast and
 * sends nothing, and filled fields start an ACTION_SEND mail with the fixed recipient and the
 * trimmed subject and text, then finish the screen.
 */
package com.dalletia.hylitesproject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void emptyFieldsToastAndFilledOnesSendTheMail() {
        FeedbackActivity a = LinkScreensTest.start(FeedbackActivity.class, new Intent());
        EditText subject = a.findViewById(R.id.et_feedback_subject), message = a.findViewById(R.id.et_feedback_message);
        message.setText("Trains run late");
        // A subject made only of spaces counts as empty, so the check trims before testing.
        subject.setText("  ");
        a.findViewById(R.id.btn_feedback_submit).performClick();
        assertEquals("Enter Subject", ShadowToast.getTextOfLatestToast());
        subject.setText("MMTS timings");
        message.setText("");
        a.findViewById(R.id.btn_feedback_submit).performClick();
        assertEquals("Enter Message", ShadowToast.getTextOfLatestToast());
        // Neither failed submit may have started the mail.
        assertNull(shadowOf(a).getNextStartedActivity());

        // The spaces around the message must not reach EXTRA_TEXT.
        message.setText(" Trains run late ");
        a.findViewById(R.id.btn_feedback_submit).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("MMTS timings", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Trains run late", mail.getStringExtra(Intent.EXTRA_TEXT));
        // Sending the mail also closes the form.
        assertTrue(a.isFinishing());
    }
}
