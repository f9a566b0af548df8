/*
 * Subcomponent that injects RateCalculatorActivity through RateCalculatorModule and inherited
 * bindings.
 */
package com.galtaro.shopandshipmobile.ratecalculator.di

import com.galtaro.shopandshipmobile.ui.ratecalculator.RateCalculatorActivity
import dagger.Subcomponent

@Subcomponent(
        modules =   [ RateCalculatorModule::class ]
)
interface RateCalculatorInjector {
    fun inject(activity: RateCalculatorActivity)
}
