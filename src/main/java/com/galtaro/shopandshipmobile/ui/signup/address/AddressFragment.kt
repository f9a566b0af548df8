/*
 * Drives the address step of the sign-up flow: it inflates the form, injects the presenter from a
 * component built around the flow manager and the fragment arguments, and shows or hides the
 * what3words and locker sections according to the chosen country. Taps on the city, what3words and
 * locker fields go to the presenter, which calls back into showCity, showCityDetails or showBranch
 * to start a picker activity; onActivityResult returns the picked values to the presenter. Text
 * and editor-action streams from the form are bound to the presenter, which fills the fields
 * through the setters and enables Next through setNextEnabled. The flow manager must be set by
 * attachView before onCreateView runs. The presenter is attached in onCreateView and onStart,
 * detached in onStop and destroyed in onDestroy.
 */
package com.galtaro.shopandshipmobile.ui.signup.address

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.di.signup.SignUpCitiesModule
import com.galtaro.shopandshipmobile.di.signup.SignUpFormComponent
import com.galtaro.shopandshipmobile.tracking.model.CityItem
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.ui.locker.LockerActivity
import com.galtaro.shopandshipmobile.ui.picker.PickerActivity
import com.galtaro.shopandshipmobile.ui.signup.SignUpAddress
import com.galtaro.shopandshipmobile.ui.signup.SignUpPresenterHolder
import com.galtaro.shopandshipmobile.ui.signup.SignUpView
import com.galtaro.shopandshipmobile.ui.w3words.W3WordsActivity
import com.galtaro.shopandshipmobile.util.disableCopyPaste
import com.galtaro.shopandshipmobile.util.hideKeyboard
import com.galtaro.shopandshipmobile.util.plus
import com.galtaro.shopandshipmobile.util.view.EditTextWithIcon
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import javax.inject.Inject
import mvp.BaseFragment
import mvp.BaseView
import net.galtaro.ags.R

class AddressFragment: BaseFragment(), AddressView {

  /**
   * Set only by attachView from a SignUpPresenterHolder. onCreateView passes it to the DI module
   * and the Next listener calls it, so reading it before attachView throws for an uninitialized
   * lateinit.
   */
  private lateinit var signUpFlowManager: SignUpView
  private lateinit var textViewCountryDescription: TextView
  private lateinit var editTextCity: EditTextWithIcon
  private lateinit var editTextZipCode: EditTextWithIcon
  private lateinit var editTextState: EditTextWithIcon
  private lateinit var editTextAddress: EditTextWithIcon
  private lateinit var progressBarCities: ProgressBar
  private lateinit var w3wordsLL: LinearLayout
  private lateinit var w3wordsTV: TextView
  private lateinit var w3wordsET: EditTextWithIcon
  private lateinit var lockerLL: LinearLayout
  private lateinit var lockerET: EditTextWithIcon
  private lateinit var clearLockerIV: AppCompatImageView
  private lateinit var buttonNext: Button
  /**
   * Id of the locker returned by LockerActivity. 0 means no locker, matching both the getLongExtra
   * default and the value the clear action writes.
   */
  private var lockerId: Long = 0

  private lateinit var firebaseAnalytics: FirebaseAnalytics
  @Inject lateinit var presenter: AddressPresenter

  /**
   * Label sent with every saveSelection call, whether a locker is set or cleared.
   */
  private val screenName = "Locker"

