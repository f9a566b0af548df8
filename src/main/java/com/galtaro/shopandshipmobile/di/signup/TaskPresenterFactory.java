/*
 * Supplies a CreditCardPresenter from SignUpDetailsModule.providePresenter, whose only input is
 * AppSchedulers taken from a provider. get reads the provider and delegates to the static
 * provideTaskPresenter, which rejects a null result with a NullPointerException.
 */
package com.galtaro.shopandshipmobile.di.signup;

import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.signup.payment.creditcard.CreditCardPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TaskPresenterFactory implements Factory<CreditCardPresenter> {
    private final SignUpDetailsModule module;

    private final Provider<AppSchedulers> appDataProvider;

    public TaskPresenterFactory(SignUpDetailsModule module, Provider<AppSchedulers> appDataProvider) {this.module=module;
        this.appDataProvider=appDataProvider;
    }

    @Override
    public CreditCardPresenter get() {
        // Nothing is cached: each get reads the schedulers again and asks the module for a
        // presenter again.
        return provideTaskPresenter(module, appDataProvider.get());}

    public static TaskPresenterFactory create(SignUpDetailsModule module,
                                              Provider<AppSchedulers> appDataProvider) {
        return new TaskPresenterFactory(module, appDataProvider);}

    public static CreditCardPresenter provideTaskPresenter(SignUpDetailsModule instance,
                                                           AppSchedulers appData) {
        CreditCardPresenter presenter = instance.providePresenter(appData);
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;}

}
