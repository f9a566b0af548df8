/*
 * Supplies a CreditCardPresenter to CreditCardListActivity. The Builder takes an optional
 * CreditCardListModule and a required AppComponent, and build passes them to the private
 * constructor, which runs initialize. initialize wraps AppComponent.getPaymentOptionsDataSource in
 * CardRepositoryProvider and feeds it, with the module, to CreditCardListPresenterFactory inside
 * DoubleCheck. inject then reads that single cached presenter, so every activity injected by one
 * component instance receives the same presenter object.
 */
package com.galtaro.shopandshipmobile.di.component;

import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.ui.myaccount.creditcardlist.CreditCardListActivity;
import com.galtaro.shopandshipmobile.ui.myaccount.creditcardlist.CreditCardListActivityInjector;
import com.galtaro.shopandshipmobile.ui.myaccount.creditcardlist.CreditCardPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerCreditCardListComponent implements CreditCardListInjector {
    
    public static final class Builder {
        private CreditCardListModule creditCardListModule;
        private AppComponent appComponent;
        
        public Builder creditCardListModule(CreditCardListModule creditCardListModule) {
            // Throws NullPointerException for a null module at once instead of letting build
            // replace it.
            this.creditCardListModule = Preconditions.checkNotNull(creditCardListModule);
            return this;
        }
        
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
        
        /**
         * Example: builder().appComponent(c).build() works with a fresh CreditCardListModule;
         * builder().build() throws IllegalStateException because no AppComponent was set.
         */
        public CreditCardListInjector build() {
            if(creditCardListModule == null) {
                this.creditCardListModule = new CreditCardListModule();
            }
            
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerCreditCardListComponent(creditCardListModule, appComponent);
        }
        
        private Builder() {
        
        }
    }
    
    public static Builder builder() {
        return new Builder();
    }
    
    private Provider<PaymentMethodsStore> cardRepositoryProvider;
    
    private Provider<CreditCardPresenter> presenterProvider;
    
    @SuppressWarnings("unchecked")
    private void initialize(final CreditCardListModule creditCardListModule, final AppComponent appComponent) {
        // Must run before the presenter provider is built, since the factory receives this
        // provider by value.
        this.cardRepositoryProvider = new CardRepositoryProvider(appComponent);
        // DoubleCheck means the presenter is created on the first get and reused afterwards for
        // this component instance.
        this.presenterProvider =
                DoubleCheck.provider(CreditCardListPresenterFactory.create(
                        creditCardListModule, cardRepositoryProvider));
    }
    
    @SuppressWarnings("unchecked")
    private CreditCardListActivity injectCreditCardListActivity(CreditCardListActivity instance) {
        // Passes the activity and the cached presenter to CreditCardListActivityInjector, then
        // returns the same activity.
        CreditCardListActivityInjector.injectDependency(instance, presenterProvider.get());
        return instance;
    }
    
    @Override
    public void inject(CreditCardListActivity creditCardListActivity) {
        injectCreditCardListActivity(creditCardListActivity);
    }
    
    private DaggerCreditCardListComponent(CreditCardListModule creditCardListModule, AppComponent appComponent) {
        initialize(creditCardListModule, appComponent);
    }
    
    private static class CardRepositoryProvider implements Provider<PaymentMethodsStore> {
        private final AppComponent component;
        
        CardRepositoryProvider(AppComponent component) {
            this.component = component;
        }
        
        @Override
        public PaymentMethodsStore get() {
            // Calls the AppComponent on every get; a null PaymentMethodsStore raises
            // NullPointerException with this message.
            return Preconditions.checkNotNull(component.getPaymentOptionsDataSource(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
