/*
 * Observes the payment methods store taken from the app component and waits on the main looper for
 * its first state that is not InProgress. For the signed-in seeded member that state must be
 * Loaded: two cards, exactly one of them expired, a credit card as default, no linked PayPal, and
 * options present. Without a signIn call, the same stream must settle on Failed.
 */
package com.galtaro.shopandshipmobile.paymentmethods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galtaro.shopandshipmobile.AppTestBase;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The member's saved payment methods together with the payment options of the member's country. */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodsStoreImplTest extends AppTestBase {

    private static PaymentMethodsState settled(TestObserver<PaymentMethodsState> states) {
        // Returns the earliest state past InProgress; get() cannot throw, because idleUntil only
        // returns once such a state is in the list.
        idleUntil(() -> states.values().stream().anyMatch(s -> !(s instanceof PaymentMethodsState.InProgress)));
        return states.values().stream().filter(s -> !(s instanceof PaymentMethodsState.InProgress)).findFirst().get();
    }

    @Test
    public void loadsTheSavedCardsAndTheCountrysOptions() {
        signIn("amira@sns.test", "Member123!");
        PaymentMethodsStore store = component.getPaymentOptionsDataSource();

        TestObserver<PaymentMethodsState> states = store.observePaymentMethods().test();
        PaymentMethodsState state = settled(states);

        // The state is the failure message, so a failing run shows which state came instead.
        assertTrue(String.valueOf(state), state instanceof PaymentMethodsState.Loaded);
        PaymentMethodsState.Loaded loaded = (PaymentMethodsState.Loaded) state;
        assertEquals(2, loaded.getCards().length);
        assertTrue(loaded.getHasCreditCardAsDefault());
        assertFalse(loaded.getHasLinkedPayPal());
        // Two cards minus the expired ones must leave one.
        assertEquals(1, loaded.getCards().length - countExpired(loaded));
        assertNotNull(loaded.getOptions());
        states.dispose();
    }

    private static int countExpired(PaymentMethodsState.Loaded loaded) {
        int expired = 0;
        for (com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem card : loaded.getCards()) {
            if (card.isExpired()) {
                expired++;
            }
        }
        return expired;
    }

    @Test
    public void failsWithoutASession() {
        PaymentMethodsStore store = component.getPaymentOptionsDataSource();

        TestObserver<PaymentMethodsState> states = store.observePaymentMethods().test();

        assertTrue(settled(states) instanceof PaymentMethodsState.Failed);
        states.dispose();
    }
}
