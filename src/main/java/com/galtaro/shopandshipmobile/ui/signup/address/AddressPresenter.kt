/*
 * Runs the address step of sign-up. It forwards taps to AddressView, stores the chosen branch,
 * service type, option, postal code and state in a SignUpFormMembers holder, and on each next
 * click hands the holder's address, branch id and service type to SignUpView. Call attachView
 * first: it attaches the view to the holder and, when a CountryItem was given, sets loading from
 * its postal-code rule and sends its code to the SignUpListener. bindFields and bindNextClicks
 * register Rx subscriptions through addDisposable, and detachView clears the holder before the
 * base class detaches.
 */
package com.galtaro.shopandshipmobile.ui.signup.address

import android.util.Log
import android.view.KeyEvent
import com.galtaro.shopandshipmobile.tracking.model.CityItem
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.registration.validation.FormValidator
import com.galtaro.shopandshipmobile.ui.signup.SignUpAddress
import com.galtaro.shopandshipmobile.ui.signup.SignUpListener
import com.galtaro.shopandshipmobile.ui.signup.SignUpView
import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Observable
import mvp.BasePresenter

class AddressPresenter(
        signUpAddress: SignUpAddress?,
        private val city: CountryItem?,
        private val signUpFlowManager: SignUpView, private val citiesDataSource: SignUpListener
) : BasePresenter<AddressView>() {

    /**
     * Built from the optional SignUpAddress passed in, and holds every form value that moveToNext
     * and the field subscriptions read or write.
     */
    private val viewModel = SignUpFormMembers(signUpAddress)
    private val interactor = FormValidator()

    private fun applyCity(country: CountryItem) {

        citiesDataSource.showMessage(country.code)
    }

    private fun moveToNext() {
        signUpFlowManager.showAddress(viewModel.signUpAddress, viewModel.branchId, viewModel.serviceType)
    }

    fun onCityClicked() {
        // Does nothing when no CountryItem was given, and the same holds for onBranchClicked and
        // onEditClicked.
        city?.let { view?.showCity(it) }
    }

    fun onBranchClicked() {
        city?.let { view?.showBranch(it) }
    }

    fun onRetryClicked() {
        view?.clearErrors()
    }

    fun onEditClicked() {
        city?.let { view?.showCityDetails(it) }
    }

    fun saveSelection(branchId: Long, serviceType: String) {
        viewModel.branchId = branchId
        viewModel.serviceType = serviceType
        Log.e("viewModel.branchId", viewModel.branchId.toString() + "")
        Log.e("viewModel.serviceType", viewModel.serviceType.toString() + "")
    }

    fun setSelectedOption(option: CityItem?) {
        viewModel.selectedOption = option
    }

    fun setPostalCode(postalCode: String?) {
        // A null postal code throws NullPointerException here, and so does a null state in
        // setState.
        viewModel.postalCode = postalCode!!
    }

    fun setState(state: String?) {
        viewModel.state = state!!
    }

    fun bindNextClicks(nextClicks: Observable<Any>) {
        addDisposable(nextClicks.subscribe { moveToNext() })
    }

    private fun setProgressVisible(visible: Boolean) {
        // The same flag goes both to the validator and to the view's loading indicator.
        interactor.setError(visible)
        view?.setLoading(visible)

    }

    override fun attachView(view: AddressView) {
        super.attachView(view)
        viewModel.attach(view)

        city?.let { country ->
            setProgressVisible(country.isPostalCodeRequired)
            applyCity(country)
        }
    }

    override fun detachView() {
        viewModel.clear()
        super.detachView()
    }

    fun bindFields(postalCode: Observable<TextViewTextChangeEvent>, state: Observable<TextViewTextChangeEvent>,
                   address: Observable<TextViewTextChangeEvent>, addressActionListener: Observable<TextViewEditorActionEvent>) {

        // Each combined validity result toggles the next button through the holder, so the button
        // follows every text change in the three fields.
        addDisposable(interactor.combineValidity(viewModel.formInfo,
                postalCode, state, address).subscribe { viewModel.changeNextButtonState(it) })

        addDisposable(postalCode.subscribe { viewModel.postalCodeInput = it.text().toString() })
        addDisposable(state.subscribe { viewModel.stateInput = it.text().toString() })
        addDisposable(address.subscribe { viewModel.addressInput = it.text().toString() })

        // Only react once per editor action, skipping the key-down half
        addDisposable(addressActionListener.subscribe { event ->
            if (event.keyEvent()?.action ?: -1 != KeyEvent.ACTION_DOWN) {
                // A missing key event counts as -1 and passes the check above, so actions with no
                // key event still submit when the form is valid.
                if (viewModel.isFormValid) {
                    view?.submit()
                }
            }
        })
    }
}
