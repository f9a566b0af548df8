/*
 * Tests that the account's name and email are shown in disabled fields and that each screen's
 * submit button starts the support request screen. For the name, the request screen is opened with
 * the captured intent, filled in and submitted. The server's requests list then grows from one
 * entry to two, with subcategory 563. Once the request screen finishes, its result code is handed
 * back to the name screen, which then finishes as well.
 */
package com.galtaro.shopandshipmobile.ui.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galtaro.shopandshipmobile.ui.myaccount.editemail.EditEmailActivity;
import com.galtaro.shopandshipmobile.ui.myaccount.editname.EditNameActivity;
import com.galtaro.shopandshipmobile.ui.submitrequest.SubmitRequestActivity;
import com.galtaro.shopandshipmobile.util.view.EditTextWithIcon;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Name and email are shown read-only; changing them goes through a support request. */
@RunWith(RobolectricTestRunner.class)
public class EditNameAndEmailTest extends AccountTestBase {

    @Test
    public void theNameIsReadOnlyAndASupportRequestAsksForTheChange() {
        signIn(EMAIL, PASSWORD);
        MyAccountActivity account = open(MyAccountActivity.class);
        click(account, R.id.llUserName);
        EditNameActivity name = openNext(EditNameActivity.class);
        EditText first = field(name, R.id.editTextFirstName);
        assertEquals("Amira", first.getText().toString());
        assertFalse(first.isEnabled());
        assertEquals("Haddad", field(name, R.id.editTextLastName).getText().toString());

        click(name, R.id.buttonSubmitRequest);
        // The start intent is kept so that the request screen's result can be delivered against it
        // later.
        Intent started = shadowOf(name).getNextStartedActivity();
        SubmitRequestActivity request = open(SubmitRequestActivity.class, started);
        // The subcategory is already set to the edit-profile text when the screen opens, so only
        // the subject and description are typed.
        assertEquals(context.getString(R.string.submit_request_edit_profile), text(request, R.id.editTextSubCategory));
        ((EditText) request.findViewById(R.id.editTextSubject)).setText("Name");
        ((EditText) request.findViewById(R.id.editTextDescription)).setText("Please spell it Amirah.");
        click(request, R.id.btnSubmitRequest);
        // The member already has one request, so the new one is at index 1.
        idleUntil(() -> requests().size() == 2);
        JsonObject sent = requests().get(1).getAsJsonObject();
        assertEquals(563, sent.get("subcategoryId").getAsLong());
        // The server's answer reaches the screen in real time; its confirmation then closes it after a delay.
        idleUntil(() -> {
            // Each try moves the main looper's clock on by three seconds, so a close posted with a
            // delay is run in the end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return request.isFinishing();
        });

        // A null result intent is passed, so the name screen finishes on the result code alone.
        shadowOf(name).receiveResult(started, shadowOf(request).getResultCode(), null);
        assertTrue(name.isFinishing());
    }

    @Test
    public void theEmailIsReadOnlyAndOpensASupportRequest() {
        signIn(EMAIL, PASSWORD);
        MyAccountActivity account = open(MyAccountActivity.class);
        click(account, R.id.llUserEmail);
        EditEmailActivity email = openNext(EditEmailActivity.class);
        EditText field = field(email, R.id.editTextEmail);
        assertEquals(EMAIL, field.getText().toString());
        assertFalse(field.isEnabled());
        click(email, R.id.buttonSubmitRequest);
        Intent started = shadowOf(email).getNextStartedActivity();
        // Only the start is checked here; submitting the request is covered by the name test.
        assertEquals(SubmitRequestActivity.class.getName(), started.getComponent().getClassName());
    }

    private JsonArray requests() {
        return server.state().account(EMAIL).getAsJsonArray("requests");
    }

    private static EditText field(Activity a, int id) {
        return ((EditTextWithIcon) a.findViewById(id)).editTextView();
    }
}
