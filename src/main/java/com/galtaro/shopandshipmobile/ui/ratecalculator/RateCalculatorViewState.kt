/*
 * Holds the rate calculator screen's state so it survives view detach and reattach, and replays it
 * to a bound RateCalculatorView in render, which runs on every attach. Callers drive one
 * calculation cycle: startLoading marks loading and clears completed, then handleReceipt or
 * handleError ends loading. If a view is attached, the result is pushed to it at once; otherwise
 * the stored value is shown by the next render. Origin and destination selections are kept in
 * fields and also emitted through BehaviorSubjects, so late subscribers get the latest selection.
 * reload clears the receipt and defers a weight clear to render when no view is attached.
 */
package com.galtaro.shopandshipmobile.ui.ratecalculator

import com.galtaro.shopandshipmobile.util.Optional
import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.tracking.model.ShippingCostCalculationItem
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import mvp.ViewBoundPresenter
import net.galtaro.ags.R

class RateCalculatorViewState(
        loginResponse: LoginResponse?
) :ViewBoundPresenter<RateCalculatorView>(){

    private var loading: Boolean = false
    private var error: Throwable? = null
    private var receipt: ShippingCostCalculationItem? = null
    /**
     * Set by reload and cleared either there, when a view is attached, or by the next render.
     */
    private var reloadPending: Boolean = false
    /**
     * Mirrors the forceReload argument of reload and is reset to false by startLoading.
     */
    private var completed: Boolean= false
    private var originAddress: CountryItem? = null
    private var destinationAddress: CountryItem? = null
    /**
     * Starts with an empty Optional, so a subscriber always receives the current selection, or
     * empty, as soon as it subscribes.
     */
    private var originSubject: Subject<Optional<CountryItem>> = BehaviorSubject.createDefault(Optional.empty<CountryItem>())
    private var destinationSubject: Subject<Optional<CountryItem>> = BehaviorSubject.createDefault(Optional.empty<CountryItem>())

    /**
     * Unit fields are only stored here; they reach the view through render on the next attach.
     */
    private var unit : String = ""
    private var selectedUnitId: Int = R.id.buttonKg

    // Subscription plans 2, 3 and 5 are treated as flex plans
    private val userType = when (loginResponse?.subscriptionPlanId) {
        // A null login response makes the when subject null, so it maps to UNREGISTERED_USER.
        null -> {
            UserType.UNREGISTERED_USER
        }

        2L, 3L, 5L -> {
            UserType.FLEX_USER
        }

        else -> {
            // Any other plan id, for example 1 or 4, maps to BASIC_USER.
            UserType.BASIC_USER
        }
    }



    private fun render() {
        getView()?.run {
            if (reloadPending) {
                reloadPending = false
                // A reload that was requested while detached drops the stored receipt unless it
                // was a forced reload.
                if (!completed) {
                    receipt = null
                }
                clearWeight()
            }
            if (loading) {
                showProgress()
                setButtonEnabled(true)
            } else {
                setButtonEnabled(false)
                hideProgress()
                // An error is shown once and then cleared, so a later attach shows the receipt or
                // an empty weight instead of repeating it. The elvis chain falls through to the
                // receipt only when there is no error.
                error?.let {
                    showError(it)
                    error = null
                } ?:
                receipt?.let {
                    showRate(it, userType)
                } ?: run {
                    clearWeight()
                }
                showDestinationCountry(originAddress)
                showOriginCountry(destinationAddress)
                showWeightText(unit)
                setWeightMeasure(selectedUnitId)

            }
        }
    }



    override fun hideProgress() {
        getView()?.hideLoading()
    }

    override fun showProgress() {
        getView()?.showLoading()
    }

    override fun onViewAttached() {
        render()
    }

    override fun onViewDetached() {
    }

    fun reload(forceReload: Boolean): Unit {
        completed = forceReload
        receipt = null
        reloadPending = true
        // With a view attached, the weight is cleared now and the pending flag dropped; otherwise
        // render does it on the next attach.
        getView()?.let {
            it.clearWeight()
            reloadPending = false
        }
        getView()?.setCalculateEnabled(forceReload)

    }

    enum class UserType {
        UNREGISTERED_USER,
        BASIC_USER,
        FLEX_USER
    }

    fun isCompleted() : Boolean{
        return this.completed
    }

    fun getOriginAddress() : CountryItem? {
        return this.originAddress
    }

    fun getOriginSubject(): Subject<Optional<CountryItem>> {
        return this.originSubject
    }

    fun getDestinationAddress() : CountryItem? {
        return this.destinationAddress
    }

    fun getDestinationSubject() : Subject<Optional<CountryItem>> {
        return this.destinationSubject
    }

    fun getUnit() : String {
        return this.unit
    }

    fun getSelectedUnitId() : Int {
        return this.selectedUnitId
    }

    /**
     * The error is cleared only when a view shows it, so while detached it stays stored for render
     * to show later.
     */
    fun handleError(error: Throwable) {
        this.error = error
        loading = false
        hideProgress()
        getView()?.run {
            setButtonEnabled(false)
            showError(error)
            this@RateCalculatorViewState.error = null
        }
    }

    /**
     * The receipt is kept so render can show it again after the view is reattached.
     */
    fun handleReceipt(receipt: ShippingCostCalculationItem) {
        this.receipt = receipt
        loading = false
        hideProgress()
        getView()?.showRate(receipt, userType)
        getView()?.setButtonEnabled(false)
    }

    fun setButtonsEnabled(enabled: Boolean) {
        getView()?.setInteractionEnabled(enabled)
    }

    fun setOriginAddress(origin: CountryItem?) {
        this.originAddress = origin
        // Optional.ofNullable turns a null selection into an empty value for subscribers.
        originSubject.onNext(Optional.ofNullable(origin))
        getView()?.showDestinationCountry(origin)
    }

    fun setDestinationAddress(destination: CountryItem?) {
        this.destinationAddress = destination
        destinationSubject.onNext(Optional.ofNullable(destination))
        getView()?.showOriginCountry(destination)
    }

    fun setUnit(unit: String) {
        this.unit = unit
    }

    fun setSelectedUnitId(id: Int) {
        this.selectedUnitId = id
    }

    /**
     * Clears completed and disables calculate; they can be enabled again only through
     * reload(true).
     */
    fun startLoading() {
        loading = true
        showProgress()
        getView()?.setButtonEnabled(true)

        completed = false
        getView()?.setCalculateEnabled(false)
    }
}
