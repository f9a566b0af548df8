/*
 * Declares the calls a package details presenter can make on its screen beyond loading state:
 * showing a package with or without a nickname, errors, messages, the title, the nickname dialog,
 * the login prompt and keyboard hiding.
 */
package com.galtaro.shopandshipmobile.ui.main.packagedetails

import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import mvp.BaseView
import mvp.loading.LoadingView

interface PackageDetailsView : BaseView,
        LoadingView<Boolean> {
    fun showPackageDetails(packageItem: PackageItem?)

    fun showPackageWithNickname(packageItem: PackageItem?,
                                nickname: String)

    fun showError(error: Throwable)

    fun showSnackbar(message: String)

    fun showTitle(title: String)

    fun openNicknameDialog(itemId: String)

    fun showLoginRequired()

    fun hideKeyboard()
}
