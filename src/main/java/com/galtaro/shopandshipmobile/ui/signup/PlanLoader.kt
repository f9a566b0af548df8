/*
 * Contract for loading payment options per country: requestPlans triggers a load, results arrive
 * through plans, and dispose stops it.
 */
package com.galtaro.shopandshipmobile.ui.signup

import com.galtaro.shopandshipmobile.data.repository.network.model.PaymentOptionsResponse
import io.reactivex.subjects.Subject

interface PlanLoader {

    val plans: Subject<PaymentOptionsResponse>

    fun dispose()

    fun requestPlans(countryCode: String, force: Boolean)
}
