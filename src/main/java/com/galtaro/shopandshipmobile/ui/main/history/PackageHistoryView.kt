/*
 * Operations the package history state uses to update the screen: progress, list contents, errors
 * and nickname labels.
 */
package com.galtaro.shopandshipmobile.ui.main.history

import com.galtaro.shopandshipmobile.data.database.Nickname
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import mvp.BaseView

interface PackageHistoryView : BaseView {
    fun showError(error: Throwable)
    fun showPackages(packages: Array<PackageItem>)
    fun showLoading()
    fun showEmpty()
    fun setNicknames(nicknames: List<Nickname>)
}
