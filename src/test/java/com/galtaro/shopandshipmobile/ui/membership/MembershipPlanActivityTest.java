/*
 * Tests the membership plan screen against the member's account as stored on the test server.
 * turnAutoRenewOff waits for the auto-renew box to show the stored option, unticks it, confirms
 * the dialog and waits until the server holds false. From there the tests tick the box again, try
 * that with an emptied wallet, or move the active subscription's expiry closer. They check the
 * status and price texts, that re-enabling with no payment method is refused, the days-to-expiry
 * text, and that cancelling Flex opens a support request with the deactivate subcategory.
 */
package com.galtaro.shopandshipmobile.ui.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.galtaro.shopandshipmobile.MemberTestBase;
import com.galtaro.shopandshipmobile.ui.submitrequest.SubmitRequestActivity;
import com.galtaro.shopandshipmobile.ui.submitrequest.SubmitRequestSubcategory;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MembershipPlanActivityTest extends MemberTestBase {

    /** Waits for the stored option to tick the box, then unticks it and confirms. */
    private CheckBox turnAutoRenewOff(MembershipPlanActivity screen) {
        CheckBox autoRenew = screen.findViewById(R.id.checkboxAutoRenew);
        // Clicking before the stored option is shown could act on the wrong starting state.
        idleUntil(autoRenew::isChecked);
        autoRenew.performClick();
        answer(screen.getString(R.string.cancel_automatic_renewal_of_your_membership_subscription_dialog_message),
                DialogInterface.BUTTON_POSITIVE);
        // The wait is on the server value, not the box, so later steps start from a stored false.
        idleUntil(() -> !autoRenewStored());
        return autoRenew;
    }

    private boolean autoRenewStored() {
        // Reads options.autoRenewEnabled from the stored account; the tests poll this to see the
        // screen's writes arrive.
        return stored().getAsJsonObject("options").get("autoRenewEnabled").getAsBoolean();
    }

    @Test
    public void showsTheAnnualPlanAndTurnsAutoRenewOffAndOn() {
        MembershipPlanActivity screen = openMembership(openMain(), R.id.nav_sns_flex);
        View plan = screen.findViewById(R.id.membershipPlanMain);
        assertEquals("ACTIVE", text(plan, R.id.textViewStatus));
        assertEquals("49.99 USD", text(plan, R.id.textViewPaymentAmount));
        CheckBox autoRenew = turnAutoRenewOff(screen);

        autoRenew.performClick();
        answer(screen.getString(R.string.auto_renew_subscription_dialog_message), DialogInterface.BUTTON_POSITIVE);
        idleUntil(this::autoRenewStored);
        assertTrue(autoRenew.isChecked());
    }

    @Test
    public void autoRenewWithoutAPaymentMethodAsksForOneFirst() {
        // Emptying the wallet before the screen opens leaves the member with no payment method
        // when auto-renew is ticked again.
        account(a -> a.add("wallet", new JsonArray()));
        MembershipPlanActivity screen = openMembership(openMain(), R.id.nav_sns_flex);
        CheckBox autoRenew = turnAutoRenewOff(screen);

        autoRenew.performClick();
        answer(screen.getString(R.string.you_dont_have_any_payment_methods_please_add_at_least_one_first),
                DialogInterface.BUTTON_POSITIVE);
        // After the prompt is confirmed, the box stays unticked and nothing is stored, so the flag
        // is still false.
        assertFalse(autoRenew.isChecked());
        assertFalse(autoRenewStored());
    }

    @Test
    public void countsTheDaysToExpiryAndCancellingFlexOpensTheSupportRequest() {
        // Expiry is noon two days after today's date, which gives the expected count of 2 days.
        String inTwoDays = LocalDate.now().plusDays(2) + "T12:00:00";
        account(a -> {
            for (com.google.gson.JsonElement sub : a.getAsJsonArray("subscriptions")) {
                // Only the active subscription gets the new date; the second plan view still reads
                // PAID.
                if (((JsonObject) sub).get("active").getAsBoolean()) {
                    ((JsonObject) sub).addProperty("expiryDate", inTwoDays);
                }
            }
        });
        MembershipPlanActivity screen = openMembership(openMain(), R.id.nav_sns_flex);
        assertEquals("EXPIRES AFTER\n2 DAYS", text(screen.findViewById(R.id.membershipPlanMain), R.id.textViewStatus));
        assertEquals("PAID", text(screen.findViewById(R.id.membershipPlanSecond), R.id.textViewStatus));

        screen.findViewById(R.id.buttonCancel).performClick();
        answer(screen.getString(R.string.cancel_flex_message), DialogInterface.BUTTON_POSITIVE);
        // Confirming the cancel dialog opens the support request form rather than cancelling
        // directly; the subcategory arrives as a serializable extra.
        Intent request = nextIntent(screen);
        assertEquals(SubmitRequestActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(SubmitRequestSubcategory.DEACTIVATE_FLEX, request.getSerializableExtra("arg_sub_category"));
    }
}
