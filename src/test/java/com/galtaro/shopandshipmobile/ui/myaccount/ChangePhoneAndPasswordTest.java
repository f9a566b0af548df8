/*
 * Tests the phone number and password screens, both built from EditTextWithIcon fields whose text
 * is set directly and whose error line is read from the inner textViewError view. Valid input is
 * saved and checked outside the form. The new phone number is checked in the server record and in
 * the session user, and the new password by logging in with it through the repository. Invalid
 * input is checked on the device: the field shows its validation message and the save button is
 * disabled.
 */
package com.galtaro.shopandshipmobile.ui.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.galtaro.shopandshipmobile.ui.myaccount.changepassword.ChangePasswordActivity;
import com.galtaro.shopandshipmobile.ui.myaccount.editphone.EditPhoneNumberActivity;
import com.galtaro.shopandshipmobile.util.view.EditTextWithIcon;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new phone number and a new password, each checked on the device before it is sent. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneAndPasswordTest extends AccountTestBase {

    @Test
    public void changesThePhoneNumber() {
        signIn(EMAIL, PASSWORD);
        MyAccountActivity account = open(MyAccountActivity.class);
        click(account, R.id.llUserPhoneNumber);
        EditPhoneNumberActivity phone = openNext(EditPhoneNumberActivity.class);
        assertEquals(server.state().account(EMAIL).get("mobilePhone").getAsString(),
                field(phone, R.id.currentMobileNo).getText().toString());

        type(phone, R.id.newMobileNo, "+971509876543");
        click(phone, R.id.btnSaveMobileNo);
        idleUntil(phone::isFinishing);
        assertEquals("Your phone number was changed successfully", toast());
        assertEquals("+971509876543", server.state().account(EMAIL).get("mobilePhone").getAsString());
        // Besides the server record, the session's user also holds the new number.
        assertEquals("+971509876543", component.getSessionHolder().getUser().getMobilePhone());
    }

    @Test
    public void anInvalidPhoneNumberIsRefused() {
        signIn(EMAIL, PASSWORD);
        EditPhoneNumberActivity phone = open(EditPhoneNumberActivity.class);
        type(phone, R.id.newMobileNo, "+971509876543");
        // The invalid value replaces a valid one, so the error and the disabled button come from
        // validating this change.
        type(phone, R.id.newMobileNo, "12-34");
        assertEquals(context.getString(R.string.validation_error_incorrect_phone), error(phone, R.id.newMobileNo));
        assertFalse(phone.findViewById(R.id.btnSaveMobileNo).isEnabled());
    }

    @Test
    public void changesThePasswordAndTheServerTakesTheNewOneAtLogin() {
        signIn(EMAIL, PASSWORD);
        MyAccountActivity account = open(MyAccountActivity.class);
        click(account, R.id.llChangePassword);
        ChangePasswordActivity change = openNext(ChangePasswordActivity.class);
        type(change, R.id.currentPassword, PASSWORD);
        type(change, R.id.newPassword, "Parcel456!");
        type(change, R.id.confirmNewPassword, "Parcel456!");
        click(change, R.id.btnSavePassword);
        idleUntil(change::isFinishing);
        assertEquals("Your password was changed successfully", toast());
        // A login that succeeds with the new password shows that the server stored it; blockingGet
        // waits for the login on this thread.
        assertNotNull(component.getRepository().logIn(EMAIL, "Parcel456!").blockingGet().getAccessToken());
    }

    @Test
    public void aConfirmationThatDiffersIsRefused() {
        signIn(EMAIL, PASSWORD);
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        type(change, R.id.currentPassword, PASSWORD);
        type(change, R.id.newPassword, "Parcel456!");
        type(change, R.id.confirmNewPassword, "Parcel456!");
        // With all three fields matching, save is enabled; changing only the confirmation to
        // Parcel457! disables it and shows the mismatch error under that field.
        assertTrue(change.findViewById(R.id.btnSavePassword).isEnabled());
        type(change, R.id.confirmNewPassword, "Parcel457!");
        assertEquals(context.getString(R.string.validation_error_password_mismatched),
                error(change, R.id.confirmNewPassword));
        assertFalse(change.findViewById(R.id.btnSavePassword).isEnabled());
    }

    private static EditText field(Activity a, int id) {
        return ((EditTextWithIcon) a.findViewById(id)).editTextView();
    }

    private static void type(Activity a, int id, String text) {
        field(a, id).setText(text);
        idle();
    }

    private static String error(Activity a, int id) {
        // The error text is read from the inner textViewError of the field wrapper found by id.
        return ((android.widget.TextView) a.findViewById(id).findViewById(R.id.textViewError)).getText().toString();
    }
}
