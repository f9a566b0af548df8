/*
 * Wraps each typed string in one text-change event and reads the first result the matching
 * SignUpValidator rule emits. Each password case pairs an accepted string with one that differs
 * only in the rule under test, so a refusal can only come from that rule. The confirmation check
 * answers MatchResult instead of EmptyResult when the two texts are equal. Email needs an @ and a
 * dotted domain; phone allows an optional + and 7 to 14 digits, with no spaces.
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

import io.reactivex.Observable;

/**
 * The rules of the personal details step of sign-up, as SignUpValidator turns the typed text into field errors:
 * a field whose text breaks its rule gets InvalidResult, one that meets it no error (EmptyResult).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignUpValidatorTest {

    private final SignUpValidator validator = new SignUpValidator();

    @Test
    public void passwordNeedsALowercaseLetter() {
        assertAccepted(validator.passwordErrors(typed("ABCDEFg1!")));
        // The only lowercase letter, g, is made uppercase.
        assertRefused(validator.passwordErrors(typed("ABCDEFG1!")));
    }

    @Test
    public void passwordNeedsAnUppercaseLetter() {
        assertAccepted(validator.passwordErrors(typed("abcdefG1!")));
        assertRefused(validator.passwordErrors(typed("abcdefg1!")));
    }

    @Test
    public void passwordNeedsADigit() {
        assertAccepted(validator.passwordErrors(typed("Abcdefg9!")));
        assertRefused(validator.passwordErrors(typed("Abcdefgh!")));
    }

    @Test
    public void passwordNeedsASpecialCharacter() {
        assertAccepted(validator.passwordErrors(typed("Abcdefg1#")));
        // '#' is swapped for a space, so a space does not count as a special character.
        assertRefused(validator.passwordErrors(typed("Abcdefg1 ")));
    }

    @Test
    public void passwordNeedsAtLeast8Characters() {
        // Eight characters are accepted and the seven-character one below is refused; both still
        // hold an uppercase, a lowercase, a digit and '!'.
        assertAccepted(validator.passwordErrors(typed("Abcde1!x")));
        assertRefused(validator.passwordErrors(typed("Abcd1!x")));
    }

    @Test
    public void passwordHasAtMost40Characters() {
        // 5 + 35 = 40 characters, the longest accepted; one more x makes 41.
        String forty = "Abc1!" + repeat('x', 35);
        assertAccepted(validator.passwordErrors(typed(forty)));
        assertRefused(validator.passwordErrors(typed(forty + "x")));
    }

    @Test
    public void passwordConfirmationMustMatchThePassword() {
        // Equal texts give MatchResult rather than EmptyResult, which is why assertAccepted is not
        // used here.
        assertTrue(validator.passwordMatchErrors(typed("Abcdef1!"), typed("Abcdef1!")).blockingFirst()
                instanceof SignUpValidator.MatchResult);
        assertRefused(validator.passwordMatchErrors(typed("Abcdef1!"), typed("Abcdef1?")));
    }

    @Test
    public void emailMustBeAnAddress() {
        assertAccepted(validator.emailErrors(typed("jane.doe@example.com")));
        // Refused without a dot after the @, and on the next line without the @ itself.
        assertRefused(validator.emailErrors(typed("jane.doe@example")));
        assertRefused(validator.emailErrors(typed("jane.doe.example.com")));
    }

    @Test
    public void phoneMustHave7To14DigitsInAGlobalFormat() {
        assertAccepted(validator.phoneErrors(typed("1234567")));
        // A leading + with 14 digits after it is accepted. The refusals below have 6 digits, 15
        // digits, and 9 digits broken by a space.
        assertAccepted(validator.phoneErrors(typed("+97150123456789")));
        assertRefused(validator.phoneErrors(typed("123456")));
        assertRefused(validator.phoneErrors(typed("123456789012345")));
        assertRefused(validator.phoneErrors(typed("1234567 89")));
    }

    private static String repeat(char c, int count) {
        // Returns count copies of c; the result is empty when count is 0 or less.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append(c);
        }
        return text.toString();
    }

    private static Observable<TextViewTextChangeEvent> typed(String text) {
        TextView field = new TextView(RuntimeEnvironment.getApplication());
        return Observable.just(TextViewTextChangeEvent.create(field, text, 0, 0, text.length()));
    }

    private static void assertAccepted(Observable<SignUpValidator.ValidationResult> result) {
        assertTrue(result.blockingFirst() instanceof SignUpValidator.EmptyResult);
    }

    private static void assertRefused(Observable<SignUpValidator.ValidationResult> result) {
        assertTrue(result.blockingFirst() instanceof SignUpValidator.InvalidResult);
    }
}
