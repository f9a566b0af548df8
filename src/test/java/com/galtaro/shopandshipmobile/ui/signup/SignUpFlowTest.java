/*
 * Runs two complete sign-ups through the base class's helpers. Each reaches the address step with
 * a plan chosen, fills the address through list screens, pays by card or through the PayPal page,
 * and lands on the ID upload screen and then the tutorial. After each step the test server's
 * recorded state is read to check what was saved: an "incomplete" account after the address, a
 * "complete" one after payment, and one uploaded document. Screens opened for a result are built
 * from recorded intents, and their results are handed back with deliver or receiveResult.
 */
package com.galtaro.shopandshipmobile.ui.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;


import com.galtaro.shopandshipmobile.ui.locker.LockerActivity;
import com.galtaro.shopandshipmobile.ui.main.tutorial.TutorialActivity;
import com.galtaro.shopandshipmobile.ui.paypal.PayPalPaymentActivity;
import com.galtaro.shopandshipmobile.ui.picker.PickerActivity;
import com.galtaro.shopandshipmobile.ui.signup.uploadId.UploadIdActivity;
import com.galtaro.shopandshipmobile.ui.w3words.W3WordsActivity;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The whole sign-up of a new user, from the welcome screen to the first screen of a member. */
@RunWith(RobolectricTestRunner.class)
public class SignUpFlowTest extends SignUpTestBase {

    /** Saudi Arabia: annual plan, Riyadh (postal code and state from the city), a new card, an ID document. */
    @Test
    public void signsUpPaysByCardAndUploadsTheId() throws Exception {
        // Plan id 2 is matched against each MembershipPlanView's getPlanId by choosePlan.
        upToAddress("Saudi Arabia", "lina@sns.test", 2);
        // Types "Riyadh" into the list's search before picking its row. Picking the city fills the
        // postal code and the state, as asserted next.
        pick(R.id.editTextCity, PickerActivity.class, R.id.rvCountries, "Riyadh", "Riyadh");
        assertEquals("11564", field(R.id.editTextZipCode).getText().toString());
        assertEquals("Riyadh Province", field(R.id.editTextState).getText().toString());
        // Next stays disabled while the street address is still empty.
        assertFalse(signUp.findViewById(R.id.btnNext).isEnabled());
        type(R.id.editTextAddress, "King Fahd Road 12");
        // Clearing the state disables Next again, so a filled state is required even after the
        // city supplied one.
        type(R.id.editTextState, "");
        assertFalse(signUp.findViewById(R.id.btnNext).isEnabled());
        type(R.id.editTextState, "Riyadh Province");
        addressNext();
        // addressNext has saved the step, so the server account now holds the address with the
        // postal code taken from the city.
        JsonObject account = server.state().account("lina@sns.test");
        assertEquals("incomplete", account.get("status").getAsString());
        assertEquals("11564", account.getAsJsonArray("addresses").get(0).getAsJsonObject().get("postalCode").getAsString());

        // A valid card without the save checkbox makes Next show a dialog asking to save the
        // method. The test dismisses it, ticks the box and presses Next again.
        card("4111 1111 1111 1111", "1230", "123");
        click(R.id.btnNext);
        assertEquals(signUp.getString(R.string.dialog_mandatory_save_method_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.checkboxSaveCard);
        click(R.id.btnNext);
        // Payment done opens the upload screen, which is built from the recorded intent. The
        // server marks the account complete only at this point.
        UploadIdActivity upload = launch(UploadIdActivity.class, next(UploadIdActivity.class));
        assertEquals("complete", server.state().account("lina@sns.test").get("status").getAsString());
        assertEquals(View.VISIBLE, upload.findViewById(R.id.linearLayoutUploadIdSection).getVisibility());

        // chooseFile returns the open-document intent. The answer sent back is a content URI to a
        // 2048-byte file made by document.
        Intent chooser = chooseFile(upload);
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(document("passport.pdf", 2048)));
        // Lets the screen read the chosen URI before its file name is checked.
        idle();
        assertEquals("passport.pdf", ((TextView) upload.findViewById(R.id.textViewFileName)).getText().toString());
        upload.findViewById(R.id.buttonSubmit).performClick();
        next(TutorialActivity.class);
        // Submitting uploads the file before the tutorial opens, so the server holds exactly one
        // document.
        assertEquals(1, server.state().account("lina@sns.test").getAsJsonArray("documents").size());
    }

    /** Emirates: a city, a locker, a what3words address; PayPal through its page's redirect; no ID asked. */
    @Test
    public void signsUpWithALockerAndPaysByPayPal() throws Exception {
        upToAddress("United Arab Emirates", "omar@sns.test", 2);
        pick(R.id.editTextCity, PickerActivity.class, R.id.rvCountries, "Dubai", "Dubai");
        // With no query, the locker row must already be among the list's rows.
        pick(R.id.lockerET, LockerActivity.class, R.id.lockerRV, null, "Dubai Marina Locker");
        // The query is only the start of the address; the row is found by prefix through withText.
        pick(R.id.w3wordsET, W3WordsActivity.class, R.id.w3wordsRV, "lamp.river.st", "lamp.river.stone");
        assertEquals("Dubai Marina Locker", field(R.id.lockerET).getText().toString());
        assertEquals("lamp.river.stone", field(R.id.w3wordsET).getText().toString());
        type(R.id.editTextAddress, "Marina Walk 3");
        addressNext();
        // Choosing a locker makes the saved account's service type "Locker".
        assertEquals("Locker", server.state().account("omar@sns.test").get("serviceType").getAsString());

        ((com.google.android.material.tabs.TabLayout) signUp.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        click(R.id.btnNext);
        // Kept in request so that deliver later hands the PayPal result back against this intent.
        request = next(PayPalPaymentActivity.class);
        PayPalPaymentActivity payPal = launch(PayPalPaymentActivity.class, request);
        WebView web = payPal.findViewById(R.id.webView);
        // Opens the URL the WebView loaded with a real connection, with redirects turned off, so
        // the Location header of the test server's redirect can be read.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        // Hands that redirect target to the screen's WebViewClient, as a page navigation would.
        // That is what makes the screen finish with its result.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location"));
        deliver(payPal);
        UploadIdActivity upload = launch(UploadIdActivity.class, next(UploadIdActivity.class));
        assertEquals("complete", server.state().account("omar@sns.test").get("status").getAsString());
        // For this country the upload section is hidden, and Done goes straight to the tutorial.
        assertEquals(View.GONE, upload.findViewById(R.id.linearLayoutUploadSection).getVisibility());
        upload.findViewById(R.id.buttonDone).performClick();
        next(TutorialActivity.class);
    }
}
