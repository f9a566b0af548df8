package com.galtaro.shopandshipmobile.ui.officelocator

/**
 * Components that provides office data
 */
interface OfficeDataSource {
    /**
     * SearchFragment.attachView throws unless its host implements this.
     */
    fun getSearchData(): OfficeSearchData
}
