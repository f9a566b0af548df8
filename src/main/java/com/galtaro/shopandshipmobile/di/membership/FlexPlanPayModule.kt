/*
 * Captures a flex-plan flag, an optional PaymentMethodItem and a MembershipPlanResponse when
 * constructed. Later it combines them with the repository, schedulers and session holder supplied
 * per call to build a PaymentPresenter.
 */
package com.galtaro.shopandshipmobile.di.membership

import com.galtaro.shopandshipmobile.data.repository.network.model.MembershipPlanResponse
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.membership.pay.PaymentPresenter

/**
 * membership is nullable, while plan and isFlexPlan are required, so the module can be created
 * before any payment method is chosen.
 */
class FlexPlanPayModule(private val isFlexPlan: Boolean, private val membership: PaymentMethodItem?, private val plan: MembershipPlanResponse) {

    fun providePresenter(repository: AccountRepository, rxSchedulers: AppSchedulers, sessionHolder: SessionHolder) : PaymentPresenter {

        // The stored values go last, in a different order from their declaration: membership, then
        // plan, then isFlexPlan. A null membership is passed on as is.
        return PaymentPresenter(repository, rxSchedulers, sessionHolder, membership, plan, isFlexPlan)
    }
}
