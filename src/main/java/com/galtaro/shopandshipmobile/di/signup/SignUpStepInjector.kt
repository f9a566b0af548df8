/*
 * Subcomponent that injects PlanSelectionFragment using SignUpPlanModule and inherited bindings.
 */
package com.galtaro.shopandshipmobile.di.signup

import com.galtaro.shopandshipmobile.ui.signup.plan.PlanSelectionFragment
import dagger.Subcomponent

/**
 * Dependency injection for {@link PlanSelectionFragment}.
 */
@Subcomponent(
        modules =   [ SignUpPlanModule::class ]
)
interface SignUpStepInjector {
    fun inject(fragment: PlanSelectionFragment)
}
