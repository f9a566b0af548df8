package com.galtaro.shopandshipmobile.ui.signup.address

import com.galtaro.shopandshipmobile.tracking.model.CityItem
import com.galtaro.shopandshipmobile.ui.signup.SignUpAddress
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

/**
 * Form state of the address step. It starts from the address passed in, which may be null, and
 * brings an attached view up to date. The companion injects the presenter into AddressFragment.
 */
class SignUpFormMembers(private val initialAddress: SignUpAddress?) {

    private var view: AddressView? = null
    private var fieldsRestored = false

    var branchId: Long = 0L
    var serviceType: String = ""

    /**
     * Emits whether a city is chosen; the form cannot be valid without one.
     */
    val formInfo: Subject<Boolean> = BehaviorSubject.createDefault(initialAddress != null)

    var selectedOption: CityItem? = initialAddress?.city
        set(value) {
            field = value
            formInfo.onNext(value != null)
            view?.setCityDetails(value)
        }

    /**
     * The locker chosen from the locker list.
     */
    var postalCode: String = ""
        set(value) {
            field = value
            view?.setLockerLocation(value)
        }

    /**
     * The what3words address chosen from its search.
     */
    var state: String = ""
        set(value) {
            field = value
            view?.setW3Words(value)
        }

    var postalCodeInput: String = initialAddress?.street.orEmpty()
    var stateInput: String = initialAddress?.building.orEmpty()
    var addressInput: String = initialAddress?.landmark.orEmpty()

    var isFormValid: Boolean = false
        private set

    /**
     * Built from the chosen city and the texts entered; the form is valid only with a city, so
     * this is read only then.
     */
    val signUpAddress: SignUpAddress
        get() = SignUpAddress(initialAddress?.areaId ?: 0L, selectedOption!!, postalCodeInput, stateInput,
                addressInput)

    /**
     * The entered texts are written back only on the first attach; later attaches find them in the
     * fields already.
     */
    fun attach(view: AddressView) {
        this.view = view
        view.hideProgressBar()
        if (!fieldsRestored) {
            fieldsRestored = true
            view.setCityDetails(selectedOption)
            view.setZipCode(postalCodeInput)
            view.setState(stateInput)
            view.setAddress(addressInput)
        }
        if (postalCode.isNotEmpty()) {
            view.setLockerLocation(postalCode)
        }
        if (state.isNotEmpty()) {
            view.setW3Words(state)
        }
        view.setNextEnabled(isFormValid)
    }

    fun clear() {
        view = null
    }

    fun changeNextButtonState(enabled: Boolean) {
        isFormValid = enabled
        view?.setNextEnabled(enabled)
    }

    companion object {
        @JvmStatic
        fun injectMembers(instance: AddressFragment, presenter: AddressPresenter) {
            instance.presenter = presenter
        }
    }
}
