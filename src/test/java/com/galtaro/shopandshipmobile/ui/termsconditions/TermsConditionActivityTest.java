/*
 * Logs in an account that has not accepted the terms, then follows the intents the app starts,
 * from login to the main screen and on to the terms screen. It checks that accepting records the
 * agreement on the backend and that going back logs out.
 */
package com.galtaro.shopandshipmobile.ui.termsconditions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.galtaro.shopandshipmobile.ui.main.MainActivity;
import com.galtaro.shopandshipmobile.ui.onboarding.OnBoardingActivity;
import com.galtaro.shopandshipmobile.ui.onboarding.OnboardingTestBase;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An account that has not accepted the terms is sent from the main screen to accept them. */
@RunWith(RobolectricTestRunner.class)
public class TermsConditionActivityTest extends OnboardingTestBase {

    private TermsConditionActivity openTerms() {
        logIn(openLogin(), "terms@sns.test", "Terms123!");
        Intent main = nextStarted();
        assertOpens(MainActivity.class, main);
        // The main screen asks for the profile as it is created; it is not drawn here.
        Robolectric.buildActivity(MainActivity.class, main).create().start();
        // Creating and starting the main screen is enough for its profile answer to start the
        // terms screen.
        Intent terms = nextStarted();
        assertOpens(TermsConditionActivity.class, terms);
        return start(terms);
    }

    @Test
    public void nextOnlyOnceTheBoxIsTickedThenTheServerRecordsTheAgreement() {
        TermsConditionActivity terms = openTerms();
        assertFalse(terms.findViewById(R.id.buttonNext).isEnabled());
        ((CheckBox) terms.findViewById(R.id.agreeCB)).setChecked(true);
        assertTrue(terms.findViewById(R.id.buttonNext).isEnabled());
        terms.findViewById(R.id.buttonNext).performClick();
        assertOpens(MainActivity.class, nextStarted());
        // The backend's record of the account now holds the agreement.
        assertTrue(server.state().account("terms@sns.test").get("confirmedAgreement").getAsBoolean());
    }

    @Test
    public void backLogsOut() {
        TermsConditionActivity terms = openTerms();
        // Back on the terms screen counts as refusing them: the app logs out and returns to
        // onboarding.
        terms.onBackPressed();
        assertOpens(OnBoardingActivity.class, nextStarted());
        assertNull(component.getPreferencesManager().getSession());
    }
}
