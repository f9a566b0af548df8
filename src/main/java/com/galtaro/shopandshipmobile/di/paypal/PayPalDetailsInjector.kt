/*
 * Subcomponent whose single inject method satisfies PayPalDetailsActivity's fields through
 * PayPalDetailsModule and inherited parent bindings.
 */
package com.galtaro.shopandshipmobile.di.paypal

import com.galtaro.shopandshipmobile.ui.myaccount.paypal.PayPalDetailsActivity
import dagger.Subcomponent

/**
 * Dependency injection for {@link PayPalDetailsActivity}.
 */
@Subcomponent(
        modules =   [ PayPalDetailsModule::class ]
)
interface PayPalDetailsInjector {
    fun inject(activity: PayPalDetailsActivity)
}
