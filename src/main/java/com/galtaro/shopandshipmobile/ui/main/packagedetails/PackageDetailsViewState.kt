/*
 * Holds the state of one package's details screen while the view comes and goes: the latest
 * packages holder, the nickname and an existence flag. Each setter stores its value first and
 * pushes it only when a view is attached. This lets refresh, run on every attach, replay all of
 * it.
 */
package com.galtaro.shopandshipmobile.ui.main.packagedetails

import com.galtaro.shopandshipmobile.charges.PackagesHolder
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import mvp.ViewBoundPresenter
import mvp.state.PresenterState

class PackageDetailsViewState(
    private val packageId: Long,
    private var packageName: String?,
    private val defaultPackage: PackageItem?
) : ViewBoundPresenter<PackageDetailsView>() {

    private val packageExist = PresenterState<Boolean>("package_exist")
    var nickName = ""

    private var holder: PackagesHolder = PackagesHolder.InProgress

    /**
     * The holder is kept even with no view, so the next attach renders the newest one.
     */
    fun onHolderChanged(holder: PackagesHolder) {
        this.holder = holder
        view?.let { render(it) }
    }

    fun onError(error: Throwable) {
        packageExist.setError(error)
        view?.let { packageExist.notifyView(it) }
    }

    override fun onViewAttached() {
        refresh()
    }

    fun refresh() {
        view?.let { v ->
            render(v)
            v.showSnackbar(nickName)
            packageExist.notifyView(v)
        }
    }

    override fun onViewDetached() {
        // no-op
    }

    fun setExists(isExist: Boolean) {
        packageExist.setValue(isExist)
        view?.let { packageExist.notifyView(it) }
    }

    fun updateNickName(nickName: String) {
        // An empty nickname falls back to the package name, then to the id. With no name and id
        // 42, the title is "42".
        val packageNickName = if (nickName.isEmpty()) packageName ?: packageId.toString() else nickName
        view?.showTitle(packageNickName)
        // The title is shown on every call, but the snackbar appears only when the nickname
        // differs from the stored one.
        if (nickName != this.nickName) {
            this.nickName = nickName
            view?.showSnackbar(this.nickName)
        }
    }

    fun showPackage() {
        val h = holder
        // Does nothing until the holder is Loaded.
        if (h is PackagesHolder.Loaded) {
            val pkg = h.packages.find { it.packageId == packageId } ?: defaultPackage
            view?.showPackageDetails(pkg)
        }
    }

    private fun render(view: PackageDetailsView) {
        when (val h = holder) {
            is PackagesHolder.InProgress -> view.showProgress()
            is PackagesHolder.Loaded -> {
                view.hideProgress()
                // Falls back to defaultPackage when the id is not in the loaded list. pkg may
                // still be null and is passed to the view as is.
                val pkg = h.packages.find { it.packageId == packageId } ?: defaultPackage
                if (pkg != null) {
                    // The shipment number becomes packageName, which updateNickName then uses as
                    // its title fallback.
                    packageName = pkg.shipmentNumber
                }
                view.showPackageWithNickname(pkg, nickName)
            }
            is PackagesHolder.Failed -> {
                view.hideProgress()
                view.showError(h.error)
            }
        }
    }

    fun clearExists() {
        packageExist.clear()
        view?.let { packageExist.notifyView(it) }
    }
}
