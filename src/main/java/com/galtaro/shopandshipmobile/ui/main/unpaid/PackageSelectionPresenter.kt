/*
 * Keeps the package list, the chosen shipment numbers, their total and the nickname list for the
 * unpaid-packages screen, and pushes them to the bound UnpaidPackagesView from onViewAttached.
 * Selection is only stored by setSelection and read back by getSelectedPackages. Nicknames are
 * stored and also forwarded at once to any bound view.
 */
package com.galtaro.shopandshipmobile.ui.main.unpaid

import com.galtaro.shopandshipmobile.data.database.Nickname
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import mvp.ViewBoundPresenter

class PackageSelectionPresenter(
    private val packages: List<PackageItem>
) : ViewBoundPresenter<UnpaidPackagesView>() {

    private val selectedPackageNumbers = mutableSetOf<String>()
    private var selectionTotal = 0f
    private var nicknames: List<Nickname> = emptyList()

    private fun pushToView() {
        getView()?.let {
            it.showPackages(packages, selectedPackageNumbers, selectionTotal)
            it.showNicknames(nicknames)
        }
    }

    override fun onViewAttached() {
            pushToView()
    }

    override fun onViewDetached() {

    }

    fun setSelection(selectedPackages: Set<String>, total: Float)  {
        selectedPackageNumbers.clear()
        selectedPackageNumbers.addAll(selectedPackages)
        selectionTotal = total
    }

    fun getSelectedPackages(): Array<PackageItem> {
        // Keeps the order of the constructor's list, and drops shipment numbers that match no
        // package.
        return packages.filter { selectedPackageNumbers.contains(it.shipmentNumber) }.toTypedArray()
    }

    fun setNicknames(nicknames: List<Nickname>) {
        applyNicknames(nicknames)
    }

    private fun applyNicknames(nicknames: List<Nickname>) {
        this.nicknames = nicknames
        getView()?.showNicknames(nicknames)
    }
}
