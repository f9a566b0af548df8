/*
 * Drives the registration sign-up screen. At construction it loads shipment countries, narrows
 * them with CountryMapper, applies the first match as the default and starts plan and payment
 * loading when that country has SNS available. bindFormInputs wires text and checkbox streams into
 * the view model and into SignUpValidator streams, which toggle the next and submit buttons and
 * show field errors on the main thread. bindNavigationClicks routes next, terms and submit clicks.
 * Every subscription goes through addDisposable, and the view model receives the view in
 * attachView and is cleared in detachView.
 */
package com.galtaro.shopandshipmobile.ui.signup.registration

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.galtaro.shopandshipmobile.data.repository.network.model.SubmitEmailRequest
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.location.CurrentCountryProvider
import com.galtaro.shopandshipmobile.plans.PlansLoader
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource
import com.galtaro.shopandshipmobile.registration.validation.SignUpValidator
import com.galtaro.shopandshipmobile.registration.validation.SignUpValidator.EmptyResult
import com.galtaro.shopandshipmobile.registration.validation.SignUpValidator.InvalidResult
import com.galtaro.shopandshipmobile.registration.validation.SignUpValidator.MatchResult
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.signup.PlanLoader
import com.galtaro.shopandshipmobile.ui.signup.SignUpView as SignUpFlowManager
import com.galtaro.shopandshipmobile.ui.signup.SignUpPersonal
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import mvp.BasePresenter

