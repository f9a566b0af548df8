/*
 * Shows one saved delivery address for editing and lets the user make it the primary address. The
 * address reaches the activity as an intent extra, goes into a Dagger-built presenter, and comes
 * back through showAddress, which fills the fields. Results from the country picker and the
 * W3Words screen are cached in fields; showAddress prefers these over the stored address, so they
 * survive a refill. All text fields and the save button are handed to the presenter as Rx streams.
 * The presenter is attached in onStart, detached in onStop and destroyed in onDestroy.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.addresses.deliverydetails

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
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
import com.galtaro.shopandshipmobile.data.repository.network.model.ProfileResponse
import com.galtaro.shopandshipmobile.di.component.AddressModule
import com.galtaro.shopandshipmobile.di.component.DaggerAddressComponent
import com.galtaro.shopandshipmobile.tracking.model.CityItem
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.ui.myaccount.MyAccountActivity
import com.galtaro.shopandshipmobile.ui.picker.PickerActivity
import com.galtaro.shopandshipmobile.ui.w3words.W3WordsActivity
import com.galtaro.shopandshipmobile.util.disableCopyPaste
import com.galtaro.shopandshipmobile.util.plus
import com.galtaro.shopandshipmobile.util.view.EditTextWithIcon
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.jakewharton.rxbinding2.widget.RxTextView

import java.util.regex.Pattern

import javax.inject.Inject

import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta

import net.galtaro.ags.R

@ToolbarActivityMeta(
    layout = R.layout.activity_address,
    toolbar = R.id.toolbar
)
class AddressActivity : ToolbarActivity(), DeliveryDetailsView {
    companion object launcher {
        private const val ARG_ADDRESS = "arg_address"

        /**
         * Lives in the companion, so it is shared by every instance and outlives the activity.
         * showAddress and the switch's click listener both write it.
         */
        private var primaryAddress = false

        fun isPrimaryAddress(): Boolean = primaryAddress

        /**
         * The extra is read back in setupListeners under the same key, and a missing extra makes
         * that method throw.
         */
        fun createIntent(context: Context, address: AddressResponse): Intent =
            Intent(context, AddressActivity::class.java).apply {
                putExtra(ARG_ADDRESS, address)
            }

        fun setPrimaryAddress(primaryAddress: Boolean) {
            this.primaryAddress = primaryAddress
        }
    }

    override fun showPostalCode(zipCode: String) {
        zipCodeEditText!!.editText.setText(zipCode)

    }

    override fun openCountryPicker(country: CountryItem) {
        // Request code 1001 is matched in onActivityResult, which reads a CityItem from the
        // "result" extra.
        startActivityForResult(PickerActivity.createCountryIntent(this, country.code), 1001)

    }

    override fun showSaveError() {
        showToast("Failed to save the address as primary address.")
    }

    override fun showW3Words(w3words: String) {
        w3wordsEditText!!.editText.setText(w3words)

    }

    override fun showAddressNotFound() {
        showToast("You can't make this address as primary address")
    }

    /**
     * Filled only by the Dagger injection in setupListeners, so any use before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var presenter: DeliveryDetailsPresenter


    override fun showAddress(address: AddressResponse) {
        Log.e("address.id", "" + address.id)
        addressId = address.id
        // The id is also kept in addressId for the switch binding and for onDefaultAddressSet.
        presenter.setAddressId(addressId)
        nicknameEditText!!.editText.setText(address.alias)
        var cityt = ""
        var citys = ""
        // A value picked in the picker wins over the stored one. For example, if city is "" and
        // address.city is "Doha", the field shows "Doha"; after a pick sets city to "Riyadh", it
        // shows "Riyadh". A null address.city with no pick gives "".
        if (city != address.city && city.isEmpty())
            cityt = address.city ?: ""
        else
            cityt = city
        cityEditText!!.editText.setText(cityt)
        // An empty or null postal code hides the field entirely, so any zip chosen in the picker
        // is not shown either.
        if (address.zipCode.isNullOrEmpty()) {
            zipCodeEditText!!.visibility = View.GONE
        } else {
            zipCodeEditText!!.visibility = View.VISIBLE

            // Same rule as the city: the cached picker subtitle is used unless it is empty.
            if (zipCodeText != address.zipCode && zipCodeText.isEmpty())
                citys = address.zipCode
            else
                citys = zipCodeText
            zipCodeEditText!!.editText.setText(citys)
        }
         if (address.state.isNullOrEmpty()) {
            stateEditText!!.visibility = View.GONE
        } else {
            stateEditText!!.visibility = View.VISIBLE
            var state_t = ""
            // Same rule again, this time using the region cached from the picker result.
            if (state != address.state && state.isEmpty())
                state_t = address.state
            else
                state_t = state
            stateEditText!!.editText.setText(state_t)
        }
        var w3wordslast = ""
        // Matches three runs of characters separated by a dot, an interpunct or an ideographic
        // full stop. The runs may not contain digits, ASCII punctuation, the listed symbols or
        // whitespace.
        val regex = "[^0-9`~!@#$%^&*()+\\-_=\\[{\\}\\\\|\'<,.>?/\";:£§º©®\\s]{1,}" + "[\u30fb.。]" + "[^0-9`~!@#$%^&*()+\\-_=\\[{\\}\\\\|\'<,.>?/\";:£§º©®\\s]{1,}" + "[\u30fb.。]" + "[^0-9`~!@#$%^&*()+\\-_=\\[{\\}\\\\|\'<,.>?/\";:£§º©®\\s]{1,}"
        val m = Pattern.compile(regex).matcher(address.description)
        // If the description holds several matches, only the last one is kept.
        while (m.find()) {
            Log.e("TEXT", m.group())
            w3wordslast = m.group()
        }
        // A value returned from the W3Words screen takes priority over the one parsed from the
        // description.
        if (w3words.isNotEmpty() && w3words != w3wordslast)
            w3wordsEditText!!.editText.setText(w3words)
        else
            w3wordsEditText!!.editText.setText(w3wordslast)

        // The matched words are cut out of the description to get the street text. For example,
        // "12 Main St alpha.beta.gamma" leaves "12 Main St ". When nothing matched, w3wordslast is
        // "", so the description is left unchanged.
        val add = address.description!!.replace(w3wordslast, "")

        addressEditText!!.editText.setText(add)
        // A primary address can't be un-set here: the switch is checked and then locked.
        if (address.primary) {
            primaryAddress = address.primary
            makeDefaultSwitch.isChecked = true
            makeDefaultSwitch.isEnabled = false
        } else {
            primaryAddress = false
        }

        // A new stream and a new presenter binding are created on every call to showAddress.
        val observable = RxCompoundButton.checkedChanges(makeDefaultSwitch)
        presenter.onSwitchChanged(observable, addressId)


    }


    override fun setCountryValid(valid: Boolean) {

    }

    override fun showCountryName(countryCode: String) {
    }

    override fun showAlias(alias: String) {
        nicknameEditText!!.editText.setText(alias)
    }

    override fun setNextButtonState(enabled: Boolean) {
        btnSave.isEnabled = enabled
    }

    /**
     * These are nullable and set in initViews; later code dereferences them with !!, so it relies
     * on initViews having run first.
     */
    private var nicknameEditText: EditTextWithIcon? = null
    private var cityEditText: EditTextWithIcon? = null
    private var zipCodeEditText: EditTextWithIcon? = null
    private var stateEditText: EditTextWithIcon? = null
    private var addressEditText: EditTextWithIcon? = null
    private var w3wordsEditText: EditTextWithIcon? = null
    private lateinit var makeDefaultSwitch: SwitchCompat
    private lateinit var btnSave: Button
    private var w3wordsLayout: LinearLayout? = null
    private var w3wordsTextView: TextView? = null
    private var addressId = 0L

    override fun showPostalFields(shown: Boolean) {
        zipCodeEditText!!.visibility = if (shown) View.VISIBLE else View.GONE
        stateEditText!!.visibility = if (shown) View.VISIBLE else View.GONE
    }

    override fun showState(state: String) {
        stateEditText!!.editText.setText(state)

    }

    /**
     * The ProgressBar lookup result is discarded.
     */
    override fun initViews() {
        nicknameEditText = findViewById(R.id.editTextNickname)
        cityEditText = findViewById(R.id.editTextCity)
        zipCodeEditText = findViewById(R.id.editTextZipCode)
        stateEditText = findViewById(R.id.editTextState)
        addressEditText = findViewById(R.id.editTextAddress)
        w3wordsEditText = findViewById(R.id.w3wordsET)
        makeDefaultSwitch = findViewById(R.id.makeDefaultSwitch)
        btnSave = findViewById(R.id.btnSave)
        w3wordsLayout = findViewById(R.id.w3wordsLL)
        w3wordsTextView = findViewById(R.id.w3wordsTV)
        findViewById<ProgressBar>(R.id.progressBarCities)
    }

    override fun setupListeners() {

        // Builds the injection graph around the address from the intent, so presenter exists only
        // after this runs. An intent without the extra ends the activity with a RuntimeException.
        val address = intent?.getParcelableExtra<AddressResponse>(ARG_ADDRESS)
            ?: throw RuntimeException("Address should be defined. ")
        DaggerAddressComponent.builder()
            .appComponent(App.getAppComponent())
            .addressModule(AddressModule(address))
            .build()
            .inject(this)
    }

    /**
     * Request code 1002 is matched in onActivityResult, which reads a String "result" as the
     * three-word value.
     */
    override fun openStatePicker(country: CountryItem) {
        startActivityForResult(
            W3WordsActivity.createIntent(this, country.code),
            1002
        )
    }

    override fun initData(bundle: Bundle?) {
        cityEditText!!.editText.disableCopyPaste()
        cityEditText!!.setOnClickListener { presenter.onCountryClicked() }
        // Relies on MyAccountActivity having already loaded a profile whose w3WAddressAvailable is
        // non-null; if either is null, the !! throws.
        var profile: ProfileResponse = MyAccountActivity.profile!!
        if (profile.w3WAddressAvailable!!) {
            w3wordsLayout!!.visibility = View.VISIBLE
        } else
            w3wordsLayout!!.visibility = View.GONE
        w3wordsEditText!!.editText.disableCopyPaste()

        w3wordsEditText!!.setOnClickListener { presenter.onStateClicked() }
        var w3: SpannableString = SpannableString(resources.getString(R.string.w3words_subject))
        // Only the appended "here" is clickable. The span colours it dark blue-grey and underlines
        // it.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(v: View) {
                presenter.onCityClicked()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.dark_blue_grey)
                ds.isUnderlineText = true
            }
        }

        var heres: SpannableString = SpannableString("here")
        // The end index 4 is the length of "here", so the span covers the whole word.
        heres.setSpan(clickableSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        w3wordsTextView!!.text = (w3 + " " + heres)

        // Without LinkMovementMethod, taps on the ClickableSpan would not be delivered.
        w3wordsTextView!!.movementMethod = LinkMovementMethod.getInstance()

        val zipEvents = RxTextView.textChangeEvents(zipCodeEditText!!.editText)
        val cityEvents = RxTextView.textChangeEvents(cityEditText!!.editText)
        val stateEvents = RxTextView.textChangeEvents(stateEditText!!.editText)
        val addressEvents = RxTextView.textChangeEvents(addressEditText!!.editText)
        val aliasEvents = RxTextView.textChangeEvents(nicknameEditText!!.editText)
        val w3wordsEvents = RxTextView.textChangeEvents(w3wordsEditText!!.editText)
        // share() lets more than one subscriber inside the presenter use a single editor-action
        // listener on the address field.
        val doneActionEvent = RxTextView.editorActionEvents(addressEditText!!.editText).share()
        presenter.bindFields(
            zipEvents,
            cityEvents,
            stateEvents,
            addressEvents,
            aliasEvents,
            w3wordsEvents,
            doneActionEvent
        )
        // Each tap stores the switch's new state in the companion flag and then locks the switch,
        // so it can be toggled only once per screen.
        makeDefaultSwitch.setOnClickListener(View.OnClickListener {
            AddressActivity.setPrimaryAddress(makeDefaultSwitch.isChecked)
            makeDefaultSwitch.isEnabled = false
        })
        FirebaseAnalytics.getInstance(applicationContext);
        presenter.bindNextClicks(RxView.clicks(btnSave))
        // sharedPref is assigned only here, so onDefaultAddressSet must not run before initData.
        getSharedPreferences(
            "myAppPreference",
            Context.MODE_PRIVATE
        )?.let { sharedPref = it }
    }

    override fun onDefaultAddressSet(l: Long) {
        // Reads the stored branch id, falling back to 0 when "Branch_ID" was never saved.
        saveServiceSelection("Delivery", addressId, sharedPref.getLong("Branch_ID", 0L))

        // The toast uses the nickname currently in the field, which may include unsaved edits.
        nickname = nicknameEditText!!.editText.text.toString()
        showToast("$nickname is now set as your delivery address.")
    }

    private lateinit var sharedPref: SharedPreferences;
    /**
     * These values are cached from picker results and are read by showAddress when it refills the
     * form.
     */
    private var city: String = ""
    private var zipCodeText: String = ""
    private var state: String = ""
    private var w3words: String = ""
    private var nickname: String = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The CityItem's subtitle is stored as the postal code and its region as the state, before
        // the item is passed to the presenter.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            data?.let { intent ->
                intent.getParcelableExtra<CityItem>("result")?.let {
                    Log.e("city", "" + it.name)
                    city = it.name ?: ""
                    zipCodeText = it.subtitle ?: ""
                    state = it.region ?: ""
                    presenter.setCityItem(it)

                }
            }


        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            data?.let { intent ->
                intent.getStringExtra("result").let {
                    Log.e("w3Words", "" + it)
                    it?.let {

                        w3words = it
                        presenter.setW3Words(it)
                    }
                }
            }
        }
        // The superclass call runs for every request code, including ones not handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    /**
     * The view is attached on each start and detached on each stop, so presenter callbacks only
     * reach a visible activity.
     */
    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    /**
     * Opens the map page in whatever app handles ACTION_VIEW for that URI.
     */
    override fun openCityPicker() {
        val uri = Uri.parse("https://map.what3words.com")

        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }

    override fun showCity(city: String) {
        cityEditText!!.editText.setText(city)
    }

    /**
     * Closes the screen once the presenter reports a successful save.
     */
    override fun onAddressSaved() {
        showToast("Address successfully edited")
        finish()
    }

    override fun showAddressLine(address: String) {
        addressEditText!!.editText.setText(address)
    }

    override fun showSelectedCountry(country: CountryItem?) {
    }
}
