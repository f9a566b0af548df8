/*
 * Robolectric tests of paying for unpaid packages, from the main screen's unpaid banner to the
 * confirmation. chooseMethod() reaches the payment-options screen with one package selected, and
 * open() picks a method and returns the pay screen. paysAndConfirms() pays and compares the
 * confirmation with the last transaction the server stored for the account. The tests cover saved
 * cards including an expired one, a promo code, a new card saved to the wallet, a new PayPal
 * payment approved on its page, and a linked PayPal account that asks for confirmation.
 * chooseMethod() must run before anything reads main.
 */
package com.galtaro.shopandshipmobile.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtaro.shopandshipmobile.data.repository.network.model.LinkAccountRequest;
import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem;
import com.galtaro.shopandshipmobile.ui.main.MainActivity;
import com.galtaro.shopandshipmobile.ui.main.PackagesTestBase;
import com.galtaro.shopandshipmobile.ui.main.unpaid.UnpaidPackagesActivity;
import com.galtaro.shopandshipmobile.ui.payment.confirmation.PaymentFlowConfirmationActivity;
import com.galtaro.shopandshipmobile.ui.payment.paypackages.PaymentFlowPayPackagesActivity;
import com.galtaro.shopandshipmobile.ui.paypal.PayPalPaymentActivity;
import com.galtaro.shopandshipmobile.util.view.EditTextWithFixedHint;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import net.galtaro.ags.R;
import net.galtaro.ags.stubserver.StubAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentFlowTest extends PackagesTestBase {

    /**
     * Set by chooseMethod() and read again after the confirmation, to see the unpaid count change.
     */
    private MainActivity main;

    /** From the packages list through the unpaid banner, leaving SNS1000004 (12.00 USD) of the two it preselects. */
    private PaymentFlowPaymentOptionActivity chooseMethod() {
        main = openMain();
        click(main.findViewById(R.id.tvUnpaidPackages));
        UnpaidPackagesActivity unpaid = next(main, UnpaidPackagesActivity.class);
        RecyclerView list = unpaid.findViewById(R.id.rvPackages);
        // The unpaid list must show exactly two packages before a row is touched.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // Tapping the first row's selector deselects it, leaving one package to pay.
        click(row(list, 0).findViewById(R.id.llSelector));
        click(unpaid.findViewById(R.id.buttonPay));
        PaymentFlowPaymentOptionActivity options = next(unpaid, PaymentFlowPaymentOptionActivity.class);
        // The options screen is ready once the saved-cards progress bar is gone.
        idleUntil(() -> options.findViewById(R.id.progressBarCards).getVisibility() == View.GONE);
        return options;
    }

    /** The page of the saved card whose number ends so, once the pager has laid its pages out. */
    private static View cardPage(Activity options, String ending) {
        // The pager has no page views until it is measured and laid out, so a 1080x1920 pass is
        // forced before its children are searched.
        View content = options.findViewById(android.R.id.content);
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        ViewGroup pager = options.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView number = pager.getChildAt(i).findViewById(R.id.tvCardNumber);
            // Children without a card number view are skipped, and the first card whose number
            // ends with the given digits is returned.
            if (number != null && number.getText().toString().endsWith(ending)) {
                return pager.getChildAt(i);
            }
        }
        // Fails the test when no page matches.
        throw new AssertionError("no card page " + ending);
    }

    private static PaymentFlowPayPackagesActivity open(Activity options, View choice) {
        click(choice);
        return next(options, PaymentFlowPayPackagesActivity.class);
    }

    /** Pays and checks the confirmation shows the amount the server charged and the transaction it now holds. */
    private PaymentFlowConfirmationActivity paysAndConfirms(PaymentFlowPayPackagesActivity pay, Runnable confirmStep,
            String amount) {
        // With no step given, the pay button pays directly; otherwise the caller's step does it,
        // such as feeding back the PayPal result or confirming a dialog.
        if (confirmStep == null) {
            click(pay.findViewById(R.id.buttonPay));
        } else {
            confirmStep.run();
        }
        PaymentFlowConfirmationActivity confirmation = next(pay, PaymentFlowConfirmationActivity.class);
        JsonArray transactions = server.state().account("amira@sns.test").getAsJsonArray("transactions");
        // The confirmation must match the server's newest transaction, which is the last in the
        // account's array.
        JsonObject last = transactions.get(transactions.size() - 1).getAsJsonObject();
        assertEquals(text(confirmation, R.id.textViewPaymentNumber), last.get("confirmationNumber").getAsString());
        assertEquals(amount + " USD", text(confirmation, R.id.textViewPaymentAmount));
        // The amount must match as shown text with " USD" and as a number within 0.001, so "10.80"
        // matches a stored 10.8.
        assertEquals(Double.parseDouble(amount), last.get("amount").getAsDouble(), 0.001);
        return confirmation;
    }

    /** What the stand-in PayPal page redirects to once the payer approves. */
    private static String approve(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed so the 302 and its Location header can be read; following
        // them would answer with the target page instead.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    @Test
    public void offersTheSavedCardsMarkingExpiredOnesPayPalAndANewCard() {
        // Sets the first wallet card to expire in the current month, in MMyy form, the edge of the
        // expiry check.
        String thisMonth = LocalDate.now().format(DateTimeFormatter.ofPattern("MMyy"));
        StubAccounts.edit(server, "amira@sns.test", a -> a.getAsJsonArray("wallet").get(0).getAsJsonObject()
                .addProperty("expiryDate", thisMonth));
        PaymentFlowPaymentOptionActivity options = chooseMethod();
        // Two cards are saved, and each page is checked for the expiry mark and whether its button
        // is enabled.
        assertEquals("Saved cards (2)", text(options, R.id.tvCardsNumber));
        View current = cardPage(options, "1111");
        assertEquals(View.GONE, current.findViewById(R.id.imageViewExpiry).getVisibility());
        assertTrue(current.findViewById(R.id.buttonUseThisCard).isEnabled());
        View expired = cardPage(options, "4444");
        assertEquals(View.VISIBLE, expired.findViewById(R.id.imageViewExpiry).getVisibility());
        assertFalse(expired.findViewById(R.id.buttonUseThisCard).isEnabled());

        click(options.findViewById(R.id.llPayPal));
        Intent payPal = nextIntent(options, PaymentFlowPayPackagesActivity.class);
        // Choosing PayPal here passes arg_paypal true and no saved method, since this account has
        // no linked PayPal yet; compare the last test.
        assertTrue(payPal.getBooleanExtra("arg_paypal", false));
        assertNull(payPal.getParcelableExtra("arg_card"));
        click(options.findViewById(R.id.llCreditCards));
        Intent newCard = nextIntent(options, PaymentFlowPayPackagesActivity.class);
        // A new card passes neither flag nor card.
        assertFalse(newCard.getBooleanExtra("arg_paypal", false));
        assertNull(newCard.getParcelableExtra("arg_card"));
    }

    @Test
    public void paysBySavedCardWithAPromoCodeAndRefusesAnExpiredOne() {
        PaymentFlowPaymentOptionActivity options = chooseMethod();
        PaymentFlowPayPackagesActivity pay = open(options, cardPage(options, "1111").findViewById(R.id.buttonUseThisCard));
        EditText promo = pay.findViewById(R.id.editTextPromo);

        // An expired code is refused with a toast mentioning "expired".
        promo.setText("SUMMER19");
        click(pay.findViewById(R.id.buttonApplyPromo));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("expired"));

        // SAVE10 is applied and takes 12.00 down to 10.80: 12.00 × 0.9 = 10.80.
        promo.setText("SAVE10");
        click(pay.findViewById(R.id.buttonApplyPromo));
        idleUntil(() -> pay.findViewById(R.id.imageViewPromoCodeApplied).getVisibility() == View.VISIBLE);
        PaymentFlowConfirmationActivity confirmation = paysAndConfirms(pay, null, "10.80");

        // Done reloads the packages, and the list shows what is left to pay.
        click(confirmation.findViewById(R.id.buttonDone));
        // Done closes the confirmation, and the main screen reloads to one unpaid package out of
        // the earlier two.
        idleUntil(confirmation::isFinishing);
        idleUntil(() -> text(main, R.id.tvUnpaidPackages).equals("You have 1 unpaid package"));
    }

    @Test
    public void paysByANewCardAndSavesIt() {
        PaymentFlowPaymentOptionActivity options = chooseMethod();
        PaymentFlowPayPackagesActivity pay = open(options, options.findViewById(R.id.llCreditCards));
        Button payButton = pay.findViewById(R.id.buttonPay);
        ((EditTextWithFixedHint) pay.findViewById(R.id.editTextHolderName)).getEditText().setText("Amira Haddad");
        EditText number = ((EditTextWithFixedHint) pay.findViewById(R.id.editTextCardNumber)).getEditText();
        // With every field filled and only the card number's last digit different, the button
        // stays disabled for this number and enables for the next, so the number check itself
        // decides.
        number.setText("4012888888881882");
        ((EditTextWithFixedHint) pay.findViewById(R.id.editTextExpiryDate)).getEditText().setText("1230");
        ((EditTextWithFixedHint) pay.findViewById(R.id.editTextCVV)).getEditText().setText("123");
        assertFalse(payButton.isEnabled());
        number.setText("4012888888881881");
        // Ticking save-card makes the payment add the card, taking the wallet from the two cards
        // shown earlier to three.
        click(pay.findViewById(R.id.checkboxSaveCard));
        idleUntil(payButton::isEnabled);
        paysAndConfirms(pay, null, "12.00");
        assertEquals(3, server.state().account("amira@sns.test").getAsJsonArray("wallet").size());
    }

    @Test
    public void paysByANewPayPalApprovedOnItsPage() throws Exception {
        PaymentFlowPaymentOptionActivity options = chooseMethod();
        PaymentFlowPayPackagesActivity pay = open(options, options.findViewById(R.id.llPayPal));
        click(pay.findViewById(R.id.buttonPay));
        // Paying by a new PayPal opens the PayPal page in its own activity, built here from the
        // started intent.
        Intent page = nextIntent(pay, PayPalPaymentActivity.class);
        PayPalPaymentActivity payPal =
                Robolectric.buildActivity(PayPalPaymentActivity.class, page).setup().get();
        WebView webView = payPal.findViewById(R.id.webView);
        // The page's URL is approved over HTTP, and the web view client must intercept the
        // redirect target and end with RESULT_OK.
        String approved = approve(shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, approved));
        assertEquals(Activity.RESULT_OK, shadowOf(payPal).getResultCode());

        // The PayPal activity's result intent is handed back to the pay screen as if that activity
        // had returned.
        paysAndConfirms(pay, () -> shadowOf(pay).receiveResult(page, Activity.RESULT_OK,
                shadowOf(payPal).getResultIntent()), "12.00");
    }

    @Test
    public void paysByTheSavedPayPalAfterConfirming() throws Exception {
        // A PayPal account is linked through the repository first: the approval redirect carries
        // the token that linkPayPalAccount needs.
        signIn("amira@sns.test", "Member123!");
        String token = Uri.parse(approve(component.getRepository().preparePayPalFuturePayment().blockingGet()))
                .getQueryParameter("token");
        component.getRepository().linkPayPalAccount(new LinkAccountRequest(token, false)).blockingGet();

        PaymentFlowPaymentOptionActivity options = chooseMethod();
        PaymentFlowPayPackagesActivity pay = open(options, options.findViewById(R.id.llPayPal));
        // Now the PayPal option carries the linked method, id 5, and paying asks for confirmation
        // in the "pay_pal_pay" dialog instead of opening the page.
        assertEquals(5L, ((PaymentMethodItem) pay.getIntent().getParcelableExtra("arg_card")).getPaymentOptionId());
        click(pay.findViewById(R.id.buttonPay));
        paysAndConfirms(pay, () -> confirm(dialog(pay, "pay_pal_pay")), "12.00");
    }
}
