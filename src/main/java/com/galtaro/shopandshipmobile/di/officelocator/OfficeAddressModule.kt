/*
 * Supplies SearchFragment's presenter from an OfficeSearchData handed in when the module is
 * constructed, so the caller must create the module explicitly.
 */
package com.galtaro.shopandshipmobile.di.officelocator

import com.galtaro.shopandshipmobile.ui.officelocator.OfficeSearchData
import com.galtaro.shopandshipmobile.ui.officelocator.presenter.OfficeLocatorPresenter
import dagger.Module
import dagger.Provides

@Module
class OfficeAddressModule(private val officesDataSource: OfficeSearchData) {

    /**
     * Unscoped, so each request builds a new presenter, and all of them wrap the one data source
     * held by this module.
     */
    @Provides
    fun provideAddressPresenter(): OfficeLocatorPresenter =
            OfficeLocatorPresenter(officesDataSource)
}
