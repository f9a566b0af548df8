/*
 * Subcomponent that injects CreditCardFragment through SignUpDetailsModule plus the bindings from
 * its parent.
 */
package com.galtaro.shopandshipmobile.di.signup

import com.galtaro.shopandshipmobile.ui.signup.payment.creditcard.CreditCardFragment
import dagger.Subcomponent

/**
 * Dependency injection for {@link CreditCardFragment}.
 */
@Subcomponent(
        modules =   [ SignUpDetailsModule::class ]
)
interface SignUpDetailsInjector {
    fun inject(fragment: CreditCardFragment)
}
