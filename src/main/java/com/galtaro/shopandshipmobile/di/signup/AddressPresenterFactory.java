/*
 * Supplies an AddressPresenter by passing a SignUpListener from contextProvider to
 * SignUpCitiesModule.providePresenter and refusing a null result. The instance path (create, then
 * get) and the static providePresenter share the same steps, so a caller that already holds a
 * listener can skip the provider.
 */
package com.galtaro.shopandshipmobile.di.signup;

import com.galtaro.shopandshipmobile.ui.signup.SignUpListener;
import com.galtaro.shopandshipmobile.ui.signup.address.AddressPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AddressPresenterFactory implements Factory<AddressPresenter> {
    private final SignUpCitiesModule module;

    private final Provider<SignUpListener> contextProvider;

    public AddressPresenterFactory(SignUpCitiesModule module,
                                   Provider<SignUpListener> contextProvider) {this.module=module;
        this.contextProvider=contextProvider;
    }

    @Override
    public AddressPresenter get() {
        // Nothing is cached here: each get asks contextProvider again and calls the module again,
        // so repeated calls can yield separate presenters unless a caller wraps this factory.
        return providePresenter(module, contextProvider.get());
    }

    public static AddressPresenterFactory create(SignUpCitiesModule module,
                                                 Provider<SignUpListener> contextProvider) {
        return new AddressPresenterFactory(module, contextProvider);}

    public static AddressPresenter providePresenter(SignUpCitiesModule instance,
                                                    SignUpListener context) {
        AddressPresenter presenter = instance.providePresenter(context);
        // A null from the module becomes a NullPointerException with this message instead of being
        // handed on.
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;}

}
