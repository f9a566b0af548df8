/*
 * Drives the shipping-rate calculator screen. It owns a RateCalculatorViewState that keeps origin,
 * destination, weight text and unit, and that view state is attached and detached together with
 * the view. On construction, if the session has a user, it loads the country list, keeps only
 * countries matching the user's country code, and selects the first one as destination when none
 * is set. Once bindWeightEvents is called, ShipmentValidator turns the form streams into a
 * validity flag. A calculate click, or an editor action on a completed form, reads the state and
 * calls repository.calculateShipping, and the mapped result goes back through the view state.
 * Every subscription is registered with addDisposable.
 */
package com.galtaro.shopandshipmobile.ui.ratecalculator

import android.view.KeyEvent
import com.galtaro.shopandshipmobile.data.repository.network.model.CalculationResultResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.tracking.model.ShippingCostCalculationItem
import com.galtaro.shopandshipmobile.tracking.model.toItem
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.validation.form.ShipmentValidator
import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import mvp.BasePresenter
import net.galtaro.ags.R

class RateCalculatorPresenter(
    private val repository: AccountRepository,
    private val rxSchedulers: AppSchedulers,
    countriesDataSource: ShipmentsSource,
    sessionHolder: SessionHolder
) : BasePresenter<RateCalculatorView>() {

    /**
     * Combines origin, destination, weight text and unit streams into one validity flag; it is
     * only used in bindWeightEvents.
     */
    private val interactor: ShipmentValidator
    private val viewModel: RateCalculatorViewState

    init {
        interactor = ShipmentValidator()
        viewModel = RateCalculatorViewState(sessionHolder.user)


        // Without a logged-in user no countries are loaded, so no default destination is chosen.
        val user = sessionHolder.user
        if (user != null) {

            addDisposable(
                countriesDataSource.getShipments()
                    .flatMapSingle(CountryListFilterMapper(user))
                    .doOnSubscribe {
                    viewModel.setButtonsEnabled(true)
                    }
                    .doAfterTerminate {
                    viewModel.setButtonsEnabled(false)
                    }
                    .subscribe(
                        { countries ->
                            if (countries.size > 0 && viewModel.getDestinationAddress() == null) {
                                selectDestination(countries[0])
                            }
                        }, NoOpErrorConsumer
                    )
            )
        }
    }

    override fun attachView(view: RateCalculatorView) {
        super.attachView(view)
        // detachView releases in the reverse order: the view state first, then the base presenter.
        viewModel.attachView(view)
    }

    override fun detachView() {
        viewModel.detachView()
        super.detachView()
    }

    fun selectOrigin(country: CountryItem?) {
        viewModel.setOriginAddress(country)
    }

    fun selectDestination(country: CountryItem?) {
        viewModel.setDestinationAddress(country)
    }

    /**
     * Each click stream is subscribed separately: calculate starts a request, delivery info is
     * passed straight to the view, and get-flex calls getFlexPressed.
     */
    fun bindButtonClicks(
        calculateClicks: Observable<Any>,
        deliveryInfoClicks: Observable<Any>,
        getFlexClicks: Observable<Any>
    ) {
        addDisposable(calculateClicks.subscribe { _ -> calculateRate() })
        addDisposable(deliveryInfoClicks.subscribe { _ -> view?.onDeliveryInfoPressed() })
        addDisposable(getFlexClicks.subscribe { _ -> getFlexPressed() })
    }

    fun bindWeightEvents(
        weightChangedEvent: Observable<TextViewTextChangeEvent>,
        weightMeasureChangedEvent: Observable<Int>,
        weightActionListener: Observable<TextViewEditorActionEvent>
    ) {
        // The validator's result goes to viewModel.reload on every change of any of the four form
        // inputs.
        addDisposable(
            interactor
                .isFormValid(
                    viewModel.getOriginSubject(),
                    viewModel.getDestinationSubject(),
                    weightChangedEvent,
                    weightMeasureChangedEvent
                )
                .subscribe { valid -> viewModel.reload(valid) }
        )
        // The raw weight text is stored with setUnit; calculateRate later reads it back through
        // getUnit as the weight.
        addDisposable(
            weightChangedEvent.subscribe { textChangeEvent ->
                viewModel.setUnit(textChangeEvent.text().toString())
            }
        )
        addDisposable(
            weightMeasureChangedEvent
                .subscribe { selection -> viewModel.setSelectedUnitId(selection) }
        )
        addDisposable(
            weightActionListener.subscribe { editorActionEvent ->
                // Ignore the key-down half of a hardware key press; IME actions carry no key event
                val event = editorActionEvent.keyEvent()
                if ((event?.action
                        ?: -1) == KeyEvent.ACTION_DOWN
                ) {
                    return@subscribe
                }
                // The editor action only calculates when the view state reports the form as
                // complete. The keyboard is hidden before the request starts.
                if (viewModel.isCompleted()) {
                    view?.hideKeyboard()
                    calculateRate()
                }
            }
        )
    }

    /**
     * If origin or destination is missing, the !! below throws and is caught at the end, so no
     * request is made.
     */
    private fun calculateRate() {
        try {
            val originCountry = viewModel.getOriginAddress()!!.code
            val destinationCountry = viewModel.getDestinationAddress()!!.code
            // Weight text that does not parse becomes 0.0. For example, "2.5" gives 2.5, while
            // "2,5" or "" give 0.0.
            val weight = viewModel.getUnit().toFloatOrNull() ?: 0.0f
            // Any selection other than the kg button, including no selection, sends "lb".
            val unit = if (viewModel.getSelectedUnitId() == R.id.buttonKg) "kg" else "lb"
            addDisposable(
                repository.calculateShipping(originCountry, destinationCountry, weight, unit)
                    .map(RateResponseMapper)
                    .compose(rxSchedulers.ioToMainSingle())
                    .doOnSubscribe {
                        viewModel.startLoading()
                    }
                    .doAfterTerminate {
                        view?.hideLoading()
                    }
                    .subscribe(
                        {
                            viewModel.handleReceipt(it)
                        }
                    ) {
                        viewModel.handleError(it)
                    }
            )
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getFlexPressed() {
        //TODO: Implement
    }

    /**
     * Swallows errors from the country load in init.
     */
    private object NoOpErrorConsumer : Consumer<Throwable?> {
        override fun accept(t: Throwable?) {
        }

    }

    /**
     * Wraps the toItem extension so it can be passed to map.
     */
    private object RateResponseMapper : Function<CalculationResultResponse, ShippingCostCalculationItem> {
        override fun apply(tResponse: CalculationResultResponse): ShippingCostCalculationItem {
            return tResponse.toItem()
        }

    }

    // Keeps only the countries whose code matches the user's country code
    private class CountryListFilterMapper(val user: LoginResponse) :
        Function<Array<CountryItem>, Single<List<CountryItem>>> {

        @Throws(Exception::class)
        override fun apply(t: Array<CountryItem>): Single<List<CountryItem>> {
            // The user's country code is read when each country array arrives, not when the mapper
            // is created.
            val countryCode: String = user.countryCode
            // An empty array yields a Single of an empty list, so the init subscriber selects
            // nothing.
            val toList = Observable.fromArray(*t)
                .filter(CountryNameMatchFilter(countryCode))
                .toList()
            return toList
        }

        private class CountryNameMatchFilter(val countryCode: String) : Predicate<CountryItem> {
            @Throws(Exception::class)
            override fun test(t: CountryItem): Boolean {
                // Ignores case: "US" matches "us".
                return countryCode.toLowerCase() == t.code.toLowerCase()
            }
        }
    }
}
