/*
 * Pays for a Flex plan by each payment route and checks the outcome both on the confirmation
 * screen and in the server's stored account. choosePlan first rewrites the account onto plan 1
 * with auto-renew off, selects the wanted plan on the membership screen and returns the payment
 * options once their cards have loaded. Each test then reaches FlexPlanPayActivity with a new
 * card, a saved card, PayPal or a promo code. pay presses Pay once it is enabled and reads the
 * amount from the confirmation screen. storedPlan and lastPaymentMethod read back the plan and the
 * method of the newest transaction.
 */
package com.galtaro.shopandshipmobile.ui.membership.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galtaro.shopandshipmobile.MemberTestBase;
import com.galtaro.shopandshipmobile.ui.membership.MembershipPlanActivity;
import com.galtaro.shopandshipmobile.ui.payment.PaymentFlowPaymentOptionActivity;
import com.galtaro.shopandshipmobile.ui.payment.confirmation.PaymentFlowConfirmationActivity;
import com.galtaro.shopandshipmobile.ui.paypal.PayPalPaymentActivity;
import com.galtaro.shopandshipmobile.ui.signup.MembershipPlanView;
import com.galtaro.shopandshipmobile.util.view.EditTextWithFixedHint;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.net.URL;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlexPlanPayActivityTest extends MemberTestBase {

    /** The member on the free basic plan picks a Flex plan on the membership screen and gets its payment options. */
    private PaymentFlowPaymentOptionActivity choosePlan(long planId) {
        // The account is rewritten before the screen reads it, so the member holds only plan 1,
        // with no expiry and auto-renew off.
        account(a -> {
            a.addProperty("subscriptionPlanId", 1);
            a.add("subscriptions", JsonParser.parseString("[{\"planId\":1,\"startDate\":\"2020-01-01T00:00:00\","
                    + "\"expiryDate\":null,\"autoRenewal\":false,\"active\":true}]"));
            a.getAsJsonObject("options").addProperty("autoRenewEnabled", false);
        });
        MembershipPlanActivity plans = openMembership(openMain(), R.id.nav_sns_get_flex);
        ViewGroup container = plans.findViewById(R.id.plansContainer);
        // Every child is cast to MembershipPlanView, so the container must hold only plan views;
        // each child whose id matches is clicked.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (((MembershipPlanView) container.getChildAt(i)).getPlanId() == planId) {
                container.getChildAt(i).performClick();
            }
        }
        View getFlex = plans.findViewById(R.id.buttonGetFlex);
        assertTrue(getFlex.isEnabled());
        getFlex.performClick();
        PaymentFlowPaymentOptionActivity options = next(plans, PaymentFlowPaymentOptionActivity.class);
        // Returning only after the card progress bar is gone lets callers use the card pager and
        // the option rows at once.
        idleUntil(() -> options.findViewById(R.id.progressBarCards).getVisibility() == View.GONE);
        return options;
    }

    /**
     * The field is a wrapper view; the text goes into its inner EditText.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditTextWithFixedHint) screen.findViewById(field)).getEditText().setText(text);
    }

    /** Presses Pay once it is enabled; answers the amount the confirmation screen that the payment opens shows. */
    private static String pay(FlexPlanPayActivity screen) {
        press(screen.findViewById(R.id.buttonPay));
        return confirmedAmount(screen);
    }

    private static void press(View button) {
        // A click on a disabled button would do nothing, so the click waits until the button is
        // enabled.
        idleUntil(button::isEnabled);
        button.performClick();
    }

    private static String confirmedAmount(FlexPlanPayActivity screen) {
        PaymentFlowConfirmationActivity done = next(screen, PaymentFlowConfirmationActivity.class);
        // The amount is looked up from the confirmation screen's decor view.
        return text(done.getWindow().getDecorView(), R.id.textViewPaymentAmount);
    }

    private long storedPlan() {
        return stored().get("subscriptionPlanId").getAsLong();
    }

    private String lastPaymentMethod() {
        JsonArray payments = stored().getAsJsonArray("transactions");
        // The last element of transactions is the newest payment; the test expects at least one to
        // exist.
        return ((JsonObject) payments.get(payments.size() - 1)).get("paymentMethodNumber").getAsString();
    }

    @Test
    public void paysTheAnnualPlanWithANewCard() {
        PaymentFlowPaymentOptionActivity options = choosePlan(2);
        options.findViewById(R.id.llCreditCards).performClick();
        FlexPlanPayActivity screen = next(options, FlexPlanPayActivity.class);
        type(screen, R.id.editTextHolderName, "Amira Haddad");
        type(screen, R.id.editTextCardNumber, "5105105105105100");
        type(screen, R.id.editTextExpiryDate, "1230");
        type(screen, R.id.editTextCVV, "123");

        assertEquals("49.99 USD", pay(screen));
        assertEquals(2, storedPlan());
        // Only the last four digits are checked because the stored number is masked, as the
        // saved-card test shows.
        assertTrue(lastPaymentMethod().endsWith("5100"));
    }

    @Test
    public void paysTheAnnualPlanWithTheSavedCard() {
        PaymentFlowPaymentOptionActivity options = choosePlan(2);
        ViewGroup pager = options.findViewById(R.id.viewPager);
        // The pager makes its pages on its first layout.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        pager.layout(0, 0, 1080, 1920);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Uses the page whose card number ends in 1111.
            if (text(pager.getChildAt(i), R.id.tvCardNumber).endsWith("1111")) {
                pager.getChildAt(i).findViewById(R.id.buttonUseThisCard).performClick();
            }
        }
        assertEquals("49.99 USD", pay(next(options, FlexPlanPayActivity.class)));
        assertEquals(2, storedPlan());
        // The saved card is stored masked, with the first six and last four digits kept.
        assertEquals("411111******1111", lastPaymentMethod());
    }

    @Test
    public void paysTheAnnualPlanWithPayPalOnceTheApprovalPageRedirects() throws Exception {
        PaymentFlowPaymentOptionActivity options = choosePlan(2);
        options.findViewById(R.id.llPayPal).performClick();
        FlexPlanPayActivity screen = next(options, FlexPlanPayActivity.class);
        press(screen.findViewById(R.id.buttonPay));
        // The PayPal screen is built from the intent the pay screen started, so its result can
        // later be delivered against that same request.
        Intent approval = nextIntent(screen);
        PayPalPaymentActivity payPal = Robolectric.buildActivity(PayPalPaymentActivity.class, approval).setup().get();

        // The web view's part: it loads the approval page, which redirects back to the app's return address.
        WebView webView = payPal.findViewById(R.id.webView);
        // A real HTTP request is made to the last loaded address; with redirects not followed, the
        // Location header holds the return address.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        String redirect = page.getHeaderField("Location");
        // Passing the redirect to the web view client should make it claim the address, set a
        // result and finish the activity, as the two asserts check.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect));
        assertTrue(payPal.isFinishing());
        // The result is delivered to the pay screen by hand, which completes the payment.
        shadowOf(screen).receiveResult(approval, shadowOf(payPal).getResultCode(), shadowOf(payPal).getResultIntent());

        assertEquals("49.99 USD", confirmedAmount(screen));
        assertEquals(2, storedPlan());
        // For PayPal, the stored payment method is the member's email, the EMAIL constant.
        assertEquals(EMAIL, lastPaymentMethod());
    }

    @Test
    public void theFullPromoMakesTheMonthlyPlanFreeOnceAutoRenewIsOn() {
        PaymentFlowPaymentOptionActivity options = choosePlan(3);
        options.findViewById(R.id.llCreditCards).performClick();
        FlexPlanPayActivity screen = next(options, FlexPlanPayActivity.class);
        ((TextView) screen.findViewById(R.id.editTextPromo)).setText("FLEXFREE");
        screen.findViewById(R.id.buttonApplyPromo).performClick();
        // Applying the code is expected to turn the total into Free; the test waits for that text.
        idleUntil(() -> "Free".equals(text(screen.getWindow().getDecorView(), R.id.totalAmmountValueTV)));

        // This first tap only raises the dialog about monthly plans; the box is ticked after the
        // dialog is answered, and pay then taps again.
        screen.findViewById(R.id.buttonPay).performClick();
        answer(screen.getString(R.string.dialog_mandatory_monthly_both_message), DialogInterface.BUTTON_POSITIVE);
        ((CheckBox) screen.findViewById(R.id.checkboxAutoRenew)).performClick();

        // A free total still goes through to the confirmation screen, which shows 0.00 USD.
        assertEquals("0.00 USD", pay(screen));
        assertEquals(3, storedPlan());
    }
}
