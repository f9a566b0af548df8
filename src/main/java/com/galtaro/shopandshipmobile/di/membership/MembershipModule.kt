/*
 * Builds a MembershipPresenter from the session holder, the account repository, a plans loader, a
 * payment-methods store and schedulers. The module keeps no state and forwards each dependency
 * unchanged.
 */
package com.galtaro.shopandshipmobile.di.membership

import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore
import com.galtaro.shopandshipmobile.plans.PlansLoader
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.membership.MembershipPresenter

class MembershipModule {

    fun provideMembershipPresenter(sessionHolder: SessionHolder, repository: AccountRepository,
                                   membershipPlansDataSource: PlansLoader,
                                   paymentOptionsDataSource: PaymentMethodsStore,
                                   rxSchedulers: AppSchedulers) : MembershipPresenter {

        // The arguments follow the constructor's order, not this method's. The two loaders come
        // before the repository, even though the repository arrives second here, and the
        // schedulers stay last.
        return MembershipPresenter(sessionHolder, membershipPlansDataSource,paymentOptionsDataSource, repository, rxSchedulers)
    }
}
