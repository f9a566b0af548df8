/*
 * Tests the payment step for an account in Jordan, reached by upToPayment with a chosen plan id.
 * The first test walks through card field checks, a card.io scan result fed back as an activity
 * result, a rejected and an accepted promo code, and the amount charged. The other two check that
 * the free plan submits without card data, and that a monthly plan requires saving the card and
 * auto-renewal before Next goes on. Server state is read afterwards for the transaction amount,
 * account status and subscription plan id.
 */
package com.galtaro.shopandshipmobile.ui.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galtaro.shopandshipmobile.ui.main.tutorial.TutorialActivity;
import com.galtaro.shopandshipmobile.ui.picker.PickerActivity;
import com.galtaro.shopandshipmobile.ui.signup.uploadId.UploadIdActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The payment step in Jordan: card checks, card.io's scan, promo codes, the free plan. */
@RunWith(RobolectricTestRunner.class)
public class SignUpPaymentTest extends SignUpTestBase {

    /**
     * Runs the base helpers through the personal, plan and address steps and stops when the
     * payment step's tabs show.
     */
    private void upToPayment(long planId) {
        upToAddress("Jordan", "sami@sns.test", planId);
        pick(R.id.editTextCity, PickerActivity.class, R.id.rvCountries, "Amman", "Amman");
        type(R.id.editTextAddress, "Rainbow Street 5");
        addressNext();
    }

    /**
     * Each card field has its own error line, found inside that field's view.
     */
    private String cardError(int id) {
        return ((TextView) signUp.findViewById(id).findViewById(R.id.textViewError)).getText().toString();
    }

    @Test
    public void cardChecksScanAndPromoCodes() {
        upToPayment(2);
        // Three values that fail their checks at once. Validation runs on the looper, so each
        // error is awaited separately.
        card("4111 1111 1111 1112", "0120", "12");
        idleUntil(() -> cardError(R.id.editTextCardNumber).equals(signUp.getString(R.string.validation_error_card_number_is_invalid)));
        idleUntil(() -> cardError(R.id.editTextExpiryDate).equals(signUp.getString(R.string.validation_error_expiry_date_is_invalid)));
        idleUntil(() -> cardError(R.id.editTextCVV).equals(signUp.getString(R.string.validation_error_cvv_is_invalid)));

        // The icon on the number field starts the scan screen, which is recorded rather than run.
        // The test answers it with a scan result carrying only a card number.
        signUp.findViewById(R.id.editTextCardNumber).findViewById(R.id.imageViewIcon).performClick();
        Intent scan = next(CardIOActivity.class);
        shadowOf(signUp).receiveResult(scan, Activity.RESULT_OK, new Intent()
                .putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard("4111111111111111", 0, 0, null, null, null)));
        cardField(R.id.editTextExpiryDate).setText("1230");
        idleUntil(() -> cardError(R.id.editTextExpiryDate).isEmpty());
        // A value the expiry check rejects, placed between two valid ones, shows the error
        // clearing and returning as the text changes.
        cardField(R.id.editTextExpiryDate).setText("1330");
        idleUntil(() -> cardError(R.id.editTextExpiryDate).equals(signUp.getString(R.string.validation_error_expiry_date_is_invalid)));
        cardField(R.id.editTextExpiryDate).setText("1230");
        cardField(R.id.editTextCVV).setText("123");
        idleUntil(() -> cardError(R.id.editTextCardNumber).isEmpty() && cardError(R.id.editTextCVV).isEmpty());
        // The number field shows spaces, so they are removed before comparing with the scanned
        // number.
        assertEquals("4111111111111111", cardField(R.id.editTextCardNumber).getText().toString().replace(" ", ""));

        ((TextView) signUp.findViewById(R.id.editTextPromo)).setText("BOGUS");
        click(R.id.buttonApplyPromo);
        // A rejected code shows as a toast with this prefix. String.valueOf turns a missing toast
        // into "null", so the wait can poll before any toast exists.
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Promo code applying failed: "));
        ((TextView) signUp.findViewById(R.id.editTextPromo)).setText("SAVE10");
        click(R.id.buttonApplyPromo);
        // The applied icon marks success, and the plan cost shows the reduced price.
        idleUntil(() -> signUp.findViewById(R.id.imageViewPromoCodeApplied).getVisibility() == View.VISIBLE);
        assertEquals("44.99", ((TextView) signUp.findViewById(R.id.textViewPlanCost)).getText().toString());

        click(R.id.btnNext);
        next(UploadIdActivity.class);
        JsonArray payments = server.state().account("sami@sns.test").getAsJsonArray("transactions");
        // The last transaction is the one made by this Next. Its amount is compared with a small
        // tolerance because it is a double.
        JsonObject payment = payments.get(payments.size() - 1).getAsJsonObject();
        assertEquals(44.99, payment.get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void freePlanIsSubmittedWithoutPaying() {
        upToPayment(1);
        // Plan 1 shows "FREE", and Next is enabled with the card fields left empty.
        assertEquals("FREE", ((TextView) signUp.findViewById(R.id.textViewPlanCost)).getText().toString());
        assertTrue(signUp.findViewById(R.id.btnNext).isEnabled());
        click(R.id.btnNext);
        UploadIdActivity upload = launch(UploadIdActivity.class, next(UploadIdActivity.class));
        assertEquals("complete", server.state().account("sami@sns.test").get("status").getAsString());
        upload.findViewById(R.id.buttonDone).performClick();
        next(TutorialActivity.class);
    }

    @Test
    public void monthlyPlanAsksToSaveTheCardAndRenew() {
        upToPayment(3);
        card("5555 5555 5555 4444", "1230", "123");
        click(R.id.btnNext);
        // The monthly plan's dialog text differs from the one about saving a card, so the test
        // checks which rule fired.
        assertEquals(signUp.getString(R.string.dialog_mandatory_monthly_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.checkboxSaveCard);
        click(R.id.checkboxAutoRenew);
        // Only with both boxes ticked does Next go on to the upload screen.
        click(R.id.btnNext);
        next(UploadIdActivity.class);
        // Confirms the monthly plan's id was stored on the account.
        assertEquals(3, server.state().account("sami@sns.test").get("subscriptionPlanId").getAsInt());
    }
}
