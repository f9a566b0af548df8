/*
 * Covers auto-pay, PayPal linking and transaction history from the payment options screens,
 * asserting on the server's account state as well as on the UI. Auto-pay is switched with a
 * control whose changes in these tests are each confirmed in a dialog. A member without a payment
 * method gets an explanatory dialog instead, and the switch stays off. PayPal linking leaves the
 * app for an approval page, so the test fetches that page itself and passes its redirect to the
 * payment screen's WebViewClient. It then hands the payment screen's result back to the details
 * screen.
 */
package com.galtaro.shopandshipmobile.ui.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtaro.shopandshipmobile.ui.myaccount.autopay.AutoPayActivity;
import com.galtaro.shopandshipmobile.ui.myaccount.editpaymentoptions.EditPaymentOptionsActivity;
import com.galtaro.shopandshipmobile.ui.myaccount.paypal.PayPalDetailsActivity;
import com.galtaro.shopandshipmobile.ui.payment.history.TransactionHistoryActivity;
import com.galtaro.shopandshipmobile.ui.paypal.PayPalPaymentActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Auto-pay on and off, linking and unlinking PayPal, the transaction history. */
@RunWith(RobolectricTestRunner.class)
public class AutoPayPayPalAndHistoryTest extends AccountTestBase {

    @Test
    public void turnsAutoPayOnAndOff() {
        signIn(EMAIL, PASSWORD);
        EditPaymentOptionsActivity options = open(EditPaymentOptionsActivity.class);
        View autoPayRow = options.findViewById(R.id.llAutoPay);
        // The row is waited on until visible, so the click below is not made before the options
        // have been shown.
        idleUntil(() -> autoPayRow.getVisibility() == View.VISIBLE);
        click(options, R.id.llAutoPay);
        AutoPayActivity autoPay = openNext(AutoPayActivity.class);
        // The steps info going GONE and no progress dialog showing are together taken as the
        // loaded state of the auto-pay screen.
        idleUntil(() -> autoPay.findViewById(R.id.stepsInfo).getVisibility() == View.GONE && !progressShowing());
        CompoundButton autoPaySwitch = autoPay.findViewById(R.id.switchSnsProtect);

        // Each switch tap shows a confirmation dialog; the change is made only after confirm(),
        // and the toast text tells activation from deactivation.
        autoPaySwitch.performClick();
        idle();
        confirm();
        idleUntil(() -> "Auto Pay activated successfully.".equals(toast()));
        assertTrue(autoPayEnabled(EMAIL));

        autoPaySwitch.performClick();
        idle();
        confirm();
        idleUntil(() -> "Auto Pay deactivated successfully.".equals(toast()));
        assertFalse(autoPayEnabled(EMAIL));
        assertFalse(autoPaySwitch.isChecked());
    }

    @Test
    public void autoPayIsRefusedWithoutAPaymentMethod() {
        // A second member, for whom the test expects no payment method.
        signIn("terms@sns.test", "Terms123!");
        AutoPayActivity autoPay = open(AutoPayActivity.class);
        idleUntil(() -> !progressShowing());
        CompoundButton autoPaySwitch = autoPay.findViewById(R.id.switchSnsProtect);
        autoPaySwitch.performClick();
        idle();
        // The refusal comes before any confirmation: only the message dialog appears, the switch
        // is unchecked again, and the server still has auto-pay off.
        assertEquals("To activate Auto Pay, please add payment option.", shadowDialogMessage());
        assertFalse(autoPaySwitch.isChecked());
        assertFalse(autoPayEnabled("terms@sns.test"));
    }

