/*
 * Maps a membership plan id to its localized title string; any id other than 1, 2, 3 or 5 throws.
 */
package com.galtaro.shopandshipmobile.plans

import android.content.Context
import net.galtaro.ags.R

fun Context.getPlanTitle(planId: Long): String = when (planId) {
    1L -> getString(R.string.plan_basic)
    2L -> getString(R.string.plan_flex_annual)
    3L -> getString(R.string.plan_flex_monthly)
    5L -> getString(R.string.nav_sns_flex)
    else -> throw RuntimeException("Unknown membership plan")
}
