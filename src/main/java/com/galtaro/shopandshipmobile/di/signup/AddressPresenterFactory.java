package com.galtaro.shopandshipmobile.di.signup;

import com.galtaro.shopandshipmobile.ui.signup.SignUpListener;
import com.galtaro.shopandshipmobile.ui.signup.address.AddressPresenter;

/**
 * AddressPresenter depends on a SignUpListener, and the field contextProvider holds that
 * listener's provider, not a Context.
 */
public final class AddressPresenterFactory implements f.b.c_2<AddressPresenter> {
    private final SignUpCitiesModule module;

    private final i.a.a<SignUpListener> contextProvider;

    public AddressPresenterFactory(SignUpCitiesModule module,
                                   i.a.a<SignUpListener> contextProvider) {this.module=module;
        this.contextProvider=contextProvider;
    }

    /**
     * Each call resolves the listener again and passes it to SignUpCitiesModule.providePresenter.
     */
    @Override
    public AddressPresenter get() {
        return providePresenter(module, contextProvider.get());
    }

    public static AddressPresenterFactory create(SignUpCitiesModule module,
                                                 i.a.a<SignUpListener> contextProvider) {
        return new AddressPresenterFactory(module, contextProvider);}

    public static AddressPresenter providePresenter(SignUpCitiesModule instance,
                                                    SignUpListener context) {
        AddressPresenter presenter = instance.providePresenter(context);
        f.b.f_2.c(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;}

}
