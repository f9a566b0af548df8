/*
 * Display contract for the unpaid-packages screen: the packages with their selection and total,
 * the nicknames, and the resolved selected packages.
 */
package com.galtaro.shopandshipmobile.ui.main.unpaid

import com.galtaro.shopandshipmobile.data.database.Nickname
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import mvp.BaseView

interface UnpaidPackagesView : BaseView {
    fun showPackages(
        models: List<PackageItem>,
        selectedPackageNumbers: Set<String>,
        selectionTotal: Float
    )
    fun showNicknames(nicknames: List<Nickname>)
    fun showSelectedPackages(packages: Array<PackageItem>)
}
