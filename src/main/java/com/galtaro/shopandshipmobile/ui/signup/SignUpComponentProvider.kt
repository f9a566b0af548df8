/*
 * Exposes a plans loader and a plan loader to sign-up code.
 */
package com.galtaro.shopandshipmobile.ui.signup

import com.galtaro.shopandshipmobile.plans.PlansLoader

interface SignUpComponentProvider {
    fun getSignUpRepository(): PlansLoader
    fun getSignUpData(): PlanLoader
}
