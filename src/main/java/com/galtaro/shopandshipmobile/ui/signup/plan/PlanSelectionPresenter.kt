/*
 * Connects the plans stream from PlansLoader to SelectedPlanState, which forwards results to the
 * attached view. The stream is subscribed once in init, so it runs independently of attach and
 * detach. The presenter keeps the chosen id through planState. On Next it builds a
 * SignUpSelectedPlanModel and hands it to signUpFlowManager. Retry shows loading and asks both
 * loaders for plans again.
 */
package com.galtaro.shopandshipmobile.ui.signup.plan

import com.galtaro.shopandshipmobile.plans.PlansLoader
import com.galtaro.shopandshipmobile.plans.PlansState
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.signup.PlanLoader
import com.galtaro.shopandshipmobile.ui.signup.SignUpPersonal
import com.galtaro.shopandshipmobile.ui.signup.SignUpSelectedPlanModel
import com.galtaro.shopandshipmobile.ui.signup.SignUpView
import io.reactivex.Observable
import mvp.BasePresenter

class PlanSelectionPresenter constructor(private val signUpFlowManager: SignUpView,
                                         private val membershipDataSource: PlansLoader,
                                         private val paymentOptionsDataSource: PlanLoader,
                                         private val model: SignUpPersonal,
                                         selectedPlan: SignUpSelectedPlanModel?,
                                         rxSchedulers: AppSchedulers
) : BasePresenter<PlanSelectionView>() {

    /**
     * Starts from the previously chosen plan's id, or 0 when there is none.
     */
    private val planState = SelectedPlanState(selectedPlan?.planId ?: 0L)

    /**
     * Error states and stream errors both go to onPlansFailed. Success delivers the plans, and any
     * other PlansState is ignored.
     */
    init {
        membershipDataSource
                .observePlans()
                .compose(rxSchedulers.ioToMainObservable())
                .subscribe({
                               if (it is PlansState.Error) {
                                   planState.onPlansFailed(it.error)
                               } else {
                                   if (it is PlansState.Success) {
                                       planState.onPlansLoaded(it.plans)
                                   }
                               }
                           }, {
                               planState.onPlansFailed(it)
                           })
    }

    /**
     * planState is attached alongside the base presenter so its view callbacks reach the same
     * view.
     */
    override fun attachView(view: PlanSelectionView) {
        super.attachView(view)
        planState.attachView(view)
    }

    override fun detachView() {
        super.detachView()
        planState.detachView()
    }

    fun setSelectedPlan(planId: Long) {
        planState.selectPlanId(planId)
        // Echoes the id back so the view can update the Next button.
        view?.onSelectedPlanChanged(planId)
    }

    fun bindClicks(nextClicks: Observable<Any>,
                   plansInfoClicks: Observable<Any>,
                   retryClicks: Observable<Any>
    ) {
        addDisposable(nextClicks.subscribe { moveToNext() })
        addDisposable(plansInfoClicks.subscribe { view?.navigateToPlansInfo() })
        addDisposable(retryClicks.subscribe { reloadPlans() })
    }

    /**
     * Does nothing when the stored id matches no loaded plan, for example after a failure has
     * emptied the plan list.
     */
    private fun moveToNext() {
        planState.buildSelectedPlan()?.let {
            signUpFlowManager.showPlan(it)
        }
    }

    /**
     * If the personal model has no title code, only the loading state is shown and no request is
     * made. Outcomes arrive solely through the observePlans subscription made in init.
     */
    private fun reloadPlans() {
        planState.showLoadingState()
        model.title?.code?.let {
            membershipDataSource.setCountryCode(it)
            paymentOptionsDataSource.requestPlans(it, false)
        }
    }

}
