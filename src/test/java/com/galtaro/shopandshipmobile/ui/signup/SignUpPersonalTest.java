/*
 * Exercises the personal details step. The first test types invalid values, waits for each field's
 * error line and shows Next disabled. It then fixes the values and toggles the checkbox to show
 * that Next follows it; on Next the server holds a "draft" account with the chosen country's code.
 * The second test picks a country the service does not cover, which swaps the form for a notify-me
 * panel. Its email field is validated before its submit sends one "subscribe" event with that
 * country's code and shows a toast.
 */
package com.galtaro.shopandshipmobile.ui.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.galtaro.shopandshipmobile.ui.picker.PickerActivity;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The personal details step: its checks, and a country the service doesn't reach. */
@RunWith(RobolectricTestRunner.class)
public class SignUpPersonalTest extends SignUpTestBase {

    @Test
    public void mistakesAreShownAndNextWaitsForAValidForm() {
        startSignUp();
        // fillPersonal ticks the checkbox and sets valid values. The next lines overwrite them, so
        // the email, mobile and password are invalid and the confirmation differs from the
        // password.
        fillPersonal("United Arab Emirates", "lina@");
        type(R.id.editTextMobile, "12345");
        type(R.id.editTextPassword, "secret");
        type(R.id.editTextPasswordConfirm, "Secret123?");
        // Each error is set by validation on the looper, so each one is awaited.
        idleUntil(() -> error(R.id.editTextEmail).equals(signUp.getString(R.string.validation_error_incorrect_email)));
        idleUntil(() -> error(R.id.editTextMobile).equals(signUp.getString(R.string.validation_error_incorrect_phone)));
        idleUntil(() -> error(R.id.editTextPassword).equals(signUp.getString(R.string.validation_error_incorrect_password)));
        idleUntil(() -> error(R.id.editTextPasswordConfirm).equals(signUp.getString(R.string.validation_error_password_mismatched)));
        assertFalse(signUp.findViewById(R.id.btnNext).isEnabled());

        type(R.id.editTextEmail, "lina@sns.test");
        type(R.id.editTextMobile, "+971555000222");
        // Setting the password to the confirmation's value fixes both the password error and the
        // mismatch.
        type(R.id.editTextPassword, "Secret123?");
        idleUntil(() -> signUp.findViewById(R.id.btnNext).isEnabled());
        // The checkbox was ticked by fillPersonal, so this click unticks it and Next turns off;
        // the next click ticks it again.
        click(R.id.checkbox);
        idleUntil(() -> !signUp.findViewById(R.id.btnNext).isEnabled());
        click(R.id.checkbox);
        click(R.id.btnNext);
        idleUntil(() -> signUp.findViewById(R.id.plansContainer) != null);
        assertEquals("draft", server.state().account("lina@sns.test").get("status").getAsString());
        // The server stores the country as a two-letter code, not as the name picked in the list.
        assertEquals("AE", server.state().account("lina@sns.test").get("countryCode").getAsString());
    }

    @Test
    public void countryWithoutServiceTakesANotifyMeEmail() {
        startSignUp();
        // Egypt is picked without a search query, from the rows already shown.
        pick(R.id.editTextCountryOfResidence, PickerActivity.class, R.id.rvCountries, null, "Egypt");
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.viewContentNoService).getVisibility());
        assertEquals(View.GONE, signUp.findViewById(R.id.viewContentRegular).getVisibility());
        assertEquals("Sorry, our services are not available in Egypt",
                ((TextView) signUp.findViewById(R.id.textViewNoService)).getText().toString());
        type(R.id.editTextEmailWait, "lina@");
        idleUntil(() -> error(R.id.editTextEmailWait).equals(signUp.getString(R.string.validation_error_incorrect_email)));
        assertFalse(signUp.findViewById(R.id.buttonSubmit).isEnabled());
        type(R.id.editTextEmailWait, "lina@sns.test");
        click(R.id.buttonSubmit);
        // The server records subscribe events; the wait expects exactly one after a single submit.
        idleUntil(() -> server.state().events("subscribe").size() == 1);
        assertEquals("EG", server.state().events("subscribe").get(0).getAsJsonObject().get("countryCode").getAsString());
        idleUntil(() -> signUp.getString(R.string.on_email_submitted).equals(ShadowToast.getTextOfLatestToast()));
    }
}
