package com.galtaro.shopandshipmobile.ui.signup.subscription.payment;

public final class PhoneVerificationMembers {

    /**
     * The presenter property must stay public for this write.
     */
    public static void injectMembers(SignUpPaymentFragment instance, SignUpPaymentPresenter presenter) {
        instance.setPresenter(presenter);
    }
}
