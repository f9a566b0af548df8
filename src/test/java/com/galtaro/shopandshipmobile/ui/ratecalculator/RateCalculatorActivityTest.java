/*
 * Drives the rate calculator screen end to end for a signed-in member. The destination fills in
 * from the account, the origin is chosen through the country picker screen, and a weight is typed
 * before the prices and delivery time are read back from text views. pick hands the picker's
 * result back to the calculator by hand, because Robolectric records started activities instead of
 * running them. calculatorFrom expects a sign-in from the base class to have run first, since it
 * waits for the account's country. The two tests differ in account and weight unit, so one sees
 * only the flex line and the other sees both lines and the upgrade button.
 */
package com.galtaro.shopandshipmobile.ui.ratecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtaro.shopandshipmobile.ToolsTestBase;
import com.galtaro.shopandshipmobile.ui.membership.MembershipPlanActivity;
import com.galtaro.shopandshipmobile.ui.picker.PickerActivity;
import com.galtaro.shopandshipmobile.util.view.EditTextWithIcon;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class RateCalculatorActivityTest extends ToolsTestBase {

    /** Taps the field, picks the country in the picker it opens and hands its answer back. */
    private static void pick(RateCalculatorActivity calculator, EditTextWithIcon field, String country) {
        // Clicks the inner edit text, not the wrapper. The calculator answers by starting the
        // picker for a result, which the shadow only records.
        field.editTextView().performClick();
        ShadowActivity.IntentForResult started = shadowOf(calculator).getNextStartedActivityForResult();
        // Builds the picker from the recorded intent so that it gets the same extras the
        // calculator sent.
        PickerActivity picker = open(PickerActivity.class, started.intent);
        RecyclerView rows = picker.findViewById(R.id.rvCountries);
        // Rows are bound only after a layout pass on the looper. Only rows attached at this point
        // are searched, so the country must be among them.
        idleUntil(() -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Matches the whole text exactly, and clicks every row that matches.
            if (((TextView) row.findViewById(R.id.textViewCountry)).getText().toString().equals(country)) {
                row.performClick();
            }
        }
        // The picker sets its result when a row is clicked. It is passed back with the original
        // request intent so that the calculator's onActivityResult sees its own request.
        Intent answer = shadowOf(picker).getResultIntent();
        shadowOf(calculator).receiveResult(started.intent, shadowOf(picker).getResultCode(), answer);
    }

    /**
     * Opens the calculator through the intent its companion builds, checks the destination and
     * picks the given origin, leaving the weight empty.
     */
    private RateCalculatorActivity calculatorFrom(String origin) {
        RateCalculatorActivity calculator = open(RateCalculatorActivity.class,
                RateCalculatorActivity.Companion.create(context));
        EditTextWithIcon to = calculator.findViewById(R.id.editTextCountryTo);
        // The member's own country is the destination.
        idleUntil(() -> to.editTextView().getText().length() > 0);
        assertEquals("United Arab Emirates", to.editTextView().getText().toString());
        pick(calculator, calculator.findViewById(R.id.editTextCountryFrom), origin);
        return calculator;
    }

    /**
     * Reads any TextView of the calculator by id as a plain string.
     */
    private static String text(RateCalculatorActivity calculator, int id) {
        return ((TextView) calculator.findViewById(id)).getText().toString();
    }

    @Test
    public void calculatesTheFlexRateAndDaysOnceOriginAndWeightAreSet() {
        signInMember();
        RateCalculatorActivity calculator = calculatorFrom("United States");
        EditTextWithIcon weight = calculator.findViewById(R.id.editTextWeightOfPackage);
        Button calculate = calculator.findViewById(R.id.buttonCalculate);
        // Calculate stays disabled without a weight. Setting "2", then "", then "2" shows that its
        // state follows the field on each change, not only the first.
        assertFalse(calculate.isEnabled());
        weight.editTextView().setText("2");
        assertTrue(calculate.isEnabled());
        weight.editTextView().setText("");
        assertFalse(calculate.isEnabled());
        weight.editTextView().setText("2");

        calculate.performClick();
        // The result arrives asynchronously after the click, so the test waits for the flex cost
        // to be filled.
        idleUntil(() -> !text(calculator, R.id.textViewFlexShippingCost).isEmpty());
        // 2 kg is four 0.5 kg steps on plan 2 (8.00 + 3 x 3.00); the route's plan 5 leaves out the basic line.
        assertEquals("17.00 USD", text(calculator, R.id.textViewFlexShippingCost));
        assertEquals("5—7 days", text(calculator, R.id.textViewDeliveryTime));
        assertEquals(View.GONE, calculator.findViewById(R.id.section_normal_shipping_cost).getVisibility());
        // After a calculation the button is disabled again.
        assertFalse(calculate.isEnabled());
    }

    @Test
    public void showsABasicMemberBothRatesInPoundsAndOffersFlex() {
        // A second account whose plan shows both the basic and the flex price.
        signIn("terms@sns.test", "Terms123!");
        RateCalculatorActivity calculator = calculatorFrom("China");
        // Switches to pounds before the weight is typed, so "3" is read as 3 lb.
        calculator.findViewById(R.id.buttonLb).performClick();
        ((EditTextWithIcon) calculator.findViewById(R.id.editTextWeightOfPackage)).editTextView().setText("3");
        calculator.findViewById(R.id.buttonCalculate).performClick();
        idleUntil(() -> !text(calculator, R.id.textViewBasicShippingCost).isEmpty());
        // 3 lb is 1.36 kg, three steps: plan 1 10.00 + 2 x 4.00, plan 2 7.00 + 2 x 2.50.
        assertEquals("18.00 USD", text(calculator, R.id.textViewBasicShippingCost));
        assertEquals("12.00 USD", text(calculator, R.id.textViewFlexShippingCost));
        assertEquals("8—10 days", text(calculator, R.id.textViewDeliveryTime));

        // Get Flex opens the membership plan screen and finishes the calculator, so the screen
        // does not stay under it.
        calculator.findViewById(R.id.buttonGetFlex).performClick();
        assertEquals(MembershipPlanActivity.class.getName(),
                shadowOf(calculator).getNextStartedActivity().getComponent().getClassName());
        assertTrue(calculator.isFinishing());
    }
}