  companion object {

    private const val ARG_MODEL = "arg_model"
    private const val ARG_COUNTRY = "arg_country"

    /**
     * Request codes that onActivityResult uses to tell the city, what3words and locker screens
     * apart.
     */
    private const val PICKER_RQ = 1001
    private const val W3_WORDS_RQ = 1002
    private const val LOCKER_RQ = 1003

    /**
     * A null argument is simply left out of the bundle, but onCreateView still needs a country to
     * be present.
     */
    fun newInstance(country: CountryItem?, address: SignUpAddress?): AddressFragment {

      return AddressFragment()
          .apply {
            arguments = Bundle().apply {
              if (address != null) {
                putParcelable(ARG_MODEL, address)
              }
              if (country != null) {
                putParcelable(ARG_COUNTRY, country)
              }
            }
          }

    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {

    val view = inflater.inflate(R.layout.fragment_sign_up_address, container, false)

    progressBarCities = view.findViewById(R.id.progressBarCities)
    textViewCountryDescription = view.findViewById(R.id.textViewCountryDescription)
    buttonNext = view.findViewById(R.id.btnNext)
    editTextCity = view.findViewById(R.id.editTextCity)
    editTextZipCode = view.findViewById(R.id.editTextZipCode)
    editTextState = view.findViewById(R.id.editTextState)
    editTextAddress = view.findViewById(R.id.editTextAddress)
    editTextAddress.editText.setImeActionLabel(getString(R.string.sign_up_address_address), EditorInfo.IME_ACTION_SEND)
    w3wordsLL = view.findViewById(R.id.w3wordsLL)
    w3wordsTV = view.findViewById(R.id.w3wordsTV)
    w3wordsET = view.findViewById(R.id.w3wordsET)
    lockerLL = view.findViewById(R.id.lockerLL)
    lockerET = view.findViewById(R.id.lockerET)
    clearLockerIV = view.findViewById(R.id.clearLockerIV)

    val address: SignUpAddress? = arguments?.getParcelable(ARG_MODEL)
    val country: CountryItem? = arguments?.getParcelable(ARG_COUNTRY)

    // Injection must come before the attachView call below, because presenter is a lateinit filled
    // by this component.
    SignUpFormComponent.builder()
        .setAppDependencies(App.getUserComponent())
        .setFormModule(SignUpCitiesModule(signUpFlowManager, address, country))
        .build()
        .inject(this)


    presenter.attachView(this)

    // Next starts disabled, and only setNextEnabled from the presenter turns it on.
    buttonNext.isEnabled = false

    this.context?.let {

      country?.let {

        val descriptionString = getString(R.string.sign_upaddress_country_description)

        // For example, with a description of length 10 and the name "Chile", grey covers 0..11
        // (text plus space), blue covers 11..16 (the name) and grey covers 16..17 (the trailing
        // period).
        val builder = SpannableStringBuilder()
        builder.append(descriptionString)
        builder.append(" ")
        builder.append(it.name)
        builder.append(".")
        val grey = ContextCompat.getColor(this.context!!, R.color.warm_grey_two)
        val blue = ContextCompat.getColor(this.context!!, R.color.dark_blue_grey)
        builder.setSpan(ForegroundColorSpan(grey), 0, descriptionString.length + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        builder.setSpan(ForegroundColorSpan(blue), descriptionString.length + 1, descriptionString.length + 1 + it.name.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        builder.setSpan(ForegroundColorSpan(grey), descriptionString.length + 1 + it.name.length, descriptionString.length + 1 + it.name.length + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        textViewCountryDescription.text = builder
      }


    }


    // A missing country argument makes this assertion throw. Each section shows only when its
    // country flag is set.
    if (country!!.w3WAddressAvailable) {
      w3wordsLL.visibility = View.VISIBLE
    } else {
      w3wordsLL.visibility = View.GONE
    }
    if (country.lockersAllowed) {
      lockerLL.visibility = View.VISIBLE
    } else {
      lockerLL.visibility = View.GONE
    }


    return view
  }

  override fun onDestroy() {

    // The presenter is released here, after its last detachView in onStop.
    presenter.destroy()
    super.onDestroy()
  }

  override fun onResume() {
    super.onResume()
    // This needs a non-null activity, and reports the screen as SignupStep4.
    firebaseAnalytics.setCurrentScreen(this.activity!!, "SignupStep4", AddressFragment::class.java.simpleName)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    // A result counts only with RESULT_OK and non-null data. A cancelled picker changes nothing.
    if (requestCode == PICKER_RQ && resultCode == RESULT_OK && data != null) {
      // The picked city arrives under the "result" key and is forwarded to the presenter when
      // present.
      val city = data.getParcelableExtra<CityItem>("result")
      city?.let {
        presenter.setSelectedOption(it)
      }
    } else if (requestCode == W3_WORDS_RQ && resultCode == RESULT_OK && data != null) {
      // The what3words screen's string result is passed to presenter.setState.
      val result = data.getStringExtra("result")
      result?.let {
        presenter.setState(result)
      }
    } else if (requestCode == LOCKER_RQ && resultCode == RESULT_OK && data != null) {
      val result = data.getStringExtra("result_name")
      // The id falls back to 0 when the extra is missing. The postal code is set, the clear icon
      // shown and the selection saved only when a name came back.
      lockerId = data.getLongExtra("result_id", 0)
      result?.let {
        presenter.setPostalCode(result)
        clearLockerIV.visibility = View.VISIBLE
        presenter.saveSelection(lockerId, screenName)
        // Clearing empties the locker field, hides the icon and resets lockerId and the saved selection.
        clearLockerIV.setOnClickListener {
          lockerET.editText.setText("")
          clearLockerIV.visibility = View.GONE
          lockerId = 0
          presenter.setPostalCode("")
          presenter.saveSelection(lockerId, screenName)
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The same button is also streamed to the presenter through bindNextClicks below, so each
    // click reaches both handlers.
    buttonNext.setOnClickListener {
      signUpFlowManager.showNextStep()
    }

    // Copy-paste is blocked on the three fields filled from other screens, and a tap on each field
    // goes to the presenter instead of typing.
    editTextCity.editText.disableCopyPaste()
    editTextCity.setOnClickListener {
      presenter.onCityClicked()
    }

    w3wordsET.editText.disableCopyPaste()
    w3wordsET.setOnClickListener {
      presenter.onEditClicked()
    }

    lockerET.editText.disableCopyPaste()
    lockerET.setOnClickListener {
      presenter.onBranchClicked()
    }

    // The subject text is followed by a space and a clickable "here". The span range 0..4 covers
    // exactly the four letters.
    val spanTxt = SpannableString(resources.getString(R.string.w3words_subject))
    val clickableSpan = object : ClickableSpan() {

      override fun onClick(textView: View) {
        presenter.onRetryClicked()
      }

      override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The link is drawn underlined in dark blue-grey, and tapping it calls
        // presenter.onRetryClicked.
        ds.color = resources.getColor(R.color.dark_blue_grey)
        ds.isUnderlineText = true
      }
    }
    val word = SpannableString("here")
    word.setSpan(clickableSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    w3wordsTV.text = spanTxt.plus(" ").plus(word)
    // Without LinkMovementMethod, the ClickableSpan would not receive taps.
    w3wordsTV.movementMethod = LinkMovementMethod.getInstance()

    // share() lets several subscribers in the presenter reuse one text listener per field. The
    // address text stream is passed unshared.
    val zipCodeTextViewEvents = RxTextView.textChangeEvents(editTextZipCode.editText).share()
    val stateTextViewEvents = RxTextView.textChangeEvents(editTextState.editText).share()
    val addressTextViewEvents = RxTextView.textChangeEvents(editTextAddress.editText)
    val addressClickEvents = RxTextView.editorActionEvents(editTextAddress.editText).share()

    // Subscribe presenter to text events.
    presenter.bindFields(
        zipCodeTextViewEvents,
        stateTextViewEvents,
        addressTextViewEvents,
        addressClickEvents)

    // Subscribe presenter to next button clicks.
    presenter.bindNextClicks(RxView.clicks(buttonNext))
    // Analytics is first read in onResume, which runs after this assignment.
    firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)

  }

  override fun onStart() {
    super.onStart()
    // The presenter is attached again on each start, to pair with detachView in onStop, and any
    // focused view's keyboard is then hidden.
    presenter.attachView(this)

    activity?.currentFocus?.let {
      it.hideKeyboard()
    }
  }

  override fun onStop() {
    presenter.detachView()
    super.onStop()
  }

  override fun showCity(country: CountryItem) {
    this.context?.let {
      // Opens the city picker for the country code, and its result returns under PICKER_RQ.
      // Nothing happens without a context.
      startActivityForResult(PickerActivity.createCountryIntent(it, country.code), PICKER_RQ)
    }
  }

  override fun showBranch(country: CountryItem) {
    this.context?.let {
      // Opens the locker list for the country code, and its result returns under LOCKER_RQ.
      startActivityForResult(LockerActivity.createIntent(it, country.code), LOCKER_RQ)
    }
  }

  override fun showCityDetails(country: CountryItem) {
    this.context?.let {
      // Opens the what3words screen for the country code, and its result returns under
      // W3_WORDS_RQ.
      startActivityForResult(W3WordsActivity.createIntent(it, country.code),
          W3_WORDS_RQ)
    }
  }

  /**
   * Left empty, so the flow manager stays set after the presenter detaches.
   */
  override fun detachView() {
  }

  override fun attachView(view: BaseView) {
    // Only a SignUpPresenterHolder is accepted, and its presenter becomes the flow manager. Any
    // other view throws.
    if (view is SignUpPresenterHolder) {
      this.signUpFlowManager = view.presenter
    } else {
      throw RuntimeException("Fragment is not attached to sign up flow manager.")
    }
  }

  override fun hideCityProgress() {

    progressBarCities.visibility = View.GONE
  }

  override fun clearErrors() {
    this.context?.let {
      // Opens the what3words map web page in an external viewer through ACTION_VIEW, only when a
      // context is available.
      val uri = Uri.parse("https://map.what3words.com")
      val intent = Intent(Intent.ACTION_VIEW, uri)
      startActivity(intent)
    }
  }

  override fun setNextEnabled(enabled: Boolean) {
    buttonNext.isEnabled = enabled
  }

  override fun setW3Words(w3words: String) {
    w3wordsET.editText.setText(w3words)
  }

  override fun hideProgressBar() {
    progressBarCities.visibility = View.GONE
  }

  override fun setState(state: String) {
    editTextState.editText.setText(state)
  }

  override fun submit() {
    // Hides the keyboard of the currently focused view, if there is one.
    activity?.currentFocus?.let {
      it.hideKeyboard()
    }
  }

  override fun setAddress(address: String) {
    editTextAddress.editText.setText(address)
  }

  override fun setZipCode(zipCode: String) {
    editTextZipCode.editText.setText(zipCode)
  }

  override fun setLockerLocation(lockerLocation: String) {
    lockerET.editText.setText(lockerLocation)
  }

  override fun setLoading(loading: Boolean) {
    // The zip and state fields are visible while loading is true and hidden when it is false.
    editTextZipCode.visibility = if (loading) View.VISIBLE else View.GONE
    editTextState.visibility = if (loading) View.VISIBLE else View.GONE
  }

  override fun setCityDetails(city: CityItem?) {
    // A null city clears the city field and leaves the other fields and the progress bar as they
    // are.
    val name = city?.name ?: ""
    editTextCity.editText.setText(name)

    city?.let {
      // A non-null city hides the progress bar. A non-empty subtitle fills the zip code and a
      // non-empty region fills the state, while null or empty values leave those fields unchanged.
      progressBarCities.visibility = View.GONE
      it.subtitle?.let {
        if (it.isNotEmpty()) {
          editTextZipCode.editText.setText(it)
        }
      }
      it.region?.let {
        if (it.isNotEmpty()) {
          editTextState.editText.setText(it)
        }
      }
    }
  }
}