class SignUpPresenter(
    private val context: Context,
    private val repository: AccountRepository,
    private val signUpFlowManager: SignUpFlowManager,
    private val membershipPlansDataSource: PlansLoader,
    private val paymentOptionsDataSource: PlanLoader,
    private val rxSchedulers: AppSchedulers,
    snsCountriesDataSource: ShipmentsSource,
    countryDetector: CurrentCountryProvider,
    signUpPersonal: SignUpPersonal?
) : BasePresenter<SignUpView>() {

    /**
     * Holds the form text, chosen country, agreement and button state that the streams below write
     * and that moveToNext and submitEmail read; it starts from signUpPersonal, which may be null.
     */
    private val viewModel = SignUpViewModel(signUpPersonal)
    /**
     * Supplies every validation stream used in bindFormInputs: the whole form, email validity,
     * email, phone, password and password match.
     */
    private val interactor = SignUpValidator()

    init {
        // The mapper prefers the country code already in signUpPersonal and otherwise falls back
        // to the country detected for the device.
        val mapper = CountryMapper(signUpPersonal, countryDetector)

        // Each emission from getShipments is filtered again and re-applies a country, replacing
        // whatever applyCountry set before, including the user's own pick.
        addDisposable(snsCountriesDataSource.getShipments()
            .flatMapSingle { mapper.filterCountries(it) }
            .subscribe({
                // Only the first match is used: a filtered result of [A, B] applies A. An empty
                // result clears both the default and the current country, so moveToNext will then
                // refuse to continue.
                if (it.isNotEmpty()) {
                    val country = it[0]
                    viewModel.defaultCountry = country
                    applyCountry(country)
                } else {
                    viewModel.defaultCountry = null
                    applyCountry(null)
                }
            }, {
                // A load error goes only to the view model; the current country is left as it was.
                viewModel.onCountriesError(it)
            }))
    }

    override fun attachView(view: SignUpView) {
        super.attachView(view)

        // The view model gets the view only after the base presenter has stored it.
        viewModel.attach(view)
    }

    override fun detachView() {
        // The view model is cleared while the base presenter still holds the view.
        viewModel.clear()

        super.detachView()
    }

    /**
     * The country is always recorded, null included. The loaders are called only for a non-null
     * country whose isSNSAvailable is true; otherwise they are not touched and keep whatever code
     * they last received.
     */
    fun applyCountry(country: CountryItem?) {
        viewModel.country = country
        if (country?.isSNSAvailable == true) {
            membershipPlansDataSource.setCountryCode(country.code)
            paymentOptionsDataSource.requestPlans(country.code, false)
        }
    }

    fun bindNavigationClicks(nextClicks: Observable<Any>, termsClicks: Observable<Any>, submitClicks: Observable<Any>) {
        // Each call adds fresh subscriptions, so binding twice would run each handler twice per
        // click.
        addDisposable(nextClicks.subscribe { moveToNext() })
        addDisposable(submitClicks.subscribe { submitEmail() })
        // With no view attached, terms clicks do nothing because the call goes through view?.
        addDisposable(termsClicks.subscribe { view?.openTermsAndConditions() })
    }

    fun bindFormInputs(checkedChanges: Observable<Boolean>,
                       firstName: Observable<TextViewTextChangeEvent>,
                       lastName: Observable<TextViewTextChangeEvent>,
                       email: Observable<TextViewTextChangeEvent>,
                       mobile: Observable<TextViewTextChangeEvent>,
                       password: Observable<TextViewTextChangeEvent>,
                       passwordConfirm: Observable<TextViewTextChangeEvent>,
                       emailSubmit: Observable<TextViewTextChangeEvent>) {
        // A BehaviorSubject replays the latest checkbox value to later subscribers, so
        // validateForm and the agree mirror below see the current state even though they subscribe
        // after checkedChanges.
        val checkedObserver = BehaviorSubject.create<Boolean>()
        val agreed = checkedObserver

        addDisposable(checkedChanges.subscribe(CheckedObserver(checkedObserver)))

        // validateForm also reads the view model's current next-button state, and its result is
        // written back through changeNextButtonState.
        addDisposable(interactor.validateForm(viewModel.nextButtonState, agreed, firstName, lastName, email, mobile, password, passwordConfirm)
                .subscribe { viewModel.changeNextButtonState(it) })

        // Only the separate submit-email field drives the submit button; the registration email
        // field does not.
        addDisposable(interactor.emailValidity(emailSubmit)
                .subscribe { viewModel.changeSubmitButtonState(it) })

        // The raw text of each field is mirrored into the view model so moveToNext and submitEmail
        // can read the latest values without asking the view.
        addDisposable(firstName.subscribe { viewModel.firstName = it.text().toString() })
        addDisposable(lastName.subscribe { viewModel.lastName = it.text().toString() })
        addDisposable(email.subscribe { viewModel.email = it.text().toString() })
        addDisposable(mobile.subscribe { viewModel.mobile = it.text().toString() })
        // Besides being stored, the password text is passed to the view on every change.
        addDisposable(password.subscribe { viewModel.password = it.text().toString(); view?.setPasswordVisible(viewModel.password) })
        addDisposable(passwordConfirm.subscribe { viewModel.passwordConfirm = it.text().toString() })
        addDisposable(agreed.subscribe { viewModel.agree = it })
        addDisposable(emailSubmit.subscribe { viewModel.emailSubmit = it.text().toString() })

        // Results are moved from computation to the main thread before the view is touched. Any
        // result other than EmptyResult or InvalidResult matches no branch and is ignored.
        addDisposable(interactor.emailErrors(email).compose(rxSchedulers.computationToMainObservable()).subscribe {
            when (it) {
                is EmptyResult -> view?.hideEmailError()
                is InvalidResult -> view?.showEmailError()
            }
        })

        // Same handling as above, applied to the submit-email field's own error display.
        addDisposable(interactor.emailErrors(emailSubmit).compose(rxSchedulers.computationToMainObservable()).subscribe {
            when (it) {
                is EmptyResult -> view?.hideEmailSubmitError()
                is InvalidResult -> view?.showEmailSubmitError()
            }
        })

        // Phone validation follows the same pattern, driven by the mobile field.
        addDisposable(interactor.phoneErrors(mobile).compose(rxSchedulers.computationToMainObservable()).subscribe {
            when (it) {
                is EmptyResult -> view?.hideMobileError()
                is InvalidResult -> view?.showMobileError()
            }
        })

        // For the password, EmptyResult marks the field valid instead of hiding an error.
        addDisposable(interactor.passwordErrors(password).compose(rxSchedulers.computationToMainObservable()).subscribe {
            when (it) {
                is EmptyResult -> view?.showPasswordValid()
                is InvalidResult -> view?.showPasswordInvalid()
            }
        })

        // This sets the confirm field's hint and mismatch error, separately from the validateForm
        // stream that feeds changeNextButtonState.
        addDisposable(interactor.passwordMatchErrors(password, passwordConfirm)
                .compose(rxSchedulers.computationToMainObservable()).subscribe {
                    // The confirm hint stays visible until the passwords match, and the mismatch
                    // error shows only for InvalidResult.
                    when (it) {
                        is EmptyResult -> {
                            view?.showConfirmPasswordHint(true)
                            view?.clearPasswordMismatch()
                        }
                        is InvalidResult -> {
                            view?.showConfirmPasswordHint(true)
                            view?.showPasswordMismatch()
                        }
                        is MatchResult -> {
                            view?.showConfirmPasswordHint(false)
                            view?.clearPasswordMismatch()
                        }
                    }
                })
    }

    /**
     * A country must be set before moving on; with none an error is shown to the view.
     */
    private fun moveToNext() {
        if (viewModel.country == null) {
            view?.showError(RuntimeException("Country code is null."))
            return
        }

        // Loading is shown before viewModel.personal is handed to the flow manager's showPersonal.
        view?.showNextStepLoading()
        signUpFlowManager.showPersonal(viewModel.personal)
    }

    private fun submitEmail() {
        val email = viewModel.emailSubmit
        // A missing country is sent as an empty code rather than blocking the submission.
        val countryCode = viewModel.country?.code ?: ""

        val device = Build.MANUFACTURER + " " + Build.MODEL
        // The service may be null. In that case, or when networkOperatorName is null, the carrier
        // stays "Unknown operator".
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        var carrier = "Unknown operator"

        if (telephonyManager != null) {
            carrier = telephonyManager.networkOperatorName ?: carrier
        }

        // The two nulls are sent as they are. Progress shows on subscribe and doFinally hides it
        // after success, error or disposal. Success hides loading, and a failure goes to
        // showError.
        addDisposable(repository.submitEmail(
                SubmitEmailRequest(
                        email,
                        countryCode,
                        null,
                        null,
                        device,
                        carrier))
                .compose(rxSchedulers.ioToMainCompletable())
                .doOnSubscribe { view?.showProgress() }
                .doFinally { view?.hideProgress() }
                .subscribe({ view?.hideLoading() }, { view?.showError(it) }))
    }
}
