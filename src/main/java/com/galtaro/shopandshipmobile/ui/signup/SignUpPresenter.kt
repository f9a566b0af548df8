/*
 * Runs a four-step sign-up wizard (PERSONAL, PLAN, ADDRESS, PAYMENT): it keeps the data entered at
 * each step, sends it to AccountRepository, and then calls showNextStep, which advances
 * currentStep and redraws the view. Steps that change the account or address log in again with the
 * stored email and password before advancing. The final payment result is kept in payResponse and
 * paymentMethod, and refreshProfile shows it. A view may be absent while requests run, so
 * pendingAction and deferredAction hold view work that attachView replays once. The init block
 * prefills the models from the session user, if there is one.
 */
package com.galtaro.shopandshipmobile.ui.signup

import android.util.Log
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.data.repository.network.model.AddressResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.DiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.LinkAccountRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.NewPayPalRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.PlanPaymentResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.ProfileResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.SignUpAddressRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.SignUpNewCreditCardPaymentRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.SignUpPersonalRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.UpdateAccountRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.UpdateAddressRequest
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.tracking.model.CityItem
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.plans.PlansLoader
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.session.SessionService
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import io.reactivex.Observable
import mvp.BasePresenter

/**
 * Presenter for the sign-up screen. originalEmail seeds the personal model and is the old value
 * passed to changePassword; existingAccount is used to prefill the address model, but only when a
 * session user exists at construction.
 */
