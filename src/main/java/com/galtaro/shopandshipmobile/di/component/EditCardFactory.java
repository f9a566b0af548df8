/*
 * Makes AddCardPresenter objects from an EditCreditCardModule and a PaymentMethodsStore provider.
 * create and the constructor only store the two inputs; get reads the store from the provider and
 * passes it with the module to the static provideEditCard. provideEditCard calls the module's
 * provideAddCardPresenter and checks the result for null.
 */
package com.galtaro.shopandshipmobile.di.component;

import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore;
import com.galtaro.shopandshipmobile.ui.myaccount.editcard.AddCardPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get builds a new AddCardPresenter through EditCreditCardModule; only a caching wrapper around
 * this factory would share one.
 */
public final class EditCardFactory implements Factory<AddCardPresenter> {
    private final EditCreditCardModule editCardModule;
    
    /**
     * Kept as a Provider, so the store is read on each get, not once at construction.
     */
    private final Provider<PaymentMethodsStore> cardRepositoryProvider;
    
    public EditCardFactory(EditCreditCardModule editCardModule, Provider<PaymentMethodsStore> cardRepositoryProvider) {
        this.editCardModule = editCardModule;
        this.cardRepositoryProvider = cardRepositoryProvider;
    }
    
    @Override
    public AddCardPresenter get() {
        // Each call reads the store from the provider again before asking the module for a
        // presenter.
        return provideEditCard(editCardModule, cardRepositoryProvider.get());
    }
    
    /**
     * Same as the constructor; takes the inputs as given without null checks.
     */
    public static EditCardFactory create(EditCreditCardModule editCardModule, Provider<PaymentMethodsStore> cardRepositoryProvider) {
        return new EditCardFactory(editCardModule, cardRepositoryProvider);
    }
    
    /**
     * Throws NullPointerException with this message if provideAddCardPresenter returns null.
     */
    public static AddCardPresenter provideEditCard(EditCreditCardModule instance, PaymentMethodsStore cardsRepo) {
        return Preconditions.checkNotNull(instance.provideAddCardPresenter(cardsRepo), "Cannot return null from a non-@Nullable @Provides method");
    }
}
