/*
 * Builds the registration-step SignUpPresenter by mixing four values captured at module
 * construction (flow manager, plans loader, payment loader, optional personal model) with five
 * resolved from the graph. The caller must construct this module explicitly because of those
 * captured values.
 */
package com.galtaro.shopandshipmobile.di.signup

import android.content.Context
import com.galtaro.shopandshipmobile.location.CurrentCountryProvider
import com.galtaro.shopandshipmobile.plans.PlansLoader
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.signup.PlanLoader
import com.galtaro.shopandshipmobile.ui.signup.SignUpPersonal
import com.galtaro.shopandshipmobile.ui.signup.SignUpView
import com.galtaro.shopandshipmobile.ui.signup.registration.SignUpPresenter
import dagger.Module
import dagger.Provides

/**
 * Dependency Injection module for {@link SignUpPresenter}.
 */
@Module
class PlanCompleteModule(private val signUpFlowManager: SignUpView, private val membershipPlansDataSource: PlansLoader,
                         private val paymentOptionsDataSource: PlanLoader, private val model: SignUpPersonal?) {

    /**
     * Context, AccountRepository, AppSchedulers, ShipmentsSource and CurrentCountryProvider come
     * from upstream; model may be null and is forwarded as is.
     */
    @Provides
    fun providePresenter(context: Context, repository: AccountRepository,
                         rxSchedulers: AppSchedulers, snsCountriesDataSource: ShipmentsSource,
                         countryDetector: CurrentCountryProvider): SignUpPresenter {
        // Constructor order interleaves captured and graph values: context, repository, flow
        // manager, both loaders, schedulers, countries source, country detector, then model last.
        return SignUpPresenter(context, repository, signUpFlowManager, membershipPlansDataSource, paymentOptionsDataSource,
                rxSchedulers, snsCountriesDataSource, countryDetector, model)
    }

}
