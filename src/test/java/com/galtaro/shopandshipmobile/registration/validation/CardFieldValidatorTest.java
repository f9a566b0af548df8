/*
 * Wraps each typed string in one rxbinding text-change event and reads the first result the
 * matching validator rule emits. ValidResult counts as accepted and InvalidResult as refused. The
 * checks cover the card number's Luhn checksum and its 13 to 19 digits, an expiry month that is
 * the current one or later, and a CVV of 3 or 4 characters.
 */
package com.galtaro.shopandshipmobile.registration.validation;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import io.reactivex.Observable;

/** The card rules of the card form (number, expiry date, CVV), as CardFieldValidator applies them to typed text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardFieldValidatorTest {

    private final CardFieldValidator validator = new CardFieldValidator();

    @Test
    public void cardNumberMustPassTheLuhnChecksum() {
        assertAccepted(validator.validateCardNumber(typed("4111 1111 1111 1111")));
        // Only the last digit changes, from 1 to 2, which moves the Luhn sum by one, so the
        // refusal can only come from the checksum.
        assertRefused(validator.validateCardNumber(typed("4111 1111 1111 1112")));
    }

    @Test
    public void cardNumberMustHave13To19Digits() {
        // Each of these passes the checksum; only the count of digits differs.
        assertAccepted(validator.validateCardNumber(typed("4222222222222")));
        // This string has 19 digits and the first accepted one has 13, the two ends; the refused
        // ones have 12 and 20, one past each end.
        assertAccepted(validator.validateCardNumber(typed("4111111111111111110")));
        assertRefused(validator.validateCardNumber(typed("411111111117")));
        assertRefused(validator.validateCardNumber(typed("41111111111111111115")));
    }

    @Test
    public void expiryDateMustNotBeInThePast() {
        SimpleDateFormat format = new SimpleDateFormat("MM/yy", Locale.US);
        Calendar month = Calendar.getInstance();
        // The current month in MM/yy is the earliest accepted. Calendar.add then steps back one
        // month, and in January it also rolls the year back.
        assertAccepted(validator.validateExpiryDate(typed(format.format(month.getTime()))));
        month.add(Calendar.MONTH, -1);
        assertRefused(validator.validateExpiryDate(typed(format.format(month.getTime()))));
    }

    @Test
    public void cvvMustHave3Or4Characters() {
        assertAccepted(validator.validateCvv(typed("123")));
        assertAccepted(validator.validateCvv(typed("1234")));
        assertRefused(validator.validateCvv(typed("12")));
        // Two and five characters fall one outside each end of the 3 to 4 range.
        assertRefused(validator.validateCvv(typed("12345")));
    }

    private static Observable<TextViewTextChangeEvent> typed(String text) {
        TextView field = new TextView(RuntimeEnvironment.getApplication());
        // Start 0, before 0 and count equal to the length describe the whole text as newly typed;
        // just emits that single event, so blockingFirst gets the rule's answer to it.
        return Observable.just(TextViewTextChangeEvent.create(field, text, 0, 0, text.length()));
    }

    private static void assertAccepted(Observable<CardFieldValidator.ValidationResult> result) {
        assertTrue(result.blockingFirst() instanceof CardFieldValidator.ValidResult);
    }

    private static void assertRefused(Observable<CardFieldValidator.ValidationResult> result) {
        assertTrue(result.blockingFirst() instanceof CardFieldValidator.InvalidResult);
    }
}
