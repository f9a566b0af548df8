/*
 * Connects EditPaymentOptionsActivity to a PaymentOptionsPresenter. The Builder requires an
 * AppComponent and defaults the EditPaymentOptionsModule, and build passes both to the private
 * constructor, which runs initialize. initialize wraps getPaymentOptionsDataSource in
 * CardRepositoryProvider, gives it with the module to EditPaymentOptionsFactory, and wraps that in
 * DoubleCheck. inject retrieves the cached presenter, so all activities injected by one component
 * instance share it.
 */
package com.galtaro.shopandshipmobile.di.component;

import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.ui.myaccount.editpaymentoptions.EditPaymentOptionsActivity;
import com.galtaro.shopandshipmobile.ui.myaccount.editpaymentoptions.EditPaymentOptionsActivityInjector;
import com.galtaro.shopandshipmobile.ui.myaccount.editpaymentoptions.PaymentOptionsPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerEditPaymentOptionsComponent implements EditPaymentOptionsInjector {
    
    public static final class Builder {
        private EditPaymentOptionsModule editPaymentOptionsModule;
        private AppComponent appComponent;
        
        public Builder editPaymentOptionsModule(EditPaymentOptionsModule editPaymentOptionsModule) {
            // Rejects null at once with NullPointerException, so the default module in build only
            // applies when this setter was never called.
            this.editPaymentOptionsModule = Preconditions.checkNotNull(editPaymentOptionsModule);
            return this;
        }
        
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
        
        /**
         * Example: builder().appComponent(c).build() creates a new EditPaymentOptionsModule;
         * omitting appComponent throws IllegalStateException instead of returning a component.
         */
        public EditPaymentOptionsInjector build() {
            if(editPaymentOptionsModule == null) {
                this.editPaymentOptionsModule = new EditPaymentOptionsModule();
            }
            
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerEditPaymentOptionsComponent(editPaymentOptionsModule, appComponent);
        }
        
        private Builder() {
        
        }
    }
    
    public static Builder builder() {
        return new Builder();
    }
    
    private Provider<PaymentMethodsStore> cardRepositoryProvider;
    
    private Provider<PaymentOptionsPresenter> presenterProvider;
    
    @SuppressWarnings("unchecked")
    private void initialize(final EditPaymentOptionsModule editPaymentOptionsModule, final AppComponent appComponent) {
        // Set before the presenter provider because the factory is given this provider when it is
        // created.
        this.cardRepositoryProvider = new CardRepositoryProvider(appComponent);
        // DoubleCheck stores the first presenter the factory builds and returns it on every later
        // get.
        this.presenterProvider =
                DoubleCheck.provider(EditPaymentOptionsFactory.create(editPaymentOptionsModule, cardRepositoryProvider));
    }
    
    @SuppressWarnings("unchecked")
    private EditPaymentOptionsActivity injectEditPaymentOptionsActivity(EditPaymentOptionsActivity instance) {
        // The presenter and activity go to EditPaymentOptionsActivityInjector; the method returns
        // the activity it was given.
        EditPaymentOptionsActivityInjector.injectDependency(instance, presenterProvider.get());
        return instance;
    }
    
    @Override
    public void inject(EditPaymentOptionsActivity editPaymentOptionsActivity) {
        injectEditPaymentOptionsActivity(editPaymentOptionsActivity);
    }
    
    private DaggerEditPaymentOptionsComponent(EditPaymentOptionsModule editPaymentOptionsModule, AppComponent appComponent) {
        initialize(editPaymentOptionsModule, appComponent);
    }
    
    private static class CardRepositoryProvider implements Provider<PaymentMethodsStore> {
        private final AppComponent component;
        
        CardRepositoryProvider(AppComponent component) {
            this.component = component;
        }
        
        @Override
        public PaymentMethodsStore get() {
            // Queries the AppComponent each time get is called; a null store throws
            // NullPointerException with this message.
            return Preconditions.checkNotNull(component.getPaymentOptionsDataSource(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
