/*
 * Actions the terms presenter calls: page loading, navigation and enabling Next and agree
 * controls.
 */
package com.galtaro.shopandshipmobile.ui.termsconditions

import mvp.BaseView

interface TermsConditionView : BaseView {
    fun loadUrl(link: String)
    fun navigateToOnBoarding()
    fun navigateToMain()
    fun setNextEnabled(enabled: Boolean)
    fun setAgreeEnabled(enabled: Boolean)
}
