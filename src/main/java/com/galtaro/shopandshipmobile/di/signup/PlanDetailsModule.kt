/*
 * Supplies the sign-up payment presenter from a flow manager, payment loader, personal model and
 * selected plan captured at construction, all non-null, plus repository and schedulers from the
 * graph.
 */
package com.galtaro.shopandshipmobile.di.signup

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.signup.PlanLoader
import com.galtaro.shopandshipmobile.ui.signup.SignUpPersonal
import com.galtaro.shopandshipmobile.ui.signup.SignUpSelectedPlanModel
import com.galtaro.shopandshipmobile.ui.signup.SignUpView
import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.SignUpPaymentPresenter
import dagger.Module
import dagger.Provides

/**
 * Dependency Injection module for {@link SignUpPaymentPresenter}.
 */
@Module
class PlanDetailsModule(private val signUpFlowManager: SignUpView, private val paymentOptionsDataSource: PlanLoader,
                        private val model: SignUpPersonal, private val modelPlan: SignUpSelectedPlanModel) {

    /**
     * Parameters arrive as schedulers then repository, but the presenter receives repository
     * before schedulers; both types are distinct, so a swap would not compile.
     */
    @Provides
    fun providePresenter(rxSchedulers: AppSchedulers, repository: AccountRepository): SignUpPaymentPresenter {
        return SignUpPaymentPresenter(signUpFlowManager, paymentOptionsDataSource, repository, rxSchedulers,
                model, modelPlan)
    }

}
