/*
 * Collects a new delivery address through a form, with this activity as the view and an injected
 * NewAddressPresenter holding the logic. In initData, the text fields, the default-address switch
 * and the add button become Rx streams that are handed to the presenter. The presenter answers
 * through the NewAddressView methods to fill fields, enable the button and report save results.
 * City and what3words values come from child screens started for a result, and onActivityResult
 * passes them back to the presenter. The presenter is attached in onStart, detached in onStop and
 * destroyed in onDestroy.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.addresses.newaddress

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.data.repository.network.model.AddressResponse
import com.galtaro.shopandshipmobile.di.component.AddNewAddressModule
import com.galtaro.shopandshipmobile.di.component.DaggerAddNewAddressComponent
import com.galtaro.shopandshipmobile.tracking.model.CityItem
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.ui.myaccount.MyAccountActivity
import com.galtaro.shopandshipmobile.ui.picker.PickerActivity
import com.galtaro.shopandshipmobile.ui.w3words.W3WordsActivity
import com.galtaro.shopandshipmobile.util.disableCopyPaste
import com.galtaro.shopandshipmobile.util.hideKeyboard
import com.galtaro.shopandshipmobile.util.plus
import com.galtaro.shopandshipmobile.util.view.EditTextWithIcon
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.jakewharton.rxbinding2.widget.RxTextView

import javax.inject.Inject

import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta

import net.galtaro.ags.R

@ToolbarActivityMeta(
        layout = R.layout.activity_add_new_address,
        toolbar = R.id.toolbar
)
class AddNewAddressActivity : ToolbarActivity(), NewAddressView {

    companion object {

        /**
         * The intent carries no extras, so the caller presets nothing on the form.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, AddNewAddressActivity::class.java)
        }

    }

    /**
     * These view fields are assigned in initViews, and every later use unwraps them with !!, so
     * initViews must run before initData or any presenter callback.
     */
    private var nicknameInput: EditTextWithIcon? = null
    private var cityInput: EditTextWithIcon? = null
    private var zipCodeInput: EditTextWithIcon? = null
    private var stateInput: EditTextWithIcon? = null
    private var addressInput: EditTextWithIcon? = null
    private var w3wordsInput: EditTextWithIcon? = null
    private var addButton: Button? = null
    private var w3wordsLayout: LinearLayout? = null
    private var w3wordsText: TextView? = null
    private lateinit var makeDefaultSwitch: SwitchCompat
    /**
     * Holds the name used in the default-address toast, falling back to "Address" when the
     * presenter passes an empty one.
     */
    private var alias = ""

    @Inject
    lateinit var presenter: NewAddressPresenter
    /**
     * city, zipCode and state cache the last picked city's values in onActivityResult, using an
     * empty string when the picked item lacks that value.
     */
    private var city = ""
    private var zipCode = ""
    private var state = ""



    override fun showPostalCode(zipCode: String) {
        zipCodeInput!!.editText.setText(zipCode)
    }

    override fun showCountry(countryItem: CountryItem?) {

    }

    /**
     * countryItem must be non-null, because !! throws otherwise; request code 1001 leads to the
     * branch in onActivityResult that reads a CityItem under "result".
     */
    override fun openCountrySelection(countryItem: CountryItem?) {
        startActivityForResult(PickerActivity.createCountryIntent(this, countryItem!!.code), 1001)
    }

    override fun showW3Words(w3words: String) {
        w3wordsInput!!.editText.setText(w3words)
    }

    override fun showCountryName(countryCode: String) {
    }

    /**
     * Zip code and state are overwritten only when the item carries a non-empty value, so a city
     * whose subtitle is "" keeps whatever zip code the user typed.
     */
    override fun showCity(cityItem: CityItem?) {
        cityInput!!.editText.setText(cityItem?.name ?: "")
        Log.e("cityItem!!.postalCode", "" + cityItem!!.subtitle)
        Log.e("cityItem!!.state", "" + cityItem.region)

        val postalCode = cityItem.subtitle
        postalCode?.let {
            if (it.isNotEmpty()) {
                zipCodeInput!!.editText.setText(postalCode)
            }
        }

        val state = cityItem.region
        state?.let {
            if (it.isNotEmpty()) {
                stateInput!!.editText.setText(state)
            }
        }
    }

    /**
     * Only a primary address is recorded through saveServiceSelection under "Delivery" with its
     * id; the toast shows and the screen closes in both cases.
     */
    override fun showSaveSuccess(addressResponse: AddressResponse) {

        if (addressResponse.primary) {
            saveServiceSelection("Delivery", addressResponse.id, 0)
        }
        showToast("Address successfully added")
        finish()
    }

    /**
     * Opens the what3words map page in whatever app handles ACTION_VIEW for it; the "here" link
     * built in initData reaches this through the presenter.
     */
    override fun clearCityField() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://map.what3words.com"))
        startActivity(intent)
    }

    /**
     * For an empty alias the toast reads "Address is now set as your delivery address".
     */
    override fun showDefaultAddress(alias: String) {
        this.alias = if (alias.isNullOrEmpty()) {
            "Address"
        } else {
            alias
        }
        showToast("${this.alias} is now set as your delivery address")
    }

    override fun showErrorState(error: Boolean) {
    }

    override fun showAddress(address: String) {
        addressInput!!.editText.setText(address)
    }

    override fun showAlias(alias: String) {
        nicknameInput!!.editText.setText(alias)
    }

    override fun showSaveError() {
        showToast("Failed to save the address as primary address.")
    }

    /**
     * The presenter decides this, and initData disables the button first, so it stays off until
     * the presenter enables it.
     */
    override fun setNextButtonEnabled(enabled: Boolean) {
        addButton!!.isEnabled = enabled
    }

    /**
     * Hides the keyboard of the focused view and does nothing when no view has focus.
     */
    override fun onSubmitAction() {
        currentFocus?.let {
            it.hideKeyboard()
        }
    }

    /**
     * One flag drives both the zip code and state fields, which are shown together or removed from
     * the layout together with GONE.
     */
    override fun setProgressVisible(visible: Boolean) {
        zipCodeInput!!.visibility = if (visible) View.VISIBLE else View.GONE
        stateInput!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showState(state: String) {
        stateInput!!.editText.setText(state)
    }

    /**
     * Looks up each view by its layout id and must run before initData, which unwraps these
     * fields.
     */
    override fun initViews() {
        nicknameInput = findViewById(R.id.editTextNickname)
        cityInput = findViewById(R.id.editTextCity)
        zipCodeInput = findViewById(R.id.editTextZipCode)
        stateInput = findViewById(R.id.editTextState)
        addressInput = findViewById(R.id.editTextAddress)
        w3wordsInput = findViewById(R.id.w3wordsET)
        makeDefaultSwitch = findViewById(R.id.makeDefaultSwitch)
        addButton = findViewById(R.id.btnAddNewAddress)
        w3wordsLayout = findViewById(R.id.w3wordsLL)
        w3wordsText = findViewById(R.id.w3wordsTV)
        findViewById<ProgressBar>(R.id.progressBarCities)
    }

    /**
     * Builds the Dagger component from the app component and injects presenter; presenter is
     * lateinit, so any access before this throws UninitializedPropertyAccessException.
     */
    override fun setupListeners() {
        DaggerAddNewAddressComponent.builder()
                .appComponent(App.getAppComponent())
                .addNewAddressModule(AddNewAddressModule())
                .build()
                .inject(this)
    }

    /**
     * Starts the what3words screen for the country code with request 1002; onActivityResult hands
     * the returned string to presenter.setW3Words.
     */
    override fun showCountryDetails(countryItem: CountryItem?) {

        startActivityForResult(W3WordsActivity.createIntent(this, countryItem!!.code), 1002)
    }


    override fun initData(bundle: Bundle?) {
        // The button starts disabled, and only setNextButtonEnabled turns it on.
        addButton!!.isEnabled = false
        // The city and what3words fields block copy and paste and are filled by tapping, which
        // routes through the presenter to the picker screens.
        cityInput!!.editText.disableCopyPaste()
        cityInput!!.setOnClickListener {
            presenter.openCountrySelection()
        }
        w3wordsInput!!.editText.disableCopyPaste()
        w3wordsInput!!.setOnClickListener {
            presenter.showCountryDetails()
        }
        // This needs a loaded user profile with the what3words flag set; if either is null, the
        // what3words section stays hidden.
        if (MyAccountActivity.profile?.w3WAddressAvailable == true) {
            w3wordsLayout!!.visibility = View.VISIBLE
        } else {
            w3wordsLayout!!.visibility = View.GONE
        }
        // The text is the subject string, a space and "here"; the span covers characters 0 to 4,
        // which is the whole word "here", so only that word is styled and clickable.
        val w3Words = SpannableString(resources.getString(R.string.w3words_subject))
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                presenter.clearCityField()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.dark_blue_grey)
                ds.isUnderlineText = true
            }

        }
        val linkText = SpannableString("here")
        linkText.setSpan(clickableSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        w3wordsText!!.text = w3Words + " " + linkText
        // Without LinkMovementMethod, taps on the ClickableSpan would not reach onClick.
        w3wordsText!!.movementMethod = LinkMovementMethod.getInstance()

        // share() lets several subscribers in the presenter use one underlying listener on each of
        // these three fields; the other streams are not shared.
        val city = RxTextView.textChangeEvents(cityInput!!.editText).share()
        val zipCode = RxTextView.textChangeEvents(zipCodeInput!!.editText).share()

        val state = RxTextView.textChangeEvents(stateInput!!.editText).share()
        var address = RxTextView.textChangeEvents(addressInput!!.editText)
        var nickname = RxTextView.textChangeEvents(nicknameInput!!.editText)
        var w3words = RxTextView.textChangeEvents(w3wordsInput!!.editText)
        var addressEnter = RxTextView.editorActionEvents(addressInput!!.editText).share()
        // The arguments go in the order zip code, state, city, which differs from the declaration
        // order above, so they must line up with the presenter's parameter order.
        presenter.bindInputs(zipCode, state, city, address, nickname, w3words, addressEnter)

        // checkedChanges emits the switch's current state on subscribe and then each change.
        var currentSwitch = RxCompoundButton.checkedChanges(makeDefaultSwitch)
        presenter.observePushNotification(currentSwitch)

        makeDefaultSwitch.setOnClickListener {
            Log.e("msg", "" + makeDefaultSwitch.text)
            if (makeDefaultSwitch.isChecked) {
                makeDefaultSwitch.isChecked = true
            } else {
                makeDefaultSwitch.isChecked = false
            }
        }
        var currentSwitch1 = RxCompoundButton.checkedChanges(makeDefaultSwitch)
        presenter.observePushNotification(currentSwitch1)

        // The presenter receives each tap on the add button as a stream event.
        presenter.bindNextClicks(RxView.clicks(addButton!!))
        FirebaseAnalytics.getInstance(applicationContext)

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1001: city picker, 1002: what3words screen
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            val cityItem = data.getParcelableExtra<CityItem>("result")
            if (cityItem != null) {
                Log.e("city", "" + cityItem.name)
                // For example, an item with name "Riverton", subtitle null and region "North" sets
                // city to "Riverton", zipCode to "" and state to "North", so the zip field below
                // is left as it was.
                this.city = cityItem.name ?: ""
                this.zipCode = cityItem.subtitle ?: ""
                this.state = cityItem.region ?: ""
                // The presenter gets the full item first, then the fields are set directly only
                // for non-empty values.
                presenter.selectCity(cityItem)
                if (city.isNotEmpty()) {
                    cityInput!!.editText.setText(city)
                }
                if (zipCode.isNotEmpty()) {
                    zipCodeInput!!.editText.setText(zipCode)
                }
                if (state.isNotEmpty()) {
                    stateInput!!.editText.setText(state)
                }
            }
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK && data != null) {
            val w3words = data.getStringExtra("result")
            Log.e("w3Words", "" + w3words)
            // A missing string extra is ignored.
            w3words?.let { presenter.setW3Words(it) }
        }
        // super runs after handling, so the base class also sees every result.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // The presenter is destroyed before the base class tears down the activity.
        presenter.destroy()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // The view is attached after super.onStart and detached before super.onStop, so the
        // presenter holds it only while the activity is started.
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }
}
