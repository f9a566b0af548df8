/*
 * Builds AddressPresenter from a flow manager and two nullable values captured at construction,
 * plus a SignUpListener resolved from the graph.
 */
package com.galtaro.shopandshipmobile.di.signup

import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.ui.signup.SignUpAddress
import com.galtaro.shopandshipmobile.ui.signup.SignUpListener
import com.galtaro.shopandshipmobile.ui.signup.SignUpView
import com.galtaro.shopandshipmobile.ui.signup.address.AddressPresenter
import dagger.Module
import dagger.Provides

/**
 * Dependency Injection module for {@link AddressPresenter}.
 */
@Module
class SignUpCitiesModule(private val signUpFlowManager: SignUpView, private val cityPicker: SignUpAddress?,
                         private val cityRepository: CountryItem?) {

    /**
     * citiesDataSource must be bound upstream; cityPicker and cityRepository are forwarded even
     * when null, leaving that case to the presenter.
     */
    @Provides
    fun providePresenter(citiesDataSource: SignUpListener): AddressPresenter {
        return AddressPresenter(cityPicker, cityRepository, signUpFlowManager, citiesDataSource)
    }

}
