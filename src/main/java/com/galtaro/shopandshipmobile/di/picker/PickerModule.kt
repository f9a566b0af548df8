/*
 * Chooses one of two presenter implementations for PickerActivity from an integer type fixed when
 * the module is constructed, returning it as the shared PickerPresenter type. The title and filter
 * values captured here feed only the branch that uses them.
 */
package com.galtaro.shopandshipmobile.di.picker

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.picker.CitySearchPresenter
import com.galtaro.shopandshipmobile.ui.picker.PickerFilter
import com.galtaro.shopandshipmobile.ui.picker.PickerPresenter
import com.galtaro.shopandshipmobile.ui.picker.SnsCountryPresenter
import com.galtaro.shopandshipmobile.ui.signup.SignUpListener
import dagger.Module
import dagger.Provides

/**
 * Dependency Injection module for {@link PickerPresenter}.
 */
@Module
class PickerModule(private val pickerType: Int,
                   private val pickerTitle: String?,
                   private val pickerData: PickerFilter?) {
    /**
     * Dagger must be able to resolve all four parameters regardless of branch; SignUpListener is
     * bound elsewhere, e.g. by SignUpCitiesDataModule.
     */
    @Provides
    fun providePresenter(repository: AccountRepository, rxSchedulers: AppSchedulers,
                         snsCountriesDataSource: ShipmentsSource,
                         citiesDataSource: SignUpListener): PickerPresenter {
        val presenter: PickerPresenter
        // pickerType 1 builds SnsCountryPresenter from pickerData, 2 builds CitySearchPresenter
        // from pickerTitle; any other value, e.g. 0, throws RuntimeException during injection.
        when (pickerType) {
            1 -> presenter = SnsCountryPresenter(pickerData, rxSchedulers, snsCountriesDataSource)
            2 -> presenter = CitySearchPresenter(pickerTitle, repository, rxSchedulers, citiesDataSource)
            else -> throw RuntimeException("Incorrect picker type.")
        }

        return presenter
    }
}
