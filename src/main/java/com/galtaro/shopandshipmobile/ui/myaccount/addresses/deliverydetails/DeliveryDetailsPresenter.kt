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
import e.e.a.d.h_2
import e.e.a.d.j_2
import h.d.b0
import h.d.g0.c_2
import h.d.h0.d_2
import h.d.h0.e_2
import h.d.j0.f_2
import h.d.j0.n_2
import h.d.j0.o_2
import h.d.s
import mvp.BasePresenter

/**
 * Presenter for editing one delivery address. The country is looked up once at construction, the
 * form fields come in as streams, and the next clicks save the address.
 */
class DeliveryDetailsPresenter(
    private val address: AddressResponse,
    private val repository: AccountRepository,
    private val rxSchedulers: AppSchedulers,
    snsCountriesDataSource: ShipmentsSource,
    countryDetector: CurrentCountryProvider
) : BasePresenter<DeliveryDetailsView>() {

    private val viewModel = DeliveryDetailsViewModel()
    private var selectedCountry: CountryItem? = null
    /**
     * Holds the negation of the last value passed to publishLoading, starting at false.
     */
    private var loadingSubject = h.d.p0.a.f<Boolean>(false)
    private var makeDefault:Boolean=false

    init {
        // Filter the countries to get the self country. Assume just one exists.
        val getFirstFilteredCountry = snsCountriesDataSource.shipments
            .flatMapSingle(CountryFilterMapper(countryDetector))

        // Runs before any view is attached, so the result is kept in viewModel and selectedCountry
        // for attachView to show later.
        val countryDisposable = getFirstFilteredCountry.subscribe(
            f_2<List<CountryItem>> { country ->
                if (country.size > 0) {

                    // Only the first match is used; any further matching countries are ignored.
                    val firstCountry = country[0]

                    Log.e("country", "" + firstCountry)

                    viewModel.onCountryLoaded(firstCountry)
                    setCountry(firstCountry)
                    // If no country matches, selectedCountry stays null. The country and state
                    // pickers then don't open, and saveAddress stops at its !! before sending any
                    // request.
                    selectedCountry = firstCountry

                } else {

                    // Still counts as loaded: the view is told the country is valid and shown an
                    // empty selection.
                    viewModel.onCountryLoaded(null)
                    setCountry(null)
                }
            },
            f_2<Throwable> { viewModel.onCountryLoadError(it) }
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

    private fun setLoadingState(isNeedPostal: Boolean) {

        publishLoading(isNeedPostal)

        view?.setLoading(isNeedPostal)

    }

    /**
     * Every emission of d(), whatever its value, sets id as the delivery default.
     */
    fun onSwitchChanged(switchPushNotification: e.e.a.a<Boolean>, id: Long) {

        switchPushNotification.d().subscribe {
            setDefaultAddress(id, "delivery")

        }

    }

    fun saveAddress() {
        try {

            Log.e("viewModel.id", "" + viewModel.addressId)
            Log.e("viewModel.city", "" + viewModel.city)
            Log.e("viewModel.alias", "" + viewModel.alias)
            Log.e("viewModel.state", "" + viewModel.state)
            Log.e("viewModel.zipCode", "" + viewModel.postalCode)
            Log.e("viewModel.address", "" + viewModel.address)

            // Read from AddressActivity when saving, not when the presenter was created.
            makeDefault=AddressActivity.isMakeDefault
            Log.e("makeDefault", "" + makeDefault)

            // Route fatal Rx errors to the thread's uncaught exception handler
            h.d.n0.a.C(UncaughtErrorRethrower)

            // The address line and w3Words are joined with two spaces, e.g. "12 Main St" and
            // "a.b.c" give "12 Main St  a.b.c".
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
                    .f(rxSchedulers.ioToMainSingle())
                    .z(
                        {

                            // The flag is read again here. If set, a second request marks the id
                            // returned by the edit as default.
                            if (AddressActivity.isMakeDefault){
                                setDefaultAddress(it.id, "delivery")
                            }

                            Log.e("it", "it" + it)

                            // Reported as saved without waiting for the default request to finish.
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
        } catch (eg: Exception) {
            eg.printStackTrace()
        }

    }

    fun publishLoading(isLoading: Boolean) {
        loadingSubject.onNext(!isLoading)
    }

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

    fun onAddressNotFound(err: Throwable) {

        view?.showAddressNotFound()

    }

    /**
     * Replays the country that may have loaded before the view existed, then the stored address.
     */
    override fun attachView(view: DeliveryDetailsView) {
        super.attachView(view)
        viewModel.attachView(view)

        selectedCountry?.let {

            // The loading state is driven by whether the country needs a postal code.
            setLoadingState(it.isPostalCodeRequired)

            showCountryName(it)
        }

        bindAddress()

    }

    override fun detachView() {
        viewModel.detachView()
        super.detachView()
    }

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

        val setDefaultAddressDisposable = repository
            .setDefaultAddress(id,deliveryOption)
            .o(StringToSingle)
            .f(rxSchedulers.ioToMainSingle())
            .j(NoOpDisposer)
            .z(
                {
                    Log.e("it", "" + it)
                    view?.onDefaultAddressSet(id)

                },
                {
                    Log.e("it", "" + it.localizedMessage)

                    Log.e("it", "" + it.message)

                    // Only this exact message counts as not found. Any other error is reported to
                    // the view the same way as a success.
                    if (it.localizedMessage == "Address is not found.") {
                        onAddressNotFound(it)
                    } else {
                        view?.onDefaultAddressSet(id)
                    }
                })

        addDisposable(setDefaultAddressDisposable)
    }

    fun setW3Words(w3Words: String?) {
        // w3Words must be non-null, or !! throws.
        viewModel.w3Words = w3Words!!
    }

    fun bindNextClicks(nextClicks: s<Any>) {

        val disposable = nextClicks.subscribe { saveAddress() }
        addDisposable(disposable)

    }

    /**
     * Each emission overwrites the matching viewModel field with the current text.
     */
    fun bindFields(postalCode: s<j_2>,
                   city: s<j_2>,
                   state: s<j_2>,
                   address: s<j_2>,
                   alias: s<j_2>,
                   w3words: s<j_2>,
                   addressActionListener: s<h_2>) {

        city.let {

            val cityDisposable= city.subscribe { viewModel.city = it.e().toString()}

            addDisposable(cityDisposable)
        }

        w3words.let {

            val w3wDisposable= w3words.subscribe { viewModel.w3Words = it.e().toString()}

            addDisposable(w3wDisposable)
        }

        postalCode.let {

            val postalDisposable= postalCode.subscribe { viewModel.postalCode = it.e().toString()}

            addDisposable(postalDisposable)
        }

        state.let {

            val stateDisposable= state.subscribe { viewModel.state = it.e().toString()}

            addDisposable(stateDisposable)
        }

        alias.let {

            val aliasDisposable= alias.subscribe { viewModel.alias = it.e().toString()}

            addDisposable(aliasDisposable)
        }

        address.let {

            val addressDisposable= address.subscribe {
                viewModel.address = it.e().toString()
                // Only edits to the address field enable the next button.
                viewModel.setNextEnabled(true)
            }

            addDisposable(addressDisposable)
        }

    }

    private class CountryFilterMapper(private val countryDetector: CurrentCountryProvider) :
        n_2<Array<CountryItem>, b0<List<CountryItem>>> {
        override fun a(countries: Array<CountryItem>): b0<List<CountryItem>> {

            // Both profile and its countryCode must be non-null, or !! throws here.
            val countryCode = MyAccountActivity.profile!!.countryCode!!

            Log.e("countryCode=====>", "" + MyAccountActivity.profile!!.countryCode!!)

            // Filter the list of countries to the one matching the profile's country code
            return if (countryCode != null) {
                s
                    .fromArray(*countries)
                    .filter(
                        CountryNameMatcher(
                            countryCode
                        )
                    )
                    .toList()
            } else {
                s
                    .fromArray(*countries)
                    .filter { country -> country.code.toLowerCase() == countryDetector.country2?.toLowerCase() }
                    .toList()
            }

        }

        private class CountryNameMatcher(
            private val countryCode: String
        ) : o_2<CountryItem> {

            override fun a(it: CountryItem): Boolean {
                // Case-insensitive, so "AE" matches "ae".
                return this.countryCode.toLowerCase() == it.code.toLowerCase()
            }
        }
    }

    /**
     * Only d_2 and e_2 errors reach the current thread's uncaught exception handler; all other
     * errors are dropped.
     */
    private object UncaughtErrorRethrower : f_2<Throwable> {
        override fun a(error: Throwable) {
            if (error is d_2 || error is e_2) {
                val ct = Thread.currentThread()
                ct.uncaughtExceptionHandler.uncaughtException(ct, error)
            }
        }
    }

    private object StringToSingle: n_2<String, b0<String>> {

        override fun a(it: String): b0<String> {
            return b0.s(it)
        }
    }

    private object NoOpDisposer: f_2<c_2> {
        override fun a(it: c_2) {
        }
    }
}
