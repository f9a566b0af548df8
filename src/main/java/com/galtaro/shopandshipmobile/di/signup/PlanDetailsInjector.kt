/*
 * Subcomponent that injects SignUpPaymentFragment through PlanDetailsModule plus bindings
 * available from its parent.
 */
package com.galtaro.shopandshipmobile.di.signup

import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.SignUpPaymentFragment
import dagger.Subcomponent

/**
 * Dependency injection for {@link SignUpPaymentFragment}.
 */
@Subcomponent(
        modules =   [ PlanDetailsModule::class ]
)
interface PlanDetailsInjector {
    fun inject(fragment: SignUpPaymentFragment)
}
