/*
 * Covers leaving sign-up and coming back to it. The first test steps back from the plan step to
 * the filled personal step. It then shows that leaving from the first step raises a confirm
 * dialog, from the back key or the toolbar: its negative button keeps the screen, and its positive
 * button closes sign-up with no user left in the session. The second test logs in with a draft
 * account through the onboarding login form. It checks that sign-up reopens with that account's
 * saved data and that an edited mobile number reaches the server after the plan step.
 */
package com.galtaro.shopandshipmobile.ui.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;

import com.galtaro.shopandshipmobile.ui.onboarding.OnBoardingActivity;
import com.galtaro.shopandshipmobile.ui.splash.SplashActivity;
import com.galtaro.shopandshipmobile.util.view.EditTextWithIcon;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Going back a step, leaving sign-up (asked first), and a draft account coming back to it after login. */
@RunWith(RobolectricTestRunner.class)
public class SignUpLeaveAndResumeTest extends SignUpTestBase {

    /**
     * The exit dialog is a DialogFragment added under the tag "fragment_dialog" after a looper
     * pass. Asserting it first turns a missing dialog into a clear failure rather than a null
     * pointer.
     */
    private AlertDialog exitDialog() {
        idle();
        DialogFragment dialog = (DialogFragment) signUp.getSupportFragmentManager().findFragmentByTag("fragment_dialog");
        assertNotNull(dialog);
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void backStepsBackAndLeavingIsAskedFirst() {
        startSignUp();
        fillPersonal("United Arab Emirates", "lina@sns.test");
        click(R.id.btnNext);
        choosePlan(2);
        // Back from the plan step returns to the personal step. The fragment swap runs on the
        // looper, so the test waits for its first field.
        signUp.onBackPressed();
        idleUntil(() -> signUp.findViewById(R.id.editTextFirstName) != null);
        assertEquals("Lina", field(R.id.editTextFirstName).getText().toString());

        // A second back, now on the first step, asks before leaving instead of closing.
        signUp.onBackPressed();
        exitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(!signUp.isFinishing());
        ViewGroup toolbar = signUp.findViewById(R.id.toolbar);
        // The toolbar's navigation button is its ImageButton child. Clicking it raises the same
        // exit dialog.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(signUp::isFinishing);
        // Leaving through the positive button also clears the signed-in user.
        assertNull(component.getSessionHolder().getUser());
    }

    @Test
    public void draftAccountResumesWithItsData() {
        // Same route as startSignUp up to onboarding, but through the login form instead of the
        // sign-up button.
        launch(SplashActivity.class, null);
        OnBoardingActivity onBoarding = launch(OnBoardingActivity.class, next(OnBoardingActivity.class));
        onBoarding.findViewById(R.id.textViewSkip).performClick();
        idleUntil(() -> onBoarding.findViewById(R.id.textViewLogIn) != null);
        onBoarding.findViewById(R.id.textViewLogIn).performClick();
        idleUntil(() -> onBoarding.findViewById(R.id.editTextLogin) != null);
        ((EditTextWithIcon) onBoarding.findViewById(R.id.editTextLogin)).getEditText().setText("draft@sns.test");
        ((EditTextWithIcon) onBoarding.findViewById(R.id.editTextPassword)).getEditText().setText("Draft123!");
        onBoarding.findViewById(R.id.btnLogIn).performClick();
        // A draft account's login leads into sign-up, not to the main screens.
        signUp = launch(SignUpActivity.class, next(SignUpActivity.class));
        // The country arrives later than the fields appear, so the wait checks both before the
        // other fields are asserted.
        idleUntil(() -> signUp.findViewById(R.id.editTextFirstName) != null
                && field(R.id.editTextCountryOfResidence).getText().toString().equals("Jordan"));
        assertEquals("Lina", field(R.id.editTextFirstName).getText().toString());
        assertEquals("Khoury", field(R.id.editTextLastName).getText().toString());
        assertEquals("draft@sns.test", field(R.id.editTextEmail).getText().toString());
        assertEquals("+962791112233", field(R.id.editTextMobile).getText().toString());
        assertEquals("Draft123!", field(R.id.editTextPassword).getText().toString());

        field(R.id.editTextMobile).setText("+962770001122");
        // After the edit, Next waits for the checkbox, which the resumed form leaves unticked.
        assertFalse(signUp.findViewById(R.id.btnNext).isEnabled());
        click(R.id.checkbox);
        assertTrue(signUp.findViewById(R.id.btnNext).isEnabled());
        click(R.id.btnNext);
        choosePlan(5);
        // The edited number, not the stored one, is what the server holds after the plan step.
        assertEquals("+962770001122", server.state().account("draft@sns.test").get("mobilePhone").getAsString());
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.plansContainer).getVisibility());
    }
}
