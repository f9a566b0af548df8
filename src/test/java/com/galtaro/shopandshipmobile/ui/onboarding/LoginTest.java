/*
 * Robolectric tests of the login panel and its reset-password flow, each starting from a fresh
 * launch through openLogin(). Credentials go in through logIn(), and the outcome is read from what
 * the app does next: the activity it starts, the session it stores, the dialog or toast it shows.
 * What the server recorded, read through server.state().events(), is checked too. The accounts
 * used are set up for these cases: a complete one, one that must upload an ID, and an inactive
 * one.
 */
package com.galtaro.shopandshipmobile.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.galtaro.shopandshipmobile.data.repository.network.ApiException;
import com.galtaro.shopandshipmobile.ui.main.MainActivity;
import com.galtaro.shopandshipmobile.ui.signup.uploadId.UploadIdActivity;
import com.galtaro.shopandshipmobile.validation.ErrorMapper;
import com.galtaro.shopandshipmobile.validation.ErrorMapper.AuthException;
import com.galtaro.shopandshipmobile.validation.ErrorMapper.ClientException;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in and reset a forgotten password, from the onboarding screen's login panel. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends OnboardingTestBase {

    @Test
    public void completeAccountOpensTheMainScreen() {
        // A full login stores a session whose email is the one typed.
        logIn(openLogin(), "amira@sns.test", "Member123!");
        assertOpens(MainActivity.class, nextStarted());
        assertEquals("amira@sns.test", component.getPreferencesManager().getSession().getEmail());
    }

    @Test
    public void accountNeedingAnIdOpensTheUploadScreen() {
        // An account that still needs an ID goes to the upload screen instead of the main one.
        logIn(openLogin(), "idcheck@sns.test", "IdCheck123!");
        Intent next = nextStarted();
        assertOpens(UploadIdActivity.class, next);
        // The default of false makes the check fail if the extra is missing, not just if it is
        // false.
        assertEquals(true, next.getBooleanExtra(UploadIdActivity.ARG_UPLOAD_ID_REQUIRED, false));
    }

    @Test
    public void emptyOrNonEmailLoginAsksForValidData() {
        OnBoardingActivity onboarding = openLogin();
        // Blank login and password are refused locally with a dialog.
        logIn(onboarding, "", "");
        assertEquals("Please enter valid login and password.", dialogMessage());
        // The first dialog is dismissed so that dialogMessage(), which waits for a showing dialog,
        // reads the second one and not the first again.
        ShadowDialog.getLatestDialog().dismiss();
        // "amira" has no domain, so even with a valid password it gets the same message.
        logIn(onboarding, "amira", "Member123!");
        assertEquals("Please enter valid login and password.", dialogMessage());
        // Neither refusal stores a session.
        assertNull(component.getPreferencesManager().getSession());
    }

    @Test
    public void wrongPasswordShowsItsMessage() {
        logIn(openLogin(), "amira@sns.test", "wrong-Password1");
        // A wrong password is reported by toast, not by dialog, and starts no screen.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Incorrect login or password.", ShadowToast.getTextOfLatestToast());
        assertNull(app().peekNextStartedActivity());
        // Any other refusal with status 401 is a login error too; other 4xx are the client's.
        assertTrue(ErrorMapper.Companion.toDomainError(ApiException.Factory.fromHttpCode(401)) instanceof AuthException);
        assertTrue(ErrorMapper.Companion.toDomainError(ApiException.Factory.fromHttpCode(403)) instanceof ClientException);
    }

    @Test
    public void inactiveAccountSendsTheActivationEmail() {
        logIn(openLogin(), "inactive@sns.test", "Inactive123!");
        // An inactive account gets a dialog whose positive button asks the server to send the
        // activation email.
        assertEquals("Your account is inactive. you need to resend the activation email", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server must record exactly one such request, made for the email that was typed.
        idleUntil(() -> server.state().events("sendActivationEmail").size() == 1);
        assertEquals("inactive@sns.test", server.state().events("sendActivationEmail").get(0)
                .getAsJsonObject().get("email").getAsString());
    }

    @Test
    public void resetPasswordChecksTheEmailThenAsksTheServer() {
        OnBoardingActivity onboarding = openLogin();
        onboarding.findViewById(R.id.textViewForgotPassword).performClick();
        idle();
        // The reset button stays disabled until the login field holds text.
        assertFalse(onboarding.findViewById(R.id.btnResetPassword).isEnabled());
        type(onboarding, R.id.editTextLogin, "amira");
        onboarding.findViewById(R.id.btnResetPassword).performClick();
        // "amira" is not an email, so the field shows the incorrect-email error and the server
        // gets no reset request.
        idleUntil(() -> !fieldError(onboarding, R.id.editTextLogin).isEmpty());
        assertEquals(context.getString(R.string.validation_error_incorrect_email), fieldError(onboarding, R.id.editTextLogin));
        assertEquals(0, server.state().events("resetPassword").size());

        // With a valid email the server gets one request and a success toast is shown.
        type(onboarding, R.id.editTextLogin, "amira@sns.test");
        onboarding.findViewById(R.id.btnResetPassword).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(context.getString(R.string.password_reset_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state().events("resetPassword").size());
    }
}
