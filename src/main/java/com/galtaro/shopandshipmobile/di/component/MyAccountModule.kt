/*
 * Assembles a MyAccountPresenter from nine collaborators, more than any other module here. They
 * are a session service, a session holder, a payment-methods store, a plans loader, a city loader,
 * a packages loader, the account repository, an addresses data source and schedulers. The module
 * holds no state and only forwards what it is given, so every dependency must be resolvable by the
 * caller.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.addresses.AddressesPresenter as AddressesDataSource
import com.galtaro.shopandshipmobile.charges.PackagesLoader
import com.galtaro.shopandshipmobile.cityload.CityLoader
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore
import com.galtaro.shopandshipmobile.plans.PlansLoader
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.session.SessionService
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.myaccount.MyAccountPresenter

class MyAccountModule {

    fun provideMyAccountPresenter(sessionManager: SessionService,
                                  paymentOptionsDataSource: PaymentMethodsStore,
                                  membershipPlansDataSource: PlansLoader,
                                  mailboxesDataSource: CityLoader,
                                  packagesDataSource: PackagesLoader,
                                  repository: AccountRepository,
                                  rxSchedulers: AppSchedulers,
                                  addressesDataSource: AddressesDataSource,
                                  sessionHolder: SessionHolder) : MyAccountPresenter {

        // The constructor order differs from this method's parameter order. addressesDataSource is
        // passed before rxSchedulers, the reverse of how they arrive here. Keep that mapping in
        // step whenever either signature changes, because positional arguments of mismatched types
        // would fail to compile, and arguments of matching types would be silently swapped.
        return MyAccountPresenter(sessionManager, paymentOptionsDataSource, membershipPlansDataSource, mailboxesDataSource, packagesDataSource, repository, addressesDataSource, rxSchedulers, sessionHolder)
    }
}
