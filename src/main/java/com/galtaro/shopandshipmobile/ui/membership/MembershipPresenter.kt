/*
 * Runs the membership screen by feeding plan, subscription and auto-renew data into a
 * MembershipViewState, which the attached view reads from. On construction it subscribes to the
 * loader's plan states, fetches the user's subscriptions for each successful load, and reads the
 * auto-renew flag from the account options once. The view state is the shared state for every
 * stream here, and it is attached and detached together with the view. Public methods switch
 * auto-renew on or off through the repository, reload plans and options after the session's plan
 * id changes, and bind click and switch streams from the view.
 */
package com.galtaro.shopandshipmobile.ui.membership

import com.galtaro.shopandshipmobile.data.repository.network.model.UserSubscriptionsResponse
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsState
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore
import com.galtaro.shopandshipmobile.plans.PlansLoader
import com.galtaro.shopandshipmobile.plans.PlansState
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import mvp.BasePresenter

class MembershipPresenter(
    private val sessionHolder: SessionHolder,
    private val membershipDataSource: PlansLoader,
    private val paymentOptionsDataSource: PaymentMethodsStore,
    private val repository: AccountRepository,
    private val rxSchedulers: AppSchedulers) : BasePresenter<MembershipView>() {

    private val userCode: String
    private var customerId: Long
    private var controller: MembershipViewState
    private var autoRenewDisposable: Disposable? = null
    private var refreshPending = false

    init {
        // Construction throws if the session has no user, no user id or no subscription plan id.
        val user = sessionHolder.user ?: throw RuntimeException("Incorrect user.")
        userCode = user.userId ?: throw RuntimeException("Incorrect user.")
        customerId = sessionHolder.user?.subscriptionPlanId ?: throw RuntimeException("Incorrect user.")

        controller = MembershipViewState(customerId)

        // Every emission, progress included, shows loading, and progress is then dropped. An error
        // state is reported without ending this stream, so later plan emissions are still handled.
        val plansDisposable = membershipDataSource.observePlans()
            .doOnNext { controller.showLoading() }
            .filter { it !is PlansState.InProgress }
            .flatMapMaybe { plansHolder ->
                when (plansHolder) {
                    is PlansState.Success -> {
                        // The subscriptions request is built only when flatMapMaybe subscribes, so
                        // each successful plan state gets its own request.
                        Single.defer {
                            repository.getUserSubscriptions(userCode)
                                .compose(rxSchedulers.ioToMainSingle())
                                .map {
                                    // Each plan set is paired with the subscriptions fetched for
                                    // it.
                                    MembershipPlanResult(plansHolder.plans, it)
                                }
                        }.toMaybe()
                    }
                    is PlansState.Error -> Completable.complete()
                        .compose(rxSchedulers.ioToMainCompletable())
                        .doOnComplete {
                            controller.finishLoading()
                            controller.fallbackToEmptyError(plansHolder.error)
                        }
                        .toMaybe<MembershipPlanResult>()
                    // Any other state yields an empty result
                    else -> Maybe.just(MembershipPlanResult(arrayOf(), UserSubscriptionsResponse(arrayOf())))
                }
            }
            .compose(rxSchedulers.ioToMainObservable())
            .subscribe(
                {
                    // This handler runs only for successful plan states and for states outside the
                    // two matched cases.
                    controller.finishLoading()
                    controller.applyResult(it)
                },
                {
                    // An error from the subscriptions request reaches here and ends the plans
                    // subscription, so no later plan states are handled.
                    controller.finishLoading()
                    controller.fallbackToEmptyError(it)
                }
            )
        addDisposable(plansDisposable)

        // When the user has no country code, the fixed default code is used. The plans stream is
        // already subscribed at this point, so any state the loader emits afterwards reaches it.
        val countryCode = sessionHolder.user?.countryCode ?: "JO"
        membershipDataSource.setCountryCode(countryCode)

        // Only the first emission is used. If the options source emits nothing, firstOrError fails
        // with NoSuchElementException, which goes to setPendingError.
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
        // The auto-renew subscription is not registered through addDisposable, so it has to be
        // disposed here separately.
        autoRenewDisposable?.dispose()
        super.destroy()
    }

    override fun attachView(view: MembershipView) {
        super.attachView(view)
        // The view state is attached after the base presenter and detached before it.
        controller.attachView(view)
    }

    override fun detachView() {
        controller.detachView()
        super.detachView()
    }

    private fun cancelFlex() {
        view?.dismissFlexDialog()
    }

    private fun refreshPaymentOptionsIfPending() {
        // The payment methods are reloaded at most once for each time the flag is set.
        if (refreshPending) {
            paymentOptionsDataSource.reload()
            refreshPending = false
        }
    }

    /**
     * Calls disableAutoRenew. Progress is shown on subscribe and hidden on completion, and a
     * failure goes to handleError.
     */
    fun reloadMemberships() {
        addDisposable(
            repository.disableAutoRenew()
                .compose(rxSchedulers.ioToMainCompletable())
                .doOnSubscribe { controller.showProgress() }
                .subscribe(
                    { controller.hideProgress() },
                    { controller.handleError(it) }
                )
        )
    }

    fun disposeAutoRenew() {
        // Clearing the field allows bindAutoRenew to subscribe again.
        autoRenewDisposable?.dispose()
        autoRenewDisposable = null
    }

    /**
     * Calls enableAutoRenew. The empty state is shown on subscribe and the subscription on
     * completion.
     */
    fun loadSubscriptions() {
        addDisposable(
            repository.enableAutoRenew()
                .compose(rxSchedulers.ioToMainCompletable())
                .doOnSubscribe { controller.showEmptyState() }
                .subscribe(
                    { controller.showSubscription() },
                    { controller.handleProcessingError(it) }
                )
        )
    }

    fun reloadSubscriptionState() {
        // The plan id is read again from the session. The previous selection and result are
        // cleared before loadPlans, so the stream set up in init fills them from fresh states.
        val planId = sessionHolder.user?.subscriptionPlanId ?: throw RuntimeException("Incorrect user.")
        customerId = planId
        controller.itemId = customerId
        controller.selectedItem = null
        controller.result = null
        membershipDataSource.loadPlans()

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
        // The flag is consumed on the next auto-renew switch emission.
        refreshPending = pending
    }

    fun bindViewEvents(
        getFlexClicks: Observable<Any>,
        plansInfoClicks: Observable<Any>,
        cancelClicks: Observable<Any>
    ) {
        addDisposable(getFlexClicks.subscribe {
            val plan = controller.selectedItem
            // Flex clicks are ignored while no plan is selected.
            if (plan != null) {
                view?.showFlexDialog(plan, controller.sectionId)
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
        // The null check stops a second subscription from being added while one is active.
        if (autoRenewDisposable == null) {
            autoRenewDisposable = autoRenewChecked
                .doOnNext { refreshPaymentOptionsIfPending() }
                .switchMap {
                    if (!it) {
                        // When the switch is off, no payment methods are needed, and the state
                        // reports loaded as false and card presence as true.
                        Observable.just(AutoRenewState(false, true, null))
                    } else {
                        // Wait for the first settled payment methods state
                        paymentOptionsDataSource.observePaymentMethods()
                            .doOnNext {
                                // Every progress state shows progress before it is filtered
                                // out.
                                if (it is PaymentMethodsState.InProgress) {
                                    controller.showProgress()
                                }
                            }
                            .filter { it !is PaymentMethodsState.InProgress }
                            .firstOrError()
                            .toObservable()
                            .doOnNext { controller.refreshPlanState() }
                            .flatMap {
                                // For example, Loaded with two items gives (true, true, null),
                                // Loaded with none gives (true, false, null), and Failed with e
                                // gives (true, false, e).
                                val hasCreditCards = it is PaymentMethodsState.Loaded && it.methodItems.isNotEmpty()
                                val paymentOptionsError = (it as? PaymentMethodsState.Failed)?.error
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

    /**
     * Carries the auto-renew switch result to the view: whether it was computed from payment
     * methods, whether any exist, and a payment-methods error if one occurred.
     */
    class AutoRenewState(val loaded: Boolean,
                         val hasCreditCards: Boolean,
                         val error: Throwable?)
}
