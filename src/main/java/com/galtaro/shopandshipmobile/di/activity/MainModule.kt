/*
 * Assembles the main screen's presenter from eleven collaborators that the surrounding graph
 * provides; this module creates none of them itself.
 */
package com.galtaro.shopandshipmobile.di.activity

import com.galtaro.shopandshipmobile.addresses.AddressesPresenter
import com.galtaro.shopandshipmobile.charges.PackagesLoader
import com.galtaro.shopandshipmobile.cityload.CityLoader
import com.galtaro.shopandshipmobile.data.database.NicknameDataSource
import com.galtaro.shopandshipmobile.preferences.PreferencesManager
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore
import com.galtaro.shopandshipmobile.plans.PlansLoader
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.session.SessionService
import com.galtaro.shopandshipmobile.ui.main.MainPresenter
import com.galtaro.shopandshipmobile.ui.main.MainPresenterImpl
import dagger.Module
import dagger.Provides

@Module
class MainModule {

    /**
     * Declaring the return type as MainPresenter binds the interface rather than
     * MainPresenterImpl, so injection sites must ask for MainPresenter. Being unscoped, each
     * request builds a new presenter. The constructor takes its arguments by position in its own
     * order, which differs from this parameter list. When adding or moving a dependency, match the
     * constructor's order, not the order of the parameters here.
     */
    @Provides
    fun provideMainPresenter(
        repository: AccountRepository,
        sessionHolder: SessionHolder,
        sessionManager: SessionService,
        preferencesManager: PreferencesManager,
        paymentOptionsDataSource: PaymentMethodsStore,
        mailboxesDataSource: CityLoader,
        rxSchedulers: AppSchedulers,
        packagesDataSource: PackagesLoader,
        addressesDataSource: AddressesPresenter,
        databaseManager: NicknameDataSource,
        membershipPlansDataSource: PlansLoader
    ): MainPresenter = MainPresenterImpl(
        repository,
        preferencesManager,
        sessionManager,
        paymentOptionsDataSource,
        mailboxesDataSource,
        packagesDataSource,
        membershipPlansDataSource,
        addressesDataSource,
        sessionHolder,
        rxSchedulers,
        databaseManager
    )
}
