/*
 * Calls the main screen must handle, also acting as a Boolean StateView. MainPresenterImpl reaches
 * most of them through its helper. Directly, it calls showWelcome, showProtectBanner,
 * showUserSession and navigateToOnBoarding, and showLoading when packages are subscribed.
 */
package com.galtaro.shopandshipmobile.ui.main

import com.galtaro.shopandshipmobile.charges.PackagesHolder
import com.galtaro.shopandshipmobile.data.database.Nickname
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import mvp.BaseView
import mvp.state.StateView

interface MainView : BaseView, StateView<Boolean> {
    fun navigateToTermsConditions()
    fun navigateToUnpaidPackages(packages: List<PackageItem>)
    fun showLoading()
    /**
     * Called only after logout completes successfully.
     */
    fun navigateToOnBoarding()

    fun showWelcome()

    /**
     * @param groupedPackages
     */
    fun showPackage(groupedPackages: PackagesHolder)

    /**
     * @param addresses
     */
    fun showStoredAddresses(addresses: List<Nickname>)

    /**
     * @param sSnsProtect
     */
    fun showSnsProtectState(sSnsProtect: Boolean)

    /**
     * Shown when the session is pending verification
     */
    fun showProtectBanner()

    /**
     * membershipEnabled carries the presenter's paid-plan check.
     */
    fun showUserSession(membershipEnabled: Boolean, subscriptionPlanId: Long?)
}
