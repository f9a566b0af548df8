/*
 * Drives sign-up with the backend address switched through the ags.server system property: a
 * stopped server makes the plan requests fail, and the working one lets them through. The plan
 * load is broken twice, once when a country is picked and once right after login. The test then
 * checks that the plans screen shows its error with Next off, and that Retry loads the plans and
 * hides the error.
 */
package com.galtaro.shopandshipmobile.ui.signup.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galtaro.shopandshipmobile.plans.PlansState;
import com.galtaro.shopandshipmobile.ui.picker.PickerActivity;
import com.galtaro.shopandshipmobile.ui.signup.SignUpTestBase;

import java.util.ArrayList;
import java.util.List;

import net.galtaro.ags.R;
import net.galtaro.ags.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plans of the chosen country, when the network fails while they are asked for. */
@RunWith(RobolectricTestRunner.class)
public class PlanSelectionFragmentTest extends SignUpTestBase {

    @Test
    public void plansThatFailedToLoadComeWithRetry() throws Exception {
        // Started and stopped at once, so its base URL leads to a server that no longer answers.
        StubServer down = StubServer.start(0);
        down.stop();
        startSignUp();
        Activity picker = open(R.id.editTextCountryOfResidence, PickerActivity.class);
        RecyclerView countries = picker.findViewById(R.id.rvCountries);
        // The countries still load from the working server; the switch to the dead address comes
        // only after the list is shown.
        idleUntil(() -> rowWithText(countries, "Jordan") != null);
        System.setProperty("ags.server", down.baseUrl());
        rowWithText(countries, "Jordan").performClick();
        deliver(picker);
        List<Object> states = new ArrayList<>();
        // Every plan state the repository publishes is collected, so the wait below ends when the
        // latest one is an Error.
        signUp.getSignUpRepository().observePlans().subscribe(states::add);
        idleUntil(() -> !states.isEmpty() && states.get(states.size() - 1) instanceof PlansState.Error);

        System.setProperty("ags.server", server.baseUrl());
        type(R.id.editTextFirstName, "Rami");
        type(R.id.editTextLastName, "Saleh");
        type(R.id.editTextEmail, "rami@sns.test");
        type(R.id.editTextMobile, "+962790000333");
        type(R.id.editTextPassword, "Secret123!");
        type(R.id.editTextPasswordConfirm, "Secret123!");
        click(R.id.checkbox);
        idleUntil(() -> signUp.findViewById(R.id.btnNext).isEnabled());
        signUp.findViewById(R.id.btnNext).performClick();
        // The network drops again once the login (its answer waiting on the main looper) has started the session.
        long deadline = System.currentTimeMillis() + 15_000;
        // Polls with sleep rather than idling, capped at 15 seconds, and goes on either way once
        // the cap is reached.
        while (component.getSessionHolder().getUser() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        System.setProperty("ags.server", down.baseUrl());
        idleUntil(() -> signUp.findViewById(R.id.errorLoadingPlans) != null
                && signUp.findViewById(R.id.errorLoadingPlans).getVisibility() == View.VISIBLE);
        // Next stays off while the plans could not be loaded.
        assertFalse(signUp.findViewById(R.id.btnNext).isEnabled());

        System.setProperty("ags.server", server.baseUrl());
        click(R.id.buttonRetry);
        // Four plan views in the container mean the retry reached the working server.
        idleUntil(() -> ((ViewGroup) signUp.findViewById(R.id.plansContainer)).getChildCount() == 4);
        assertEquals(View.GONE, signUp.findViewById(R.id.errorLoadingPlans).getVisibility());
    }
}
