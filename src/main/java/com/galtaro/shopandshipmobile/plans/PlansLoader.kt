/*
 * Contract for triggering plan loads per country and observing their load state.
 */
package com.galtaro.shopandshipmobile.plans

import io.reactivex.Observable

interface PlansLoader {
    fun observePlans(): Observable<PlansState>
    fun loadPlans()
    fun setCountryCode(countryCode: String)
    fun loadAndWait()
}
