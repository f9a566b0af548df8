/*
 * Hands MembershipPlanActivity a MembershipPresenter by writing it straight into the activity's
 * presenter field.
 */
package com.galtaro.shopandshipmobile.ui.membership;

public final class MembershipPlanActivityInjector {
    public static void injectDependency(MembershipPlanActivity target, MembershipPresenter presenter) {
        target.presenter = presenter;
    }
}
