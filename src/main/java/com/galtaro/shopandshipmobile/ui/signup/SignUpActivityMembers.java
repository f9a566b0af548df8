package com.galtaro.shopandshipmobile.ui.signup;

public final class SignUpActivityMembers {

    /**
     * The presenter property must stay public for this write.
     */
    public static void injectMembers(SignUpActivity instance, SignUpPresenter presenter) {
        instance.setPresenter(presenter);
    }
}
