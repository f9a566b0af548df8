/*
 * Signs in the seeded member, opens the support-request screen for shipment SNS1000001 and submits
 * through the real form, then reads the backend's stored requests to check what arrived. The
 * member already holds one request, so a first submission brings the list to two and the new one
 * sits at index 1. The second case submits twice for the same shipment; the backend refuses the
 * open duplicate, and the screen shows a toast and stays open.
 */
package com.galtaro.shopandshipmobile.ui.submitrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.galtaro.shopandshipmobile.ToolsTestBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubmitRequestActivityTest extends ToolsTestBase {

    /**
     * Opens the screen through its companion's shipment intent, which presets the subcategory
     * checked below.
     */
    private SubmitRequestActivity openInquiry(String shipmentNumber) {
        return open(SubmitRequestActivity.class,
                SubmitRequestActivity.Companion.createShipmentIntent(context, shipmentNumber));
    }

    private static void fill(SubmitRequestActivity screen, String subject, String description) {
        ((EditText) screen.findViewById(R.id.editTextSubject)).setText(subject);
        ((EditText) screen.findViewById(R.id.editTextDescription)).setText(description);
    }

    private JsonArray requests() {
        return server.state().account("amira@sns.test").getAsJsonArray("requests");
    }

    @Test
    public void submitsAnInquiryAboutAShipmentAndClosesAfterTheConfirmation() {
        signInMember();
        SubmitRequestActivity screen = openInquiry("SNS1000001");
        Button submit = screen.findViewById(R.id.btnSubmitRequest);
        assertEquals(context.getString(R.string.submit_request_inquiries_about_shipment),
                ((EditText) screen.findViewById(R.id.editTextSubCategory)).getText().toString());
        // An empty description keeps submit disabled, even with a subject.
        fill(screen, "Where is it?", "");
        assertFalse(submit.isEnabled());
        fill(screen, "Where is it?", "No update for a week.");
        assertTrue(submit.isEnabled());

        submit.performClick();
        // Waits on the backend's copy, not the screen: the one seeded request plus this one makes
        // two.
        idleUntil(() -> requests().size() == 2);
        JsonObject sent = requests().get(1).getAsJsonObject();
        assertEquals("Where is it?", sent.get("subject").getAsString());
        assertEquals("No update for a week.", sent.get("description").getAsString());
        assertEquals(562, sent.get("subcategoryId").getAsLong());
        assertEquals("SNS1000001", sent.getAsJsonObject("parameters").get("shipmentNumber").getAsString());
        // The confirmation closes itself and the screen with it.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RequestSubmittedDialog);
        // Two seconds of main-looper time let the dialog close itself, which finishes the screen
        // with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void refusesASecondOpenInquiryForTheSameShipment() {
        signInMember();
        SubmitRequestActivity first = openInquiry("SNS1000001");
        fill(first, "Where is it?", "No update for a week.");
        first.findViewById(R.id.btnSubmitRequest).performClick();
        idleUntil(() -> requests().size() == 2);

        SubmitRequestActivity second = openInquiry("SNS1000001");
        fill(second, "Still waiting", "Any news?");
        second.findViewById(R.id.btnSubmitRequest).performClick();
        // The backend answers 409 to a second open request of the same subcategory and shipment,
        // and the app shows that as request_already_exist.
        idleUntil(() -> context.getString(R.string.request_already_exist).equals(ShadowToast.getTextOfLatestToast()));
        // The count is unchanged and the second screen is not finished.
        assertEquals(2, requests().size());
        assertFalse(second.isFinishing());
    }
}
