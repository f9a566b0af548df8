package com.galtaro.shopandshipmobile.ui.signup.payment.creditcard;

public final class OtpVerificationMembers {

    /**
     * The presenter property must stay public for this write.
     */
    public static void injectMembers(CreditCardFragment instance, CreditCardPresenter presenter) {
        instance.setPresenter(presenter);
    }
}
