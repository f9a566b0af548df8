/*
 * Provides PlanSelectionPresenter from five values captured at module construction, where plan
 * alone may be null, plus schedulers taken from the graph.
 */
package com.galtaro.shopandshipmobile.di.signup

import com.galtaro.shopandshipmobile.plans.PlansLoader
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.signup.PlanLoader
import com.galtaro.shopandshipmobile.ui.signup.SignUpPersonal
import com.galtaro.shopandshipmobile.ui.signup.SignUpSelectedPlanModel
import com.galtaro.shopandshipmobile.ui.signup.SignUpView
import com.galtaro.shopandshipmobile.ui.signup.plan.PlanSelectionPresenter
import dagger.Module
import dagger.Provides

/**
 * Dependency Injection module for {@link PlanSelectionPresenter}.
 */
@Module
class SignUpPlanModule(private val signUpFlowManager: SignUpView,
                       private val membershipDataSource: PlansLoader,
                       private val paymentOptionsDataSource: PlanLoader,
                       private val model: SignUpPersonal,
                       private val plan: SignUpSelectedPlanModel?) {

    /**
     * Schedulers go last to the presenter; membershipDataSource and paymentOptionsDataSource have
     * distinct types, so swapping them would fail to compile.
     */
    @Provides
    fun providePresenter(rxSchedulers: AppSchedulers): PlanSelectionPresenter {
        return PlanSelectionPresenter(signUpFlowManager, membershipDataSource, paymentOptionsDataSource,
                model, plan, rxSchedulers)
    }

}
