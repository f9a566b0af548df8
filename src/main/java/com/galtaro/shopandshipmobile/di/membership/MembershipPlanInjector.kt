package com.galtaro.shopandshipmobile.di.membership

import com.galtaro.shopandshipmobile.ui.membership.MembershipPlanActivity

/**
 * Implemented by a component; inject supplies MembershipPlanActivity with its dependencies.
 */
interface MembershipPlanInjector {
    fun inject(activity: MembershipPlanActivity)
}
