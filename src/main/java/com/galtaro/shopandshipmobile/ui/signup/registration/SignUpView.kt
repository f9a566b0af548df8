/*
 * Callbacks the registration presenter uses to update the screen: password hint and validity,
 * field errors, loading, progress, errors and opening terms. SignUpPresenter calls them only
 * through its nullable view reference.
 */
package com.galtaro.shopandshipmobile.ui.signup.registration

import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import mvp.BaseView

interface SignUpView : BaseView {

    fun showDefaultCountry(country: CountryItem?)

    fun showConfirmPasswordHint(shown: Boolean)

    fun showPasswordInvalid()

    fun showPasswordValid()

    fun clearPasswordMismatch()

    fun showPasswordMismatch()

    fun showPasswordConfirmEmpty(message: String)

    fun showPasswordConfirmError(message: String)

    fun showFirstNameError(message: String)

    fun showLastNameError(message: String)

    fun showEmailFormatError(message: String)

    fun showEmailSubmitText(text: String)

    fun showLastNameEmpty(message: String)

    fun setAgreed(agreed: Boolean)

    fun setCountriesLoaded(loaded: Boolean)

    /**
     * Receives the full password text and is called on every password change.
     */
    fun setPasswordVisible(password: String)

    fun showEmailError()

    fun hideEmailError()

    fun showMobileError()

    fun hideMobileError()

    fun showEmailSubmitError()

    fun hideEmailSubmitError()

    /**
     * Receives the RuntimeException from moveToNext when no country is set, and repository
     * failures from submitEmail.
     */
    fun showError(it: Throwable)

    fun showNextStepLoading()

    fun hideLoading()

    fun openTermsAndConditions()

    fun setSubmitChecked(checked: Boolean)

    fun setTermsChecked(checked: Boolean)

}