class SignUpPresenter(
    private val originalEmail: String?,
    private val existingAccount: AddressResponse?,
    private val repository: AccountRepository,
    private val rxSchedulers: AppSchedulers,
    private val sessionHolder: SessionHolder,
    private val sessionManager: SessionService,
    private val membershipPlansDataSource: PlansLoader
) : BasePresenter<SignUpScreen>(), SignUpView, SignUpController {

    private var userModel: SignUpPersonal? = null
    private var signUpModel: SignUpAddress? = null
    private var planDetails: SignUpSelectedPlanModel? = null
    private var payResponse: PlanPaymentResponse? = null
    private var paymentMethod: DiscountResponse? = null
    /**
     * One-shot view work that attachView replays and then clears. refreshProfile, updatePersonal
     * and showLoading each overwrite it, so only the last queued action survives.
     */
    private var pendingAction: Runnable? = null
    /**
     * Queued payment request that attachView replays after pendingAction. showPaymentResult always
     * replaces it, which drops any payment queued by showPaymentOptions.
     */
    private var deferredAction: Runnable? = null
    /**
     * Changed only by goToStep; showNextStep and goBack read it to choose the neighbouring step.
     */
    private var currentStep = SignUpStep.PERSONAL
    /**
     * Disposed in destroy and exposed through getDisposables; it is separate from the
     * subscriptions collected by addDisposable.
     */
    private val disposables: PlanLoader = RxPlanLoader(repository, rxSchedulers)

    /**
     * Runs at construction, before any view is attached, so the prefilled models are first shown
     * by a later goToStep.
     */
    init {
        val sessionUser = sessionHolder.user
        if (sessionUser != null) {
            loadSession(sessionUser)
        }
    }

    private fun loadSession(user: LoginResponse) {
        // originalEmail, or an empty string when it is null, fills two constructor arguments.
        // showPersonal later calls changePassword only when the entered password differs from
        // originalEmail.
        userModel = SignUpPersonal(
            CountryItem("", user.countryCode, true, false, false, false, false),
            user.firstName, user.lastName, user.email,
            user.mobilePhone, originalEmail ?: "", originalEmail ?: "", false, ""
        )

        val subscriptionPlanId = user.subscriptionPlanId
        if (subscriptionPlanId != null) {
            // The session only provides the plan id, so the remaining plan fields are zero or null
            // until showPlan replaces the whole model.
            planDetails = SignUpSelectedPlanModel(subscriptionPlanId.toLong(), 0.0f, null, 0L, null)
        }

        // zipCode and state go both into the CityItem and into their own arguments; a null is
        // turned into an empty string only in the separate arguments.
        if (existingAccount != null) {
            signUpModel = SignUpAddress(
                existingAccount.id,
                CityItem(
                    existingAccount.city,
                    existingAccount.country,
                    existingAccount.state,
                    existingAccount.zipCode
                ),
                existingAccount.zipCode.orEmpty(),
                existingAccount.state.orEmpty(),
                existingAccount.description.orEmpty()
            )
        }
    }

    /**
     * Maps the step to the indicator index 0 to 3. goToStep does not call this, so showNextStep
     * and goBack call it after changing the step.
     */
    private fun updateViewStep() {
        when (currentStep) {
            SignUpStep.PERSONAL -> view?.showStepIndicator(0)
            SignUpStep.PLAN -> view?.showStepIndicator(1)
            SignUpStep.ADDRESS -> view?.showStepIndicator(2)
            SignUpStep.PAYMENT -> view?.showStepIndicator(3)
            else -> {}
        }
    }

    /**
     * Releases the PlanLoader and the app's user component after the base presenter is torn down.
     */
    override fun destroy() {
        super.destroy()
        disposables.dispose()
        App.disposeUserComponent()
    }

    /**
     * Submits the data to the backend service.
     */
    fun submitSignUp(modelForSignUp: SignUpAddress) {
        // A zero id means the address does not exist yet
        if(modelForSignUp.areaId == 0L) {
            // The request is built from the stored userModel and signUpModel rather than from the
            // parameter; showAddress stores this same model before the chain reaches here. Both
            // fields must be non-null, otherwise the !! throws synchronously and never reaches the
            // error callback.
            addDisposable(repository.addAddress(
                SignUpAddressRequest.create(0f, 0f, this.userModel!!, this.signUpModel!!)
            ).flatMap { repository.logIn(userModel!!.email, userModel!!.password) }
                .compose(rxSchedulers.ioToMainSingle())
            .doOnSubscribe { view?.showProgress() }
            .doFinally { view?.hideProgress() }
            .subscribe({
                // When called from the address step, this moves ADDRESS to PAYMENT.
                showNextStep()
            }, {
                view?.showToast(it.localizedMessage)
            }))
        } else {
            // A non-zero areaId updates that address as the primary one, then logs in again
            // exactly as the add path does.
            addDisposable(repository.updateAddress(
                UpdateAddressRequest.createPrimaryAddress(0f, 0f, this.userModel!!, this.signUpModel!!)
            ).flatMap { repository.logIn(userModel!!.email, userModel!!.password) }
                .compose(rxSchedulers.ioToMainSingle())
                .doOnSubscribe { view?.showProgress() }
                .doFinally { view?.hideProgress() }
                .subscribe({
                    showNextStep()
                }, {
                    view?.showToast(it.localizedMessage)
                }))
        }
    }

    /**
     * Refreshes the session and shows the payment status, now or once a view is attached.
     */
    override fun refreshProfile() {
        // The success and error callbacks do the same thing, so the payment status is shown even
        // if the refresh fails, as long as a session user exists.
        addDisposable(repository.refreshSession()
            .compose(rxSchedulers.ioToMainSingle())
            .doOnSubscribe { view?.showProgress() }
            .doFinally { view?.hideProgress() }
            .subscribe({
                val user = sessionHolder.user
                if (user != null) {
                    if (view != null) {
                        view?.showPaymentStatus(payResponse, user.identificationDocumentRequired, paymentMethod)
                    } else {
                        // No view is attached, so the status is queued for attachView. payResponse
                        // and paymentMethod are read when the runnable runs, not when it is
                        // created.
                        pendingAction = Runnable {
                            view?.showPaymentStatus(payResponse, user.identificationDocumentRequired, paymentMethod)
                        }
                    }
                }
            }, {
                val user = sessionHolder.user
                if (user != null) {
                    if (view != null) {
                        view?.showPaymentStatus(payResponse, user.identificationDocumentRequired, paymentMethod)
                    } else {
                        pendingAction = Runnable {
                            view?.showPaymentStatus(payResponse, user.identificationDocumentRequired, paymentMethod)
                        }
                    }
                }
            })
        )
    }

    override fun exitSignUp() {
        // The screen is left whether logout succeeds or fails.
        addDisposable(sessionManager.logout()
            .doOnSubscribe { view?.showProgress() }
            .doFinally { view?.hideProgress() }
            .subscribe({
                view?.exitFromSignUp()
            }, {
                view?.exitFromSignUp()
            })
        )
    }

    fun getMembershipPlansDataSource(): PlansLoader {
        return membershipPlansDataSource
    }

    fun getDisposables(): PlanLoader {
        return disposables
    }

    /**
     * Returns true if there is an active session opened
     */
    fun isSessionActive(): Boolean {
        // True when the session holder has a user; this is the same test the init block and
        // showPersonal use.
        val user = sessionHolder.user
        return user != null
    }

    /**
     * Moves backwards to the previous signup step
     */
    override fun goBack() {
        // From PERSONAL there is no earlier step, so going back logs out and leaves sign-up; every
        // other step moves back by one.
        when(currentStep) {
            SignUpStep.PERSONAL -> exitSignUp()
            SignUpStep.PLAN -> {
              goToStep(SignUpStep.PERSONAL)
            }
            SignUpStep.ADDRESS -> {
                goToStep(SignUpStep.PLAN)
            }
            SignUpStep.PAYMENT -> {
                goToStep(SignUpStep.ADDRESS)
            }
            else -> {}
        }
        // Runs on every branch, including PERSONAL, where the indicator is redrawn at 0 while exit
        // is in progress.
        updateViewStep()
    }

    /**
     * Moves to a specific signup step.
     */
    override fun goToStep(step: SignUpStep) {
        currentStep = step
        // Passes all three stored models, any of which may still be null, for example the address
        // before showAddress has run.
        view?.showStepData(step, userModel, signUpModel, planDetails)
    }

    override fun attachView(view: SignUpScreen) {
        super.attachView(view)
        // Each action is run and then cleared, so a later attach does not repeat it. The
        // personal-step work in pendingAction runs before any queued payment.
        val pending = pendingAction
        if (pending != null) {
            pending.run()
            pendingAction = null
        }
        val deferred = deferredAction
        if (deferred != null) {
            deferred.run()
            deferredAction = null
        }
    }

    fun updatePersonal() {
        // Always queued, even when a view is attached, so the return to PERSONAL happens only on
        // the next attachView.
        pendingAction = Runnable {
            goToStep(SignUpStep.PERSONAL)
        }
    }

    fun updateAccount(profileResponse: ProfileResponse, modelForSignUp: SignUpAddress, branchId: Long, serviceType: String) {
        Log.e("branchId>>>VM<<<<", branchId.toString())
        Log.e("serviceType>>>VM<<<<", serviceType.toString())
        // Every profile field is unwrapped with !!, so a null in any of them throws before the
        // request is sent. On success the address is submitted, which continues the chain started
        // in showAddress.
        addDisposable(repository.updateAccount(
            UpdateAccountRequest(
                profileResponse.guid!!,
                profileResponse.email!!,
                profileResponse.mobilePhone!!,
                profileResponse.firstName!!,
                profileResponse.lastName!!,
                profileResponse.countryCode!!,
                profileResponse.confirmedAgreement!!,
                branchId, serviceType
            )
        ).compose(rxSchedulers.ioToMainCompletable())
            .doOnSubscribe {

            }
            .subscribe({
                // Continues getAccountProfile → updateAccount → submitSignUp → add or update
                // address → logIn → showNextStep.
                submitSignUp(modelForSignUp)
            }, { error ->
                view?.showToast(error.localizedMessage)
            })
        )
    }

    override fun showLoading(show: Boolean) {
        // Nothing changes immediately; the button state is applied on the next attachView and
        // replaces any queued payment status from refreshProfile.
        pendingAction = Runnable {
            view?.setButtonEnabled(show)
        }
    }

    override fun showPlan(planDetails: SignUpSelectedPlanModel) {
        // Stores the chosen plan so later goToStep calls show it, then moves PLAN to ADDRESS.
        this.planDetails = planDetails
        showNextStep()
    }

    override fun showAddress(modelForSignUp: SignUpAddress, branchId: Long, serviceType: String) {
        // Stored before the network calls because submitSignUp builds its request from this field.
        // A failure loading the profile only shows a toast and does not advance.
        this.signUpModel = modelForSignUp
        addDisposable(repository.getAccountProfile().compose(rxSchedulers.ioToMainSingle())
            .doOnSubscribe {

            }
            .subscribe({profile ->
                updateAccount(profile, modelForSignUp, branchId, serviceType)
            }, { error ->
                view?.showToast(error.localizedMessage)
            })
        )
    }

    /**
     * From PAYMENT there is no further step, so the payment status is shown through refreshProfile
     * and the indicator stays at 3.
     */
    override fun showNextStep() {
        when(currentStep) {
            SignUpStep.PERSONAL -> goToStep(SignUpStep.PLAN)
            SignUpStep.PLAN -> goToStep(SignUpStep.ADDRESS)
            SignUpStep.ADDRESS -> goToStep(SignUpStep.PAYMENT)
            SignUpStep.PAYMENT -> refreshProfile()
            else -> {}
        }
        updateViewStep()
        view?.scrollToTop()
    }

    override fun showPersonal(modelForSignUp: SignUpPersonal) {
        // Stored first so that goToStep and submitSignUp use the new values even if the requests
        // below fail.
        this.userModel = modelForSignUp
        val user = sessionHolder.user
        if(user != null) {
            // Sends only the changed email, password and account data, then logs in again
            addDisposable(Observable.just(modelForSignUp to user)
                .flatMap { if (it.first.email != it.second.email) {
                        // Each update is converted back into the same pair, so the chain always
                        // carries exactly one item and singleOrError succeeds. A failed update
                        // stops the chain and shows a toast, and any update already sent is not
                        // undone.
                        repository.updateEmail(it.first.email)
                            .doOnError { Log.d("USER_UPDATE", "Email updating failed.") }
                            .doOnComplete { Log.d("USER_UPDATE", "Email updated.") }
                            .toSingleDefault(it).toObservable()
                    } else  Observable.just(it)
                }.flatMap { it ->
                    if(originalEmail != null && it.first.password != originalEmail) {
                        // Skipped when originalEmail is null. Example: originalEmail "a" and an
                        // entered password "b" calls changePassword("a", "b").
                        repository.changePassword(originalEmail, it.first.password)
                            .doOnError { Log.d("USER_UPDATE", "Password updating failed.") }
                            .doOnComplete { Log.d("USER_UPDATE", "Password updated.") }
                            .toSingleDefault(it).toObservable()
                    } else  Observable.just(it)
                }.flatMap {
                    // Example: if only the last name changed, the email and password steps pass
                    // the pair through and only this update runs. A null title gives a null code,
                    // which differs from any non-null countryCode.
                    if(it.first.firstName != it.second.firstName || it.first.lastName != it.second.lastName || it.first.mobile != it.second.mobilePhone || it.first.title?.code != it.second.countryCode) {
                        // The session user's id is used as the account key; branchId and
                        // serviceType are sent as fixed values on this path.
                        repository.updateAccount(UpdateAccountRequest(it.second.userId, it.first.email, it.first.mobile, it.first.firstName, it.first.lastName, it.first.title?.code ?: "", branchId = 0L, serviceType = ""))
                            .doOnError { Log.d("USER_UPDATE", "Account updating failed.") }
                            .doOnComplete { Log.d("USER_UPDATE", "Account updated.") }
                            .toSingleDefault(it).toObservable()
                    } else  Observable.just(it)
                }.singleOrError()
                 .flatMap { repository.logIn(it.first.email, it.first.password) }
                 .compose(rxSchedulers.ioToMainSingle())
                 .doOnSubscribe { view?.showProgress() }
                 .doFinally { view?.hideProgress() }
                 .subscribe({
                     // Logging in again with the possibly new email and password refreshes the
                     // session before the step advances from PERSONAL to PLAN.
                     this.showNextStep()
                 }, { error ->
                     view?.showToast(error.localizedMessage)
                 })
            )
        } else {
            // Without a session, the account is created first and then logged in, so the later
            // steps have a session to work with.
            addDisposable(repository.createUser(SignUpPersonalRequest.create(modelForSignUp))
                .flatMap { repository.logIn(modelForSignUp.email, modelForSignUp.password) }
                .compose(rxSchedulers.ioToMainSingle())
                .doOnSubscribe { view?.showProgress() }
                .doFinally { view?.hideProgress() }
                .subscribe({
                    this.showNextStep()
                }, {
                    view?.showToast(it.localizedMessage)
                })
            )
        }
    }

    override fun showPaymentOptions(
            orderId: Long, bank: String?, is3DS: Boolean, saveMethod: Boolean, autoRenew: Boolean,
            request: NewPayPalRequest?, planDetails: DiscountResponse?, loading: Boolean
    ) {
        // Stored at once, even if the payment is deferred, so refreshProfile can show it alongside
        // payResponse.
        this.paymentMethod = planDetails
        val runnable = Runnable {
            addDisposable(
                repository.paySubscriptionPayPal(orderId, bank, is3DS, saveMethod, autoRenew, request)
                    .compose(rxSchedulers.ioToMainSingle())
                    .doOnSubscribe { view?.showProgress() }
                    .doFinally { view?.hideProgress() }
                    .subscribe({
                        // The stored result reaches the view through showNextStep, which on the
                        // PAYMENT step calls refreshProfile and then showPaymentStatus.
                        payResponse = it
                        showNextStep()
                    }, {
                        view?.showToast(it.localizedMessage)
                    }))
        }
        // When loading is true, or a view is attached, the payment starts now. Otherwise it waits
        // for the next attachView, replacing any payment already queued.
        if (loading || view != null) {
            runnable.run()
        } else {
            deferredAction = runnable
        }
    }

    override fun showPaymentResult(
            orderId: Long, bank: String?, is3DS: Boolean, saveMethod: Boolean, autoRenew: Boolean,
            request: NewPayPalRequest?, linkAccountRequest: LinkAccountRequest, planDetails: DiscountResponse?
    ) {
        paymentMethod = planDetails
        // This payment waits for the next attachView when no view is attached. The PayPal link
        // must succeed before paySubscription runs, and a link failure skips the payment and only
        // shows a toast.
        deferredAction = Runnable {
            // showProgress and hideProgress act only on a view that is attached when they run.
            addDisposable(
                repository.linkPayPalAccount(
                    linkAccountRequest
                )
                    .flatMap {
                        repository.paySubscriptionPayPal(
                            orderId,
                            bank,
                            is3DS,
                            saveMethod,
                            autoRenew,
                            request
                        )
                    }
                    .compose(rxSchedulers.ioToMainSingle())
                    .doOnSubscribe { view?.showProgress() }
                    .doFinally { view?.hideProgress() }
                    .subscribe({
                        payResponse = it
                        showNextStep()
                    }, {
                        view?.showToast(it.localizedMessage)
                    }))
        }
        // Runs at once when a view is attached and clears the field so attachView does not run it
        // a second time.
        if (view != null) { deferredAction?.run(); deferredAction = null }
    }

    override fun showOrderResult(signUpCreditCardPaymentRequest: SignUpNewCreditCardPaymentRequest, planDetails: DiscountResponse?) {
        paymentMethod = planDetails
        // Unlike the PayPal paths, this payment is never deferred; it starts even with no view
        // attached, and the view calls are then skipped.
        this.addDisposable(repository.paySubscriptionNewCard(
            signUpCreditCardPaymentRequest
        ).compose(rxSchedulers.ioToMainSingle())
            .doOnSubscribe { view?.showProgress() }
            .doFinally { view?.hideProgress() }
            .subscribe({
                // The same completion path as the PayPal payments: store the result, then show the
                // payment status through showNextStep.
                payResponse = it
                showNextStep()
            }, {
                view?.showToast(it.localizedMessage)
            }))
    }
}
