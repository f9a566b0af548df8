/*
 * Exposes a ScrollView from whatever implements it, through getScrollView.
 */
package com.galtaro.shopandshipmobile.ui.signup

import android.widget.ScrollView

internal interface ScrollHost {

    fun getScrollView(): ScrollView
}
