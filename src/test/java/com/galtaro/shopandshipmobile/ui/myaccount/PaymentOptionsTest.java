/*
 * Tests saved cards reached from the payment options screen, checking the server wallet alongside
 * the list. The first member starts with two cards. A third is added through the card form and
 * made default, and the second row is deleted after confirmation. A member without cards goes from
 * the options straight to the card form, where a number that fails validation keeps save disabled.
 * That member's list screen is then recreated with a delete dialog open, and deleting the single
 * card is asked with the last-card title.
 */
package com.galtaro.shopandshipmobile.ui.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtaro.shopandshipmobile.ui.myaccount.creditcardlist.CreditCardListActivity;
import com.galtaro.shopandshipmobile.ui.myaccount.editcard.AddCreditCardActivity;
import com.galtaro.shopandshipmobile.ui.myaccount.editpaymentoptions.EditPaymentOptionsActivity;
import com.galtaro.shopandshipmobile.util.view.EditTextWithFixedHint;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The payment options hub, the saved cards (default, delete, the last-card warning) and adding a card. */
@RunWith(RobolectricTestRunner.class)
public class PaymentOptionsTest extends AccountTestBase {

    @Test
    public void addsACardSetsItAsDefaultAndDeletesAnotherAfterConfirming() {
        signIn(EMAIL, PASSWORD);
        MyAccountActivity account = open(MyAccountActivity.class);
        click(account, R.id.llEditPaymentOptions);
        EditPaymentOptionsActivity options = openNext(EditPaymentOptionsActivity.class);
        // The cards label is disabled until the options have loaded.
        idleUntil(() -> options.findViewById(R.id.textViewCards).isEnabled());
        click(options, R.id.llCreditCards);
        CreditCardListActivity list = openNext(CreditCardListActivity.class);
        RecyclerView cards = list.findViewById(R.id.rvCards);
        idleUntil(() -> cards.getChildCount() == 2);

        click(list, R.id.btnAddNewCard);
        AddCreditCardActivity add = openNext(AddCreditCardActivity.class);
        enterCard(add, "5105105105105100");
        add.findViewById(R.id.buttonSave).performClick();
        idle();
        // Saving asks for confirmation before the card is sent, and the form finishes once it is
        // saved.
        confirm();
        idleUntil(add::isFinishing);
        assertEquals(3, wallet(EMAIL).size());
        idleUntil(() -> cards.getChildCount() == 3);
        // The new card is appended as row 2 and shown masked, keeping the first six and last four
        // digits.
        assertEquals("510510******5100", text(row(cards, 2), R.id.tvCardNumber));

        row(cards, 2).findViewById(R.id.radioButtonDefault).performClick();
        // Tapping row 2's radio button moves the wallet's default flag from index 0 to index 2.
        idleUntil(() -> wallet(EMAIL).get(2).getAsJsonObject().get("default").getAsBoolean());
        assertFalse(wallet(EMAIL).get(0).getAsJsonObject().get("default").getAsBoolean());

        idleUntil(() -> row(cards, 1).findViewById(R.id.tvRemoveCard).isEnabled());
        row(cards, 1).findViewById(R.id.tvRemoveCard).performClick();
        idle();
        assertEquals(context.getString(R.string.message_remove_saved_card), shadowDialogMessage());
        confirm();
        idleUntil(() -> cards.getChildCount() == 2);
        assertEquals(2, wallet(EMAIL).size());
        // Deleting row 1 leaves the original first card at wallet index 0, identified by its guid.
        assertEquals("c1a2b3c4-0000-4000-8000-000000000001", wallet(EMAIL).get(0).getAsJsonObject().get("guid").getAsString());
    }

    @Test
    public void addsAFirstCardAndWarnsBeforeDeletingTheLastOne() {
        signIn("idcheck@sns.test", "IdCheck123!");
        EditPaymentOptionsActivity options = open(EditPaymentOptionsActivity.class);
        idleUntil(() -> options.findViewById(R.id.textViewCards).isEnabled());
        click(options, R.id.llCreditCards);
        // With no saved cards, the cards row opens the add form directly instead of the list.
        AddCreditCardActivity add = openNext(AddCreditCardActivity.class);
        View save = add.findViewById(R.id.buttonSave);
        // This number differs from the one typed below only in its last digit, so the card-number
        // check alone decides whether save is enabled.
        enterCard(add, "4111111111111112");
        assertFalse(save.isEnabled());

        type(add, R.id.editTextCardNumber, "4111111111111111");
        assertTrue(save.isEnabled());
        save.performClick();
        idle();
        confirm();
        idleUntil(add::isFinishing);
        assertEquals("411111******1111", wallet("idcheck@sns.test").get(0).getAsJsonObject().get("cardNumber").getAsString());

        // The list screen is built here instead of through open(), which keeps its
        // ActivityController for recreate().
        ActivityController<CreditCardListActivity> screen = Robolectric.buildActivity(CreditCardListActivity.class).setup();
        idleUntil(() -> ((RecyclerView) screen.get().findViewById(R.id.rvCards)).getChildCount() == 1);
        row(screen.get().findViewById(R.id.rvCards), 0).findViewById(R.id.tvRemoveCard).performClick();
        idle();
        // Recreating the screen while the delete dialog is up must not bring the dialog back, so
        // the latest dialog is no longer showing afterwards.
        screen.recreate();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // recreate makes a new activity instance, so the list and its views are looked up again
        // from screen.get().
        CreditCardListActivity list = screen.get();
        RecyclerView cards = list.findViewById(R.id.rvCards);
        idleUntil(() -> cards.getChildCount() == 1);
        row(cards, 0).findViewById(R.id.tvRemoveCard).performClick();
        idle();
        // With one card left, the delete dialog carries the last-card title instead of the usual
        // message.
        assertEquals(context.getString(R.string.title_remove_last_saved_card), shadowDialogTitle());
        confirm();
        idleUntil(() -> wallet("idcheck@sns.test").size() == 0);
        // Once the wallet is empty, the list screen shows its empty view.
        idleUntil(() -> list.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
    }

    private JsonArray wallet(String email) {
        return server.state().account(email).getAsJsonArray("wallet");
    }

    private static View row(RecyclerView list, int position) {
        // getChildAt indexes laid-out children, which match adapter positions only while every row
        // is on screen.
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void enterCard(Activity add, String number) {
        type(add, R.id.editTextHolderName, "Amira Haddad");
        type(add, R.id.editTextCardNumber, number);
        type(add, R.id.editTextExpiryDate, "1230");
        type(add, R.id.editTextCVV, "123");
    }

    private static void type(Activity a, int id, String text) {
        ((EditTextWithFixedHint) a.findViewById(id)).editTextView().setText(text);
        idle();
    }
}
