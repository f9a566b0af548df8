/*
 * Load state of the package list: in progress, loaded with the packages, or failed with the error.
 */
package com.galtaro.shopandshipmobile.charges

import com.galtaro.shopandshipmobile.tracking.model.PackageItem

sealed class PackagesHolder {
    object InProgress : PackagesHolder()

    class Loaded(val packages: Array<PackageItem>) : PackagesHolder() {
        /**
         * Computed on first access; keeps packages that are both unpaid and payable.
         */
        val unpaidPackages: Array<PackageItem> by lazy {
            packages.filter { it.isUnpaid && it.isPayable }.toTypedArray()
        }
    }

    class Failed(val error: Throwable) : PackagesHolder()
}
