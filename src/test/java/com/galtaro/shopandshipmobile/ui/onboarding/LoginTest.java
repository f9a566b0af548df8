package com.galtaro.shopandshipmobile.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.galtaro.shopandshipmobile.ui.main.MainActivity;
import com.galtaro.shopandshipmobile.ui.signup.SignUpActivity;
import com.galtaro.shopandshipmobile.ui.signup.uploadId.UploadIdActivity;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends OnboardingTestBase {

    @Test
    public void completeAccountOpensTheMainScreen() {
        logIn(openLogin(), "amira@sns.test", "Member123!");
        assertOpens(MainActivity.class, nextStarted());
        assertEquals("amira@sns.test", component.getSessionHolder().getUser().getEmail());
    }

    @Test
    public void draftAccountResumesSignUp() {
        logIn(openLogin(), "draft@sns.test", "Draft123!");
        Intent next = nextStarted();
        assertOpens(SignUpActivity.class, next);
        System.out.println("extras " + next.getExtras());
    }

    @Test
    public void accountNeedingAnIdOpensTheUploadScreen() {
        logIn(openLogin(), "idcheck@sns.test", "IdCheck123!");
        assertOpens(UploadIdActivity.class, nextStarted());
    }

    @Test
    public void emptyOrNonEmailLogin() {
        OnBoardingActivity onboarding = openLogin();
        logIn(onboarding, "", "");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog " + (d == null ? null : shadowOf(d).getMessage()));
        logIn(onboarding, "amira", "Member123!");
        d = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog " + (d == null ? null : shadowOf(d).getMessage()));
    }

    @Test
    public void wrongPassword() {
        logIn(openLogin(), "amira@sns.test", "nope");
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inactive() {
        logIn(openLogin(), "inactive@sns.test", "Inactive123!");
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog " + shadowOf(d).getTitle() + " / " + shadowOf(d).getMessage());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> server.state().events("sendActivationEmail").size() > 0);
        System.out.println("events " + server.state().events("sendActivationEmail"));
        idle();
        AlertDialog d2 = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog2 " + (d2 == d) + shadowOf(d2).getMessage());
    }

    @Test
    public void reset() {
        OnBoardingActivity onboarding = openLogin();
        onboarding.findViewById(R.id.textViewForgotPassword).performClick();
        idle();
        type(onboarding, R.id.editTextLogin, "amira");
        System.out.println("enabled " + onboarding.findViewById(R.id.btnResetPassword).isEnabled());
        onboarding.findViewById(R.id.btnResetPassword).performClick();
        idle();
        System.out.println("error " + fieldError(onboarding, R.id.editTextLogin) + " events " + server.state().events("resetPassword"));
        type(onboarding, R.id.editTextLogin, "amira@sns.test");
        onboarding.findViewById(R.id.btnResetPassword).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " events " + server.state().events("resetPassword"));
        idle();
        System.out.println("login panel " + onboarding.findViewById(R.id.btnLogIn));
    }
}