    @Test
    public void linksPayPalThroughItsPageAndUnlinksIt() throws Exception {
        signIn(EMAIL, PASSWORD);
        EditPaymentOptionsActivity options = open(EditPaymentOptionsActivity.class);
        // The PayPal label is disabled until the options have loaded.
        idleUntil(() -> options.findViewById(R.id.textViewPayPal).isEnabled());
        click(options, R.id.llPayPal);
        PayPalDetailsActivity details = openNext(PayPalDetailsActivity.class);
        TextView button = details.findViewById(R.id.buttonLinkPayPalAccount);
        idleUntil(() -> button.getText().toString().equals(context.getString(R.string.link_pay_pal_account)));

        // Ticking set-as-default before linking is what makes the new wallet entry's default flag
        // true below.
        details.findViewById(R.id.checkboxSetAsDefault).performClick();
        button.performClick();
        // The payment screen is started some time after the tap, so the test waits for it with
        // peekNextStartedActivity, which leaves the start in the queue for assertNextStarted.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = assertNextStarted(PayPalPaymentActivity.class);
        PayPalPaymentActivity page = open(PayPalPaymentActivity.class, started);
        WebView web = page.findViewById(R.id.webView);
        // Passing the approval page's redirect target to shouldOverrideUrlLoading is how the page
        // is made to report approval; it returns true and the screen finishes with its result.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                redirectOf(started.getStringExtra("arg_pay_pal_url"))));
        assertTrue(page.isFinishing());
        // The details screen gets the payment screen's result paired with its start intent, after
        // which the server records a wallet entry of kind paypal.
        shadowOf(details).receiveResult(started, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idleUntil(() -> payPalIn(EMAIL));
        assertTrue(payPal(EMAIL).get("default").getAsBoolean());
        idleUntil(() -> button.getText().toString().equals(context.getString(R.string.unlink_pay_pal_account)));

        button.performClick();
        idle();
        // Unlinking asks for confirmation, and the entry leaves the wallet only after confirm().
        assertEquals("Are you sure?", shadowDialogMessage());
        confirm();
        idleUntil(() -> !payPalIn(EMAIL));
        idleUntil(() -> button.getText().toString().equals(context.getString(R.string.link_pay_pal_account)));
    }

    @Test
    public void showsTheTransactionHistory() {
        signIn(EMAIL, PASSWORD);
        EditPaymentOptionsActivity options = open(EditPaymentOptionsActivity.class);
        click(options, R.id.transactionHistoryTV);
        TransactionHistoryActivity history = openNext(TransactionHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.transactionHistoryRV);
        // The member has one recorded transaction, shown with its amount, confirmation number and
        // masked card.
        idleUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("25.00 USD", ((TextView) row.findViewById(R.id.amountTV)).getText().toString());
        assertEquals("SNS-USD-2000001001", ((TextView) row.findViewById(R.id.confirmationNumberTV)).getText().toString());
        assertEquals("411111******1111", ((TextView) row.findViewById(R.id.paymentMethodNumberTV)).getText().toString());
    }

    /** Where the stand-in PayPal page sends the browser once the payer approves. */
    private static String redirectOf(String approvalPage) throws Exception {
        // Redirects are not followed, so the 302 answer's Location header gives the URL the payer
        // would be sent to; any other status fails the assertion.
        HttpURLConnection c = (HttpURLConnection) new URL(approvalPage).openConnection();
        c.setInstanceFollowRedirects(false);
        try {
            assertEquals(302, c.getResponseCode());
            return c.getHeaderField("Location");
        } finally {
            // disconnect runs in finally, so the connection is released even when the status
            // assertion fails.
            c.disconnect();
        }
    }

    private static boolean progressShowing() {
        // The latest dialog stands for the progress indicator; with no dialog yet, or once it is
        // dismissed, the result is false.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    private boolean autoPayEnabled(String email) {
        return server.state().account(email).getAsJsonObject("options").get("autoPayEnabled").getAsBoolean();
    }

    private boolean payPalIn(String email) {
        return payPal(email) != null;
    }

    /** The PayPal entry of the member's wallet, or null. */
    private JsonObject payPal(String email) {
        JsonArray wallet = server.state().account(email).getAsJsonArray("wallet");
        for (JsonElement e : wallet) {
            // The first wallet entry whose kind is paypal is returned.
            if ("paypal".equals(e.getAsJsonObject().get("kind").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
