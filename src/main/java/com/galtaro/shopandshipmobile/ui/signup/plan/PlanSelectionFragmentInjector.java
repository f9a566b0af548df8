package com.galtaro.shopandshipmobile.ui.signup.plan;

public final class PlanSelectionFragmentInjector {

    /**
     * The presenter property must stay public for this write.
     */
    public static void inject(PlanSelectionFragment instance, PlanSelectionPresenter presenter) {
        instance.setPresenter(presenter);
    }
}
