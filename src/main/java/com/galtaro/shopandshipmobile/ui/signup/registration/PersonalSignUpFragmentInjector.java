/*
 * Stores the given SignUpPresenter in PersonalSignUpFragment's presenter field, overwriting any
 * earlier value.
 */
package com.galtaro.shopandshipmobile.ui.signup.registration;

public final class PersonalSignUpFragmentInjector {

    public static void inject(PersonalSignUpFragment target, SignUpPresenter presenter) {
        target.presenter = presenter;
    }
}
