/*
 * Drives the screen for adding a delivery address: it picks the starting country, collects the
 * form input and saves the address. On creation it subscribes to the shipment source, filters each
 * country array down to the profile's or the detected country, and hands the first match to the
 * view model. bindInputs copies each text change into the view model. Each next click builds an
 * AddNewAddressRequest from those fields and the selected country. A successful save also sets the
 * new address as default, but only when the push switch is on. attachView replays the stored
 * country onto a freshly attached view.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.addresses.newaddress

import android.util.Log
import android.view.KeyEvent
import com.galtaro.shopandshipmobile.location.CurrentCountryProvider
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.data.repository.network.model.AddNewAddressRequest
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource
import com.galtaro.shopandshipmobile.tracking.model.CityItem
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.ui.myaccount.MyAccountActivity
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.subjects.BehaviorSubject
import mvp.BasePresenter

class NewAddressPresenter(
    private val repository: AccountRepository,
    private val rxSchedulers: AppSchedulers,
    snsCountriesDataSource: ShipmentsSource,
    countryDetector: CurrentCountryProvider
) : BasePresenter<NewAddressView>() {
    /**
     * Holds the form fields and pushes them to the view; it is attached and detached together with
     * this presenter's view.
     */
    private val viewModel: NewAddressViewModel = NewAddressViewModel()
    /**
     * Starts at false; updateNextButton emits the negation of what it is given.
     */
    private var nextButtonSubject = BehaviorSubject.createDefault(false)
    /**
     * Set only by the country subscription in init, to the first filtered country; a save needs it
     * to be non-null.
     */
    private var selectedCountry: CountryItem? = null
    /**
     * Goes into the request and also decides whether setDefaultAddress follows a successful save.
     */
    private var pushNotificationEnabled: Boolean? = null

    init {
        // Starts at false so the non-null assertion in addNewDeliveryAddress holds before the
        // switch ever changes.
        pushNotificationEnabled = false
        // Errors from the mapper reach onCountryError. An empty list
        // clears the view model's country but leaves selectedCountry at any earlier value.
        addDisposable(
            snsCountriesDataSource.getShipments()
                .flatMapSingle(CountryFilterMapper(countryDetector))
                .subscribe(
                    { countries ->
                        if (countries.isNotEmpty()) {
                            // When several countries match, only the first is used.
                            val country = countries[0]
                            Log.e("country", "" + country)
                            selectedCountry = country
                            viewModel.setSelectedCountry(country)
                            setCountry(country)
                        } else {
                            viewModel.setSelectedCountry(null)
                            setCountry(null)
                        }
                    }
                ) { error ->
                    viewModel.onCountryError(error)
                }

        )

    }

    /**
     * Sends the country's code, not a name, to the view's name slot.
     */
    private fun showCountryName(countryItem: CountryItem) {
        view?.showCountryName(countryItem.code)
    }

    /**
     * Needs a selected city with a name and a selected country. If either is null, the
     * NullPointerException is caught and printed, no request is sent and the save error is shown.
     */
    fun addNewDeliveryAddress() {
        try {
            Log.e("viewModel.id", "" + viewModel.selectedId)
            Log.e("viewModel.city", "" + viewModel.selectedCity!!.name)
            Log.e("viewModel.alias", viewModel.alias + "")
            Log.e("viewModel.state", viewModel.state + "")
            Log.e("viewModel.zipCode", viewModel.postalCode + "")
            Log.e("viewModel.address", viewModel.address + "")

            // Installs a process-wide RxJava error handler on every save, replacing any handler
            // set earlier.
            RxJavaPlugins.setErrorHandler(FatalErrorRethrower)
            // Address and w3Words are joined with two spaces, the type is fixed to "Delivery" and
            // the last argument to 0. Progress shows on subscribe, and doFinally hides it after
            // success, error or disposal.
            addDisposable(
                repository
                    .saveAddress(
                        AddNewAddressRequest.createAddress(
                            viewModel.alias,
                            selectedCountry!!.code,
                            viewModel.state,
                            viewModel.selectedCity!!.name!!,
                            viewModel.postalCode,
                            viewModel.address+"  "+viewModel.w3Words,
                            pushNotificationEnabled!!,
                            "Delivery",
                            0
                        )
                    )
                    .compose(rxSchedulers.ioToMainSingle())
                    .doOnSubscribe {
                        view?.showProgress()
                    }
                    .doFinally {
                        view?.hideProgress()
                    }

                    .subscribe(
                        {
                            Log.e("it", "" + it)
                            view?.showSaveSuccess(it)
                            // Push switch on: the new address id is also made the default delivery
                            // address.
                            if (pushNotificationEnabled!!) {
                                setDefaultAddress(it.id, "delivery")
                            }
                        },
                        {
                            // Any save failure lands here; progress is already hidden by
                            // doFinally.
                            view?.showSaveError()
                        }

                    )
            )
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
            view?.showSaveError()
        } catch (ex: Exception) {
            // Other exceptions are only printed; the view gets no error.
            ex.printStackTrace()
        }


    }

    // Hands fatal RxJava errors over to the current thread's uncaught exception handler
    private object FatalErrorRethrower : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(e: Throwable) {
            // Any other error type reaching the handler is dropped without a trace.
            if (e is MissingBackpressureException || e is OnErrorNotImplementedException) {
                val currentThread = Thread.currentThread()
                currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, e)
            }
        }
    }

    /**
     * skipInitialValue keeps the switch's state at bind time from being pushed, so only later user
     * toggles change the flag.
     */
    fun observePushNotification(switchPushNotification: InitialValueObservable<Boolean>) {
        addDisposable(switchPushNotification.skipInitialValue().subscribe(
            {
                pushNotificationEnabled = it
            }
        ))
    }

    /**
     * The same flag drives the next-button subject and the progress indicator.
     */
    private fun setNextButtonState(isPostalRequired: Boolean) {
        updateNextButton(isPostalRequired)
        view?.setProgressVisible(isPostalRequired)
    }

    /**
     * For example, true emits false.
     */
    fun updateNextButton(enabled: Boolean) {
        nextButtonSubject.onNext(!enabled)
    }

    /**
     * Nothing happens while no country has been selected.
     */
    fun showCountryDetails() {
            selectedCountry?.let {
                view?.showCountryDetails(it)
            }
    }

    fun openCountrySelection() {
            selectedCountry?.let {
                view?.openCountrySelection(it)
            }
    }


    fun clearCityField() {
        view?.clearCityField()
    }

    /**
     * super comes first so that view is set. The view model then pushes its stored fields, and a
     * known country replays its postal-code rule and code.
     */
    override fun attachView(view: NewAddressView) {
        super.attachView(view)
        viewModel.attachView(view)
        selectedCountry?.let {
            setNextButtonState(it.isPostalCodeRequired)
            showCountryName(it)
        }
    }

    fun selectCity(cityItem: CityItem) {
        viewModel.setSelectedCity(cityItem)
    }

    fun setCountry(country: CountryItem?) {
        viewModel.setCountry(country)
    }

    // Keeps the countries matching the profile's country code, or else the detected country
    private class CountryFilterMapper(private val countryDetector: CurrentCountryProvider) :
        Function<Array<CountryItem>, Single<List<CountryItem>>> {
        /**
         * Both branches compare codes case-insensitively. An empty result makes the init
         * subscription clear the country.
         */
        @Throws(Exception::class)
        override fun apply(countryItems: Array<CountryItem>): Single<List<CountryItem>> {

            // A null profile or country code falls back to the detected country.
            val countryCode = MyAccountActivity.profile?.countryCode
            Log.e("countryCode=====>",""+ countryCode)
            if (countryCode != null) {
                return Observable.fromArray(*countryItems)
                    .filter(CountryNameMatcher(countryCode))
                    .toList()
            } else {
                // The detected country is read once for each item being tested.
                return Observable.fromArray(*countryItems)
                    .filter { countryItem ->
                        countryItem.code.toLowerCase() == countryDetector.currentCountry.toLowerCase()
                    }
                    .toList()

            }
        }

        /**
         * Matches by code, ignoring case: "US" matches "us".
         */
        private class CountryNameMatcher(private val countryCode: String) : Predicate<CountryItem> {
            @Throws(Exception::class)
            override fun test(countryItem: CountryItem): Boolean {
                return countryCode.toLowerCase() == countryItem.code.toLowerCase()
            }
        }
    }

    /**
     * Each click starts a new save, so clicks made while a save is running send further requests.
     */
    fun bindNextClicks(nextClicks: Observable<Any>) {
        addDisposable(nextClicks.subscribe {
            addNewDeliveryAddress()
        })
    }

    /**
     * Returns at once and runs asynchronously. On success the view is shown the current alias, and
     * on failure nothing is shown.
     */
    fun setDefaultAddress(id: Long, deliveryOption: String) {
        addDisposable(repository.setDefaultAddress(id, deliveryOption)
            .flatMap(StringToSingleMapper)
            .compose(rxSchedulers.ioToMainSingle())
            .doOnSubscribe(IgnoreDisposableConsumer)
            .subscribe({
                Log.e("it", "" + it)
                view?.showDefaultAddress(
                    viewModel.alias
                )
            }, IgnoreErrorConsumer))
    }

    /**
     * A null argument throws at the non-null assertion.
     */
    fun setW3Words(w3Words: String?) {
        viewModel.w3Words = w3Words!!

    }


    /**
     * Each text stream overwrites one view model field with the latest text; these fields are what
     * addNewDeliveryAddress later sends.
     */
    fun bindInputs(
        postalCode: Observable<TextViewTextChangeEvent>,
        state: Observable<TextViewTextChangeEvent>,
        city: Observable<TextViewTextChangeEvent>,
        address: Observable<TextViewTextChangeEvent>,
        alias: Observable<TextViewTextChangeEvent>,
        w3words: Observable<TextViewTextChangeEvent>,
        addressActionListener: Observable<TextViewEditorActionEvent>
    ) {

        addDisposable(w3words.subscribe {
            viewModel.w3Words = it.text().toString()
        })

        addDisposable(postalCode.subscribe {
            viewModel.postalCode = it.text().toString()
        })

        addDisposable(alias.subscribe {
            viewModel.alias = it.text().toString()
        })
        addDisposable(state.subscribe {
            viewModel.state = it.text().toString()
        })
        addDisposable(
            address.subscribe {
                viewModel.address = it.text().toString()
                // Any address change, including one to empty text, marks the address valid and
                // enables the next button.
                viewModel.setAddressValid(true)
            }
        )
        addDisposable(
            addressActionListener.subscribe {
                val event = it.keyEvent()
                // Elvis binds tighter than ==, so a null key event becomes -1 and falls through.
                // Only key-down events are skipped, which keeps one key press from submitting
                // twice.
                if (event?.action ?: -1 == KeyEvent.ACTION_DOWN) {
                    return@subscribe
                }
                if (viewModel.isAddressValid()) {
                    view?.onSubmitAction()
                }
            }
        )

    }

    /**
     * The view model drops its view before the presenter does.
     */
    override fun detachView() {
        viewModel.detachView()
        super.detachView()
    }

    /**
     * Used by setDefaultAddress, so a failed default-address call shows nothing.
     */
    private object IgnoreErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {}
    }

    private object IgnoreDisposableConsumer : Consumer<Disposable> {
        @Throws(Exception::class)
        override fun accept(disposable: Disposable) {}
    }

    /**
     * Wraps the string unchanged, so the flatMap it is used in passes the response through as-is.
     */
    private object StringToSingleMapper :
        Function<String, Single<String>> {
        @Throws(Exception::class)
        override fun apply(it: String): Single<String> {
            return Single.just(it)
        }
    }


}
