package com.galtaro.shopandshipmobile.ui.signup.registration

import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.ui.signup.SignUpPersonal
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

/**
 * Holds what was entered in the personal step, so an attached view can be brought up to date. The
 * fields start from the model handed to the step, which is null for a new user.
 */
class SignUpViewModel(signUpPersonal: SignUpPersonal?) {

    private var view: SignUpView? = null
    private var fieldsRestored = false
    private var countriesLoaded = false
    private var countriesError: Throwable? = null
    private var nextEnabled = false
    private var submitEnabled = false

    var defaultCountry: CountryItem? = null

    var country: CountryItem? = signUpPersonal?.title
        set(value) {
            field = value
            countriesLoaded = true
            nextButtonState.onNext(value?.isSNSAvailable == true)
            view?.setCountriesLoaded(true)
            view?.showDefaultCountry(value)
        }

    var firstName: String = signUpPersonal?.firstName.orEmpty()
    var lastName: String = signUpPersonal?.lastName.orEmpty()
    var email: String = signUpPersonal?.email.orEmpty()
    var mobile: String = signUpPersonal?.mobile.orEmpty()
    var password: String = signUpPersonal?.password.orEmpty()
    var passwordConfirm: String = signUpPersonal?.passwordConfirm.orEmpty()
    var agree: Boolean = signUpPersonal?.marketingOptIn ?: false
    var emailSubmit: String = signUpPersonal?.emailSubmit.orEmpty()

    /**
     * Emits whether the chosen country is served, which the form check needs before Next can be
     * enabled.
     */
    val nextButtonState: Subject<Boolean> = BehaviorSubject.create()

    val personal: SignUpPersonal
        get() = SignUpPersonal(country, firstName, lastName, email, mobile, password, passwordConfirm,
                agree, emailSubmit)

    /**
     * The entered texts are written back only on the first attach; later attaches find them in the
     * fields already.
     */
    fun attach(view: SignUpView) {
        this.view = view
        if (!fieldsRestored) {
            fieldsRestored = true
            view.showPasswordConfirmError(firstName)
            view.showLastNameEmpty(lastName)
            view.showFirstNameError(email)
            view.showLastNameError(mobile)
            view.showPasswordConfirmEmpty(password)
            view.showEmailFormatError(passwordConfirm)
            view.showEmailSubmitText(emailSubmit)
            view.setTermsChecked(agree)
        }
        view.setCountriesLoaded(countriesLoaded)
        if (countriesLoaded) {
            view.showDefaultCountry(country)
        }
        view.setAgreed(nextEnabled)
        view.setSubmitChecked(submitEnabled)
        countriesError?.let {
            view.showError(it)
            countriesError = null
        }
    }

    fun clear() {
        view = null
    }

    fun onCountriesError(error: Throwable) {
        countriesLoaded = true
        nextButtonState.onNext(false)
        // Kept for the next attach when no view is there to show it.
        countriesError = error
        view?.let {
            it.setCountriesLoaded(true)
            it.showError(error)
            countriesError = null
        }
    }

    fun changeNextButtonState(enabled: Boolean) {
        nextEnabled = enabled
        view?.setAgreed(enabled)
    }

    fun changeSubmitButtonState(enabled: Boolean) {
        submitEnabled = enabled
        view?.setSubmitChecked(enabled)
    }
}
