/*
 * Writes the given presenter straight into RateCalculatorActivity's presenter field, so that field
 * must stay visible here.
 */
package com.galtaro.shopandshipmobile.ui.ratecalculator;

public final class RateCalculatorMembersInjector {
    public static void injectMembers(RateCalculatorActivity instance, RateCalculatorPresenter presenter) {
        instance.presenter = presenter;
    }
}
