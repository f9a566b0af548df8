/*
 * Drives the screen that edits one delivery address. On construction it loads the country list and
 * narrows it to the profile's country code, or else to the detected country. The first match goes
 * to DeliveryDetailsViewModel, which holds the field values and renders them. bindFields copies
 * each text field into that view model as the user types, and each click from bindNextClicks sends
 * those values to repository.editAddress through saveAddress. setDefaultAddress is called from the
 * switch binding, and after a save when AddressActivity.isPrimaryAddress() is true. Every
 * subscription goes through addDisposable, and attachView and detachView pass the view on to the
 * view model.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.addresses.deliverydetails

import android.util.Log
import com.galtaro.shopandshipmobile.data.repository.network.model.AddressResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.UpdateAddressRequest
import com.galtaro.shopandshipmobile.location.CurrentCountryProvider
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.tracking.model.CityItem
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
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
import mvp.BasePresenter

/**
 * address is only pushed to the view with showAddress on each attach; typed edits are kept in
 * viewModel and are not written back into it.
 */
class DeliveryDetailsPresenter(
    private val address: AddressResponse,
    private val repository: AccountRepository,
    private val rxSchedulers: AppSchedulers,
    snsCountriesDataSource: ShipmentsSource,
    countryDetector: CurrentCountryProvider
) : BasePresenter<DeliveryDetailsView>() {

    /**
     * Holds the typed field values that saveAddress reads; it receives the same view in attachView
     * and renders those fields on its own.
     */
    private val viewModel = DeliveryDetailsViewModel()
    /**
     * Set only when the country lookup yields at least one match; while null, the country and
     * state pickers do nothing and saveAddress fails at selectedCountry!!.
     */
    private var selectedCountry: CountryItem? = null
    /**
     * Starts at false and receives values only from publishLoading.
     */
    private var loadingSubject = io.reactivex.subjects.BehaviorSubject.createDefault<Boolean>(false)
    /**
     * Refreshed from AddressActivity.isPrimaryAddress() at the start of each save and sent as the
     * request's default flag.
     */
    private var makeDefault:Boolean=false

    init {
        // Filter the countries to get the self country. Assume just one exists.
        val getFirstFilteredCountry = snsCountriesDataSource.getShipments()
            .flatMapSingle(CountryFilterMapper(countryDetector))

        // This subscription starts in the constructor, possibly before any view is attached; the
        // country is then stored in selectedCountry and viewModel, and attachView applies it
        // later.
        val countryDisposable = getFirstFilteredCountry.subscribe(
            Consumer<List<CountryItem>> { country ->
                if (country.size > 0) {

                    val firstCountry = country[0]

                    Log.e("country", "" + firstCountry)

                    viewModel.onCountryLoaded(firstCountry)
                    setCountry(firstCountry)
                    selectedCountry = firstCountry

                } else {

                    viewModel.onCountryLoaded(null)
                    setCountry(null)
                }
            },
            Consumer<Throwable> { viewModel.onCountryLoadError(it) }
        )

        addDisposable(countryDisposable)
    }

    // Bind the address object to the view
    private fun bindAddress() {

        view?.showAddress(address)

    }

    private fun showCountryName(country: CountryItem) {

        view?.showCountryName(country.code)

    }

    private fun applyPostalCodeRequired(isNeedPostal: Boolean) {

        // Emits the negation of isNeedPostal, so a country that needs a postal code publishes
        // false.
        publishLoading(isNeedPostal)

        view?.showPostalFields(isNeedPostal)

    }

    /**
     * Every emission after the initial value, whatever its value, sets id as the delivery default.
     */
    fun onSwitchChanged(switchPushNotification: InitialValueObservable<Boolean>, id: Long) {

        // skipInitialValue drops the switch state that the binding emits on subscribe, so binding
        // alone sends no request.
        addDisposable(switchPushNotification.skipInitialValue().subscribe {
            setDefaultAddress(id, "delivery")

        })

    }

    fun saveAddress() {
        // A NullPointerException while building the request, such as from selectedCountry!! when
        // no country matched, shows the save error; other exceptions are only printed. Failures of
        // the network call arrive in the subscribe error lambda instead.
        try {

            Log.e("viewModel.id", "" + viewModel.addressId)
            Log.e("viewModel.city", "" + viewModel.city)
            Log.e("viewModel.alias", "" + viewModel.alias)
            Log.e("viewModel.state", "" + viewModel.state)
            Log.e("viewModel.zipCode", "" + viewModel.postalCode)
            Log.e("viewModel.address", "" + viewModel.address)

            // Read again on every save, so the request carries the value at the moment Save runs;
            // the success callback below reads it once more when the response arrives.
            makeDefault=AddressActivity.isPrimaryAddress()
            Log.e("makeDefault", "" + makeDefault)

            // Route fatal Rx errors to the thread's uncaught exception handler
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(UncaughtErrorRethrower)

            // The address line and w3Words are joined with two spaces into a single address field
            // of the request.
            val editAddressDisposable =
                repository.editAddress(
                    UpdateAddressRequest.createAddress(
                        viewModel.addressId,
                        viewModel.alias,
                        selectedCountry!!.code,
                        viewModel.postalCode,
                        viewModel.state,
                        viewModel.city,
                        viewModel.address + "  " + viewModel.w3Words,
                        makeDefault
                    )
                )
                    .compose(rxSchedulers.ioToMainSingle())
                    .subscribe(
                        {

                            // When the address is primary, the id from the response is also made
                            // the delivery default with a second request.
                            if (AddressActivity.isPrimaryAddress()){
                                setDefaultAddress(it.id, "delivery")
                            }

                            Log.e("it", "it" + it)

                            // onAddressSaved does not wait for that second request to finish.
                            view?.onAddressSaved()
                        },
                        {
                            view?.showSaveError()
                            Log.e("it", "" + it.cause?.message)
                        }
                    )
            addDisposable(editAddressDisposable)

        } catch (ex: NullPointerException) {
            ex.printStackTrace()
            view?.showSaveError()
        } catch (eg: Exception) {
            eg.printStackTrace()
        }

    }

    fun publishLoading(isLoading: Boolean) {
        loadingSubject.onNext(!isLoading)
    }

    /**
     * The country and state pickers open only once a country has been selected; with
     * selectedCountry null the click does nothing.
     */
    fun onCountryClicked() {

        selectedCountry?.let {
            view?.openCountryPicker(it)
        }

    }

    fun onCityClicked() {

        view?.openCityPicker()

    }

    fun onStateClicked() {

        selectedCountry?.let {
            view?.openStatePicker(it)
        }

    }

    /**
     * err is not used; the view only shows its not-found message.
     */
    fun onAddressNotFound(err: Throwable) {

        view?.showAddressNotFound()

    }

    override fun attachView(view: DeliveryDetailsView) {
        super.attachView(view)
        // The view model gets the same view, and its onViewAttached renders the stored field
        // values.
        viewModel.attachView(view)

        // Only a country loaded before this attach is applied here; the loader in the constructor
        // does not call applyPostalCodeRequired, so a later load is applied at the next attach.
        selectedCountry?.let {

            // The postal fields and the loading flag follow whether the country needs a postal code.
            applyPostalCodeRequired(it.isPostalCodeRequired)

            // showCountryName receives the country code, not a display name.
            showCountryName(it)
        }

        bindAddress()

    }

    override fun detachView() {
        // The view model is detached first, while the base presenter still holds the view.
        viewModel.detachView()
        super.detachView()
    }

    /**
     * This id is sent as the address id in saveAddress.
     */
    fun setAddressId(id: Long) {
        viewModel?.addressId = id
        Log.e("viewModel.id", "" + viewModel.addressId)
    }

    // Set the city item
    fun setCityItem(cityItem: CityItem) {
        viewModel.setCityItem(cityItem)

    }

    // Set the country
    fun setCountry(country: CountryItem?) {
        viewModel.setCountry(country)
    }

    // Set the address as default
    fun setDefaultAddress(id: Long, deliveryOption:String) {

        // flatMap(StringToSingle) and doOnSubscribe(NoOpDisposer) leave the emitted string
        // unchanged, so the success lambda gets the repository's string as it is.
        val setDefaultAddressDisposable = repository
            .setDefaultAddress(id,deliveryOption)
            .flatMap(StringToSingle)
            .compose(rxSchedulers.ioToMainSingle())
            .doOnSubscribe(NoOpDisposer)
            .subscribe(
                {
                    Log.e("it", "" + it)
                    view?.onDefaultAddressSet(id)

                },
                {
                    Log.e("it", "" + it.localizedMessage)

                    Log.e("it", "" + it.message)

                    // Only this exact message counts as not found. Any other error is reported to
                    // the view as a failed save.
                    if (it.localizedMessage == "Address is not found.") {
                        onAddressNotFound(it)
                    } else {
                        view?.showSaveError()
                    }
                })

        addDisposable(setDefaultAddressDisposable)
    }

    fun setW3Words(w3Words: String?) {
        // A null argument throws NullPointerException from !!, and nothing in this method catches
        // it.
        viewModel.w3Words = w3Words!!
    }

    fun bindNextClicks(nextClicks: Observable<Any>) {

        // Each emission starts a separate save, so two quick clicks send two edit requests.
        val disposable = nextClicks.subscribe { saveAddress() }
        addDisposable(disposable)

    }

    /**
     * Each subscription overwrites one view model field with the full current text; saveAddress
     * reads those fields, so they have to be bound before Next is clicked.
     */
    fun bindFields(postalCode: Observable<TextViewTextChangeEvent>,
                   city: Observable<TextViewTextChangeEvent>,
                   state: Observable<TextViewTextChangeEvent>,
                   address: Observable<TextViewTextChangeEvent>,
                   alias: Observable<TextViewTextChangeEvent>,
                   w3words: Observable<TextViewTextChangeEvent>,
                   addressActionListener: Observable<TextViewEditorActionEvent>) {

        city.let {

            val cityDisposable= city.subscribe { viewModel.city = it.text().toString()}

            addDisposable(cityDisposable)
        }

        w3words.let {

            val w3wDisposable= w3words.subscribe { viewModel.w3Words = it.text().toString()}

            addDisposable(w3wDisposable)
        }

        postalCode.let {

            val postalDisposable= postalCode.subscribe { viewModel.postalCode = it.text().toString()}

            addDisposable(postalDisposable)
        }

        state.let {

            val stateDisposable= state.subscribe { viewModel.state = it.text().toString()}

            addDisposable(stateDisposable)
        }

        alias.let {

            val aliasDisposable= alias.subscribe { viewModel.alias = it.text().toString()}

            addDisposable(aliasDisposable)
        }

        address.let {

            // Any change to the address line enables Next, including a change to empty text.
            val addressDisposable= address.subscribe {
                viewModel.address = it.text().toString()
                viewModel.setNextEnabled(true)
            }

            addDisposable(addressDisposable)
        }

    }

    /**
     * Given the whole country array, keeps the countries whose code matches the profile's country
     * code ignoring case; for example, profile code "AE" keeps an item with code "ae".
     */
    private class CountryFilterMapper(private val countryDetector: CurrentCountryProvider) :
        Function<Array<CountryItem>, Single<List<CountryItem>>> {
        override fun apply(countries: Array<CountryItem>): Single<List<CountryItem>> {

            // If profile or its countryCode is missing, the detected country is used instead.
            val countryCode = MyAccountActivity.profile?.countryCode

            Log.e("countryCode=====>", "" + countryCode)

            // Filter the list of countries to the one matching the profile's country code
            return if (countryCode != null) {
                Observable
                    .fromArray(*countries)
                    .filter(
                        CountryNameMatcher(
                            countryCode
                        )
                    )
                    .toList()
            } else {
                // Without a profile country code, matches on
                // CurrentCountryProvider.currentCountry, also ignoring case.
                Observable
                    .fromArray(*countries)
                    .filter { country -> country.code.toLowerCase() == countryDetector.currentCountry.toLowerCase() }
                    .toList()
            }

        }

        private class CountryNameMatcher(
            private val countryCode: String
        ) : Predicate<CountryItem> {

            override fun test(it: CountryItem): Boolean {
                return this.countryCode.toLowerCase() == it.code.toLowerCase()
            }
        }
    }

    /**
     * Only MissingBackpressureException and OnErrorNotImplementedException reach the current
     * thread's uncaught exception handler; all other errors are dropped.
     */
    private object UncaughtErrorRethrower : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            if (error is MissingBackpressureException || error is OnErrorNotImplementedException) {
                val ct = Thread.currentThread()
                ct.uncaughtExceptionHandler.uncaughtException(ct, error)
            }
        }
    }

    /**
     * Wraps each string in Single.just, so the flatMap that uses it passes every value through
     * unchanged.
     */
    private object StringToSingle: Function<String, Single<String>> {

        override fun apply(it: String): Single<String> {
            return Single.just(it)
        }
    }

    /**
     * Does nothing with the disposable it receives.
     */
    private object NoOpDisposer: Consumer<Disposable> {
        override fun accept(it: Disposable) {
        }
    }
}
