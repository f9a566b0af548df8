package com.galtaro.shopandshipmobile.ui.membership

import com.galtaro.shopandshipmobile.data.repository.network.model.UserSubscriptionsResponse
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.domain.membership.MembershipDataSource
import com.galtaro.shopandshipmobile.domain.membership.PlansHolder
import com.galtaro.shopandshipmobile.domain.payment.CreditCardsHolder
import com.galtaro.shopandshipmobile.domain.payment.PaymentOptionsDataSource
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import mvp.BasePresenter

/**
 * Loads plans together with the user's subscriptions and tracks the auto-renew switch against
 * saved payment methods. Construction throws when the session has no user, user id or subscription
 * plan id.
 */
class MembershipPresenter(
    private val sessionHolder: SessionHolder,
    private val membershipDataSource: MembershipDataSource,
    private val paymentOptionsDataSource: PaymentOptionsDataSource,
    private val repository: AccountRepository,
    private val rxSchedulers: AppSchedulers) : BasePresenter<MembershipView>() {

    private val userCode: String
    private var customerId: Long
    private var controller: Membership2Controller
    private var autoRenewDisposable: Disposable? = null
    private var refreshPending = false

    init {
        val user = sessionHolder.getUser() ?: throw RuntimeException("Incorrect user.")
        userCode = user.userId ?: throw RuntimeException("Incorrect user.")
        customerId = sessionHolder.getUser()?.subscriptionPlanId ?: throw RuntimeException("Incorrect user.")

        controller = Membership2Controller(customerId)

        // Every emission, progress included, shows loading, and progress is then dropped. An error
        // from a MembershipError ends this stream, so later plan emissions are not handled.
        membershipDataSource.observePlans()
            .doOnNext { controller.showLoading() }
            .filter { it !is PlansHolder.MembershipProgress }
            .flatMapSingle { plansHolder ->
                when (plansHolder) {
                    is PlansHolder.MembershipResult -> {
                        // Deferred so subscriptions are fetched afresh for each plans result
                        // rather than once when the stream is built.
                        Single.defer {
                            repository.getUserSubscriptions(userCode)
                                .compose(rxSchedulers.ioToMainSingle())
                                .map {
                                    MembershipPlanResult(plansHolder.plans, it)
                                }
                        }
                    }
                    is PlansHolder.MembershipError -> Single.error<MembershipPlanResult>(plansHolder.e)
                    // Any other state yields an empty result
                    else -> Single.just(MembershipPlanResult(arrayOf(), UserSubscriptionsResponse(arrayOf())))
                }
            }
            .compose(rxSchedulers.ioToMainObservable())
            .subscribe(
                {
                    controller.finishLoading()
                    controller.applyResult(it)
                },
                {
                    controller.finishLoading()
                    controller.onFatalError(it)
                }
            )

        // Falls back to "JO" when the user has no country code.
        val countryCode = sessionHolder.getUser()?.countryCode ?: "JO"
        membershipDataSource.setCountryCode(countryCode)

        // Only the first options emission is used, and a source that completes without one ends in
        // setPendingError. notifyContentReady runs at subscribe time, before any result arrives.
        val paymentOptionsDisposable = repository.getAccountOptions().toObservable()
            .firstOrError()
            .map {
                it.autoRenewEnabled
            }
            .compose(rxSchedulers.ioToMainSingle())
            .doOnSubscribe { controller.notifyContentReady() }
            .subscribe(
                { controller.setProcessing(it) },
                { controller.setPendingError(it) }
            )
        addDisposable(paymentOptionsDisposable)
    }

    override fun destroy() {
        // This subscription is held outside addDisposable, so it has to be disposed here.
        autoRenewDisposable?.dispose()
        super.destroy()
    }

    override fun attachView(view: MembershipView) {
        super.attachView(view)
        controller.attachView(view)
    }

    override fun detachView() {
        // The controller lets go of the view before the base class drops it.
        controller.detachView()
        super.detachView()
    }

    private fun cancelFlex() {
        view?.dismissFlexDialog()
    }

    private fun refreshPaymentOptionsIfPending() {
        if (refreshPending) {
            paymentOptionsDataSource.reload()
            // Cleared after one reload, so later switch changes don't reload again until the flag
            // is set again.
            refreshPending = false
        }
    }

    fun reloadMemberships() {
        addDisposable(
            repository.disableAutoRenew()
                .compose(rxSchedulers.ioToMainCompletable())
                .doOnSubscribe { controller.retryLoad() }
                .subscribe(
                    { controller.refreshPlanState() },
                    { controller.showErrorMessage(it) }
                )
        )
    }

    fun disposeAutoRenew() {
        autoRenewDisposable?.dispose()
        autoRenewDisposable = null
    }

    fun loadSubscriptions() {
        addDisposable(
            repository.enableAutoRenew()
                .compose(rxSchedulers.ioToMainCompletable())
                .doOnSubscribe { controller.refreshLoad() }
                .subscribe(
                    { controller.beginRefresh() },
                    { controller.onLoadFailed(it) }
                )
        )
    }

    fun reloadSubscriptionState() {
        // Throws when the session user or its plan id is missing. Selection and result are cleared
        // before loadPlans, so the previous plan is not shown against the new id.
        val planId = sessionHolder.getUser()?.subscriptionPlanId ?: throw RuntimeException("Incorrect user.")
        customerId = planId
        controller.setItemId(customerId)
        controller.setSelectedItem(null)
        controller.setResult(null)
        membershipDataSource.loadPlans()

        // Each call adds another options subscription to the presenter's disposables.
        val paymentOptionsDisposable = repository.getAccountOptions().toObservable()
            .firstOrError()
            .map {
                it.autoRenewEnabled
            }
            .compose(rxSchedulers.ioToMainSingle())
            .doOnSubscribe { controller.notifyContentReady() }
            .subscribe(
                { controller.setProcessing(it) },
                { controller.setPendingError(it) }
            )
        addDisposable(paymentOptionsDisposable)
    }

    fun onPlanSelected(planId: Long) {
        controller.selectItemById(planId)
    }

    fun setRefreshPending(pending: Boolean) {
        refreshPending = pending
    }

    fun bindViewEvents(
        getFlexClicks: Observable<Any>,
        plansInfoClicks: Observable<Any>,
        cancelClicks: Observable<Any>
    ) {
        addDisposable(getFlexClicks.subscribe {
            val plan = controller.getSelectedItem()
            if (plan != null) {
                view?.showFlexDialog(plan, controller.getSectionId())
            }
        })

        addDisposable(plansInfoClicks.subscribe {
            view?.navigateToPlansInfo()
        })

        addDisposable(cancelClicks.subscribe {
            cancelFlex()
        })
    }

    fun bindAutoRenew(autoRenewChecked: Observable<Boolean>) {
        // Binds only once. Later calls are ignored until disposeAutoRenew clears the field.
        if (autoRenewDisposable == null) {
            autoRenewDisposable = autoRenewChecked
                .doOnNext { refreshPaymentOptionsIfPending() }
                .flatMap {
                    if (!it) {
                        // When switched off, payment methods are not queried. The state reports
                        // not loaded, hasCreditCards true and no error.
                        Observable.just(AutoRenewState(false, true, null))
                    } else {
                        // Wait for the first settled payment methods state
                        paymentOptionsDataSource.observePaymentMethods()
                            .doOnNext {
                                // Every progress state calls reloadAfterError before it is
                                // filtered out.
                                if (it is CreditCardsHolder.PaymentOptionsProgress) {
                                    controller.reloadAfterError()
                                }
                            }
                            .filter { it !is CreditCardsHolder.PaymentOptionsProgress }
                            .firstOrError()
                            .toObservable()
                            .doOnNext { controller.resetState() }
                            .flatMap {
                                // True only for a non-empty result. An error state yields false
                                // and carries its throwable.
                                val hasCreditCards = it is CreditCardsHolder.PaymentOptionsResult && it.paymentOptions.isNotEmpty()
                                val paymentOptionsError = (it as? CreditCardsHolder.PaymentOptionsError)?.e
                                Observable.just(AutoRenewState(true, hasCreditCards, paymentOptionsError))
                            }
                    }
                }
                .subscribe { controller.dispatchResult(it) }
        }
    }

    fun applyAutoRenew(enabled: Boolean) {
        controller.pushViewState(enabled)
    }

    class AutoRenewState(val loaded: Boolean,
                         val hasCreditCards: Boolean,
                         val error: Throwable?)
}
