/*
 * Runs the first, personal-details step of sign-up as a passive view for an injected presenter.
 * The host hands over its scroll view, flow manager and data sources through attachView, which
 * must run before onViewCreated. onViewCreated builds the Dagger component from those objects,
 * injects the presenter and gives it Rx streams for every input, the terms checkbox and three
 * clickable views. The presenter answers through the SignUpView callbacks, which fill fields, set
 * or clear errors, enable buttons and switch between the regular form and a no-service panel. A
 * global layout listener scrolls the form when the keyboard opens, and a country picker started
 * for result passes the chosen country back to the presenter.
 */
package com.galtaro.shopandshipmobile.ui.signup.registration

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.plans.PlansLoader
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.di.signup.DaggerSignupOneComponent
import com.galtaro.shopandshipmobile.di.signup.PlanCompleteModule
import com.galtaro.shopandshipmobile.ui.picker.PickerActivity
import com.galtaro.shopandshipmobile.ui.picker.PickerFilter
import com.galtaro.shopandshipmobile.ui.signup.PlanLoader
import com.galtaro.shopandshipmobile.ui.signup.ScrollHost
import com.galtaro.shopandshipmobile.ui.signup.SignUpComponentProvider
import com.galtaro.shopandshipmobile.ui.signup.SignUpView as SignUpFlowManager
import com.galtaro.shopandshipmobile.ui.signup.SignUpPersonal
import com.galtaro.shopandshipmobile.ui.signup.SignUpPresenterHolder
import com.galtaro.shopandshipmobile.ui.signup.step.personal.validation.PasswordValidatorView
import com.galtaro.shopandshipmobile.util.CustomTypefaceSpan
import com.galtaro.shopandshipmobile.util.disableCopyPaste
import com.galtaro.shopandshipmobile.util.hideKeyboard
import com.galtaro.shopandshipmobile.util.view.EditTextWithIcon
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.jakewharton.rxbinding2.widget.RxTextView
import javax.inject.Inject
import mvp.BaseFragment
import mvp.BaseView
import net.galtaro.ags.R

class PersonalSignUpFragment : BaseFragment(), SignUpView {

    companion object Factory {
        /**
         * A null model leaves arguments unset, so onViewCreated reads a null model; otherwise the
         * model is stored under "arg_model", the same key onViewCreated reads.
         */
        fun create(model: SignUpPersonal?): PersonalSignUpFragment {
            val fragment = PersonalSignUpFragment()
            model?.let {
                val args = Bundle()
                args.putParcelable("arg_model", it)
                fragment.arguments = args
            }
            return fragment
        }
    }

    /**
     * Assigned as the last step of onViewCreated and read in onResume, which always comes later in
     * the lifecycle.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Injected in onViewCreated, so any call that reaches the presenter before that throws because
     * the property is still uninitialised.
     */
    @Inject
    lateinit var presenter: SignUpPresenter
    /**
     * Both typefaces are loaded in onViewCreated and used only by showDefaultCountry to style the
     * no-service message.
     */
    private lateinit var typeFaceRegular: Typeface
    private lateinit var typeFaceBold: Typeface

    private lateinit var passwordView: PasswordValidatorView
    private lateinit var editTextCountryOfReference: EditTextWithIcon
    private lateinit var editTextFirstName: EditTextWithIcon
    private lateinit var editTextLastName: EditTextWithIcon
    private lateinit var editTextEmail: EditTextWithIcon
    private lateinit var editTextMobile: EditTextWithIcon
    private lateinit var editTextPassword: EditTextWithIcon
    private lateinit var editTextPasswordConfirm: EditTextWithIcon
    private lateinit var textViewAgreeTitle: TextView
    private lateinit var textViewReadTerms: TextView
    private lateinit var checkBoxAgree: AppCompatCheckBox
    private lateinit var progressBarCountries: ProgressBar
    private lateinit var buttonNext: Button
    private lateinit var scrollView: ScrollView

    private lateinit var viewContentRegular: View
    private lateinit var viewContentNoService: View
    private lateinit var textViewNoService: TextView

    private lateinit var buttonSubmitEmail: Button
    private lateinit var editTextEmailSubmit: EditTextWithIcon

    /**
     * This and the two data sources below are set only by attachView and then passed into the
     * Dagger module in onViewCreated.
     */
    private lateinit var signUpFlowManager: SignUpFlowManager
    private lateinit var membershipDataSource: PlansLoader
    private lateinit var paymentOptionsDataSource: PlanLoader
    /**
     * Kept so onDestroyView can unregister the same listener instance it added.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * A null country clears the field and takes the else branch, so the regular form stays
     * visible. Only a known country with isSNSAvailable false swaps in the no-service panel.
     */
    override fun showDefaultCountry(country: CountryItem?) {
        val countryName = country?.name.orEmpty()
        editTextCountryOfReference.editText.setText(countryName)

        if (country != null && !country.isSNSAvailable) {
            viewContentRegular.visibility = View.GONE
            viewContentNoService.visibility = View.VISIBLE

            signUpFlowManager.showLoading(false)

            val title = getString(R.string.sorry_our_services_are_not_available_)
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append(title)
            spannableStringBuilder.append(" ")
            spannableStringBuilder.append(country.name)

            // The regular span covers the title plus the separating space, and the bold span
            // covers the country name. For example, a 40-character title and the name "Chad" give
            // regular over 0–41 and bold over 41–45.
            spannableStringBuilder.setSpan(CustomTypefaceSpan(typeFaceRegular), 0, title.length + 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spannableStringBuilder.setSpan(CustomTypefaceSpan(typeFaceBold), title.length + 1,
                    title.length + 1 + country.name.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textViewNoService.text = spannableStringBuilder

        } else {
            viewContentRegular.visibility = View.VISIBLE
            viewContentNoService.visibility = View.GONE

            signUpFlowManager.showLoading(true)
        }
    }

    override fun detachView() {
    }

    /**
     * Each host role is checked separately, and a RuntimeException naming the missing role is
     * thrown if the host lacks it. The lateinit fields set here are read when onViewCreated builds
     * the Dagger module and inside the keyboard layout listener.
     */
    override fun attachView(view: BaseView) {
        scrollView = when (view) {
            is ScrollHost -> view.getScrollView()
            else -> throw RuntimeException("Fragment is not attached to scroll view holder.")
        }
        signUpFlowManager = when (view) {
            is SignUpPresenterHolder -> view.presenter
            else -> throw RuntimeException("Fragment is not attached to sign up flow manager.")
        }
        when (view) {
            is SignUpComponentProvider -> {
                membershipDataSource = view.getSignUpRepository()
                paymentOptionsDataSource = view.getSignUpData()
            }
            else -> throw RuntimeException("Fragment is not attached to membership data source.")
        }

    }

    /**
     * Hides the soft keyboard of whatever view has focus; does nothing if there is no activity or
     * no focused view.
     */
    override fun showNextStepLoading() {
        activity?.currentFocus?.let {
            it.hideKeyboard()
        }
    }

    override fun showEmailSubmitText(email: String) {
        editTextEmailSubmit.editText.setText(email)
    }

    /**
     * Writes the password into its field and reruns the rules view on the same text, so the rules
     * shown match the restored value.
     */
    override fun showPasswordConfirmEmpty(password: String) {
        editTextPassword.editText.setText(password)
        passwordView.validatePassword(password)
    }

    /**
     * The Next button stays disabled from onViewCreated until the presenter passes true here.
     */
    override fun setAgreed(value: Boolean) {
        buttonNext.isEnabled = value
    }

    override fun hideEmailSubmitError() {
        editTextEmailSubmit.setError(null)
    }

    /**
     * An empty string removes the secondary hint from the confirm field.
     */
    override fun showConfirmPasswordHint(value: Boolean) {
        editTextPasswordConfirm.secondaryHint = if (value) getString(R.string.sign_up_personal_confirm_password) else ""
    }

    /**
     * The spinner stays visible until the presenter reports that countries are loaded.
     */
    override fun setCountriesLoaded(value: Boolean) {
        progressBarCountries.visibility = if (value) View.GONE else View.VISIBLE
    }

    /**
     * Setting isChecked fires the checkbox's OnCheckedChangeListener whenever the state changes,
     * so the presenter also receives this value through the agreeChecked stream.
     */
    override fun setTermsChecked(value: Boolean) {
        checkBoxAgree.isChecked = value
    }

    override fun setSubmitChecked(value: Boolean) {
        buttonSubmitEmail.isEnabled = value
    }

    /**
     * Writes the given value into the mobile field. Like the other callbacks that set field text,
     * this triggers the field's TextWatcher, so the presenter sees the restored text on that
     * field's stream.
     */
    override fun showLastNameError(mobile: String) {
        editTextMobile.editText.setText(mobile)
    }

    override fun setPasswordVisible(password: String) {
        passwordView.validatePassword(password)
    }

    override fun showEmailError() {
        editTextEmail.setError(getString(R.string.validation_error_incorrect_email))
    }

    override fun showEmailFormatError(passwordConfirm: String) {
        editTextPasswordConfirm.editText.setText(passwordConfirm)
    }

    override fun clearPasswordMismatch() {
        editTextPasswordConfirm.setError(null)
    }

    override fun showPasswordValid() {
        editTextPassword.setError(null)
    }

    override fun showFirstNameError(email: String) {
        editTextEmail.editText.setText(email)
    }

    override fun showMobileError() {
        editTextMobile.setError(getString(R.string.validation_error_incorrect_phone))
    }

    override fun showPasswordConfirmError(firstName: String) {
        editTextFirstName.editText.setText(firstName)
    }

    override fun showPasswordMismatch() {
        editTextPasswordConfirm.setError(getString(R.string.validation_error_password_mismatched))
    }

    override fun hideMobileError() {
        editTextMobile.setError(null)
    }

    override fun showPasswordInvalid() {
        editTextPassword.setError(getString(R.string.validation_error_incorrect_password))
    }

    override fun showEmailSubmitError() {
        editTextEmailSubmit.setError(getString(R.string.validation_error_incorrect_email))
    }

    override fun showLastNameEmpty(lastName: String) {
        editTextLastName.editText.setText(lastName)
    }

    override fun hideEmailError() {
        editTextEmail.setError(null)
    }

    /**
     * Re-attaches the presenter on each start after onStop detached it; the first start follows
     * the attach already done in onViewCreated.
     */
    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        // The keyboard is hidden before the presenter is detached, so it does not stay open over
        // the next screen.
        showNextStepLoading()
        presenter.detachView()
        super.onStop()
    }

    override fun showError(error: Throwable) {
        // Falls back to a generic message when the throwable has no localized message.
        showToast(error.localizedMessage ?: getString(R.string.unexpected_error))
    }

    /**
     * Only looks up and stores views here; no listeners or streams are wired until onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val layout = inflater.inflate(R.layout.fragment_sign_up_personal, container, false)

        viewContentNoService = layout.findViewById(R.id.viewContentNoService)
        viewContentRegular = layout.findViewById(R.id.viewContentRegular)
        textViewNoService = layout.findViewById(R.id.textViewNoService)

        passwordView = layout.findViewById(R.id.passwordRulesView)
        editTextPassword = layout.findViewById(R.id.editTextPassword)

        editTextFirstName = layout.findViewById(R.id.editTextFirstName)
        editTextLastName = layout.findViewById(R.id.editTextLastName)
        editTextEmail = layout.findViewById(R.id.editTextEmail)
        editTextMobile = layout.findViewById(R.id.editTextMobile)

        editTextPasswordConfirm = layout.findViewById(R.id.editTextPasswordConfirm)
        editTextCountryOfReference = layout.findViewById(R.id.editTextCountryOfResidence)

        progressBarCountries = layout.findViewById(R.id.progressBarCountries)

        textViewReadTerms = layout.findViewById(R.id.textViewTerms)

        buttonNext = layout.findViewById(R.id.btnNext)
        checkBoxAgree = layout.findViewById(R.id.checkbox)
        textViewAgreeTitle = layout.findViewById(R.id.checkBoxTitle)

        editTextEmailSubmit = layout.findViewById(R.id.editTextEmailWait)
        buttonSubmitEmail = layout.findViewById(R.id.buttonSubmit)

        return layout
    }

    override fun onDestroyView() {
        // The listener holds this fragment's views, so it is removed while the view tree still
        // exists; otherwise it would keep firing on layouts after the view is gone.
        globalLayoutListener?.let { view?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        globalLayoutListener = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The presenter is destroyed once, with the fragment, not on each view teardown.
        presenter.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Reports the screen as "SignupStep1"; the !! throws if the fragment has no activity at
        // this point.
        firebaseAnalytics.setCurrentScreen(activity!!, "SignupStep1", PersonalSignUpFragment::class.java.simpleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! calls throw if there is no context or a font resource cannot be loaded.
        typeFaceRegular = ResourcesCompat.getFont(context!!, R.font.avenir_next_regular)!!
        typeFaceBold = ResourcesCompat.getFont(context!!, R.font.avenir_next_demi_bold)!!

        // Null when the fragment was created without a model.
        val model = arguments?.getParcelable<SignUpPersonal>("arg_model")

        // The module is built from objects supplied by attachView, so the host must call
        // attachView before this point or the lateinit reads throw.
        DaggerSignupOneComponent
                .builder()
                .appComponent(App.getAppComponent())
                .module(PlanCompleteModule(signUpFlowManager, membershipDataSource, paymentOptionsDataSource,
                        model))
                .build()
                .inject(this)

        presenter.attachView(this)

        // Stays disabled until the presenter calls setAgreed(true).
        buttonNext.isEnabled = false

        // share() gives each stream one upstream listener however often the presenter subscribes.
        // This matters for the checkbox, since a CompoundButton holds only one
        // OnCheckedChangeListener. The text streams replay their latest text, so each later
        // subscriber also sees the text restored by attachView, which only the first would get.
        val agreeChecked = RxCompoundButton.checkedChanges(checkBoxAgree).share()
        val firstNameChanges = RxTextView.textChangeEvents(editTextFirstName.editText).replay(1).refCount()
        val lastNameChanges = RxTextView.textChangeEvents(editTextLastName.editText).replay(1).refCount()
        val emailChanges = RxTextView.textChangeEvents(editTextEmail.editText).replay(1).refCount()
        val mobileChanges = RxTextView.textChangeEvents(editTextMobile.editText).replay(1).refCount()
        val passwordChanges = RxTextView.textChangeEvents(editTextPassword.editText).replay(1).refCount()
        val passwordConfirmChanges = RxTextView.textChangeEvents(editTextPasswordConfirm.editText).replay(1).refCount()
        val emailSubmitChanges = RxTextView.textChangeEvents(editTextEmailSubmit.editText).replay(1).refCount()

        presenter.bindFormInputs(agreeChecked,
                firstNameChanges,
                lastNameChanges,
                emailChanges,
                mobileChanges,
                passwordChanges,
                passwordConfirmChanges,
                emailSubmitChanges)

        // These click streams are not shared, and each subscription installs the view's single
        // OnClickListener.
        val nextClicks = RxView.clicks(buttonNext)
        val readTermsClicks = RxView.clicks(textViewReadTerms)
        val submitEmailClicks = RxView.clicks(buttonSubmitEmail)

        presenter.bindNavigationClicks(nextClicks, readTermsClicks, submitEmailClicks)

        // Tapping the label toggles the checkbox, and that change reaches the presenter through
        // agreeChecked.
        textViewAgreeTitle.setOnClickListener { checkBoxAgree.isChecked = !checkBoxAgree.isChecked }

        // Captured for the layout listener; view is non-null here because onViewCreated runs after
        // onCreateView returned it.
        val contentView = this.view

        // The password rules panel is visible only while the password field has focus.
        editTextPassword.editText.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus -> passwordView.visibility = if (hasFocus) View.VISIBLE else View.GONE }

        editTextCountryOfReference.editText.disableCopyPaste()
        // Request code 1001 must match the check in onActivityResult for the picked country to be
        // applied.
        editTextCountryOfReference.setOnClickListener {
            context?.let {
                val intent = PickerActivity
                        .createFilterIntent(it, PickerFilter.NoFlags())
                startActivityForResult(intent, 1001)
            }
        }

        // Extra scroll distance made of the step header height plus the rules panel's bottom
        // padding, so the panel clears the header.
        val passwordOffset = resources.getDimensionPixelSize(R.dimen.step_view_height) +
                resources.getDimensionPixelSize(R.dimen.password_view_bottom_padding)

        // Runs on every layout pass of the fragment view, including the resize when the keyboard
        // opens or closes.
        contentView!!.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            contentView.getWindowVisibleDisplayFrame(r)
            val screenHeight = contentView.rootView.height

            // The visible frame's bottom moves up when the keyboard shows. For example, a 2000 px
            // root with r.bottom at 1400 gives 600, which is above the 300 px threshold.
            val keypadHeight = screenHeight - r.bottom

            // The keyboard counts as shown once it covers more than 15% of the screen
            if (keypadHeight > screenHeight * 0.15) {
                if (editTextPassword.editText.isFocused) {
                    // The scroll is posted so it runs after the current layout finishes. The
                    // target puts the password field and its rules above the keyboard: with the
                    // panel bottom at 1500, heights 150 and 300, and an offset of 200, it scrolls
                    // to 1250.
                    scrollView.post {
                        val fieldsHeight = editTextPassword.height + passwordView.height
                        scrollView.smoothScrollTo(0, passwordView.bottom - fieldsHeight - 0 + passwordOffset)
                    }
                } else if (editTextEmailSubmit.editText.isFocused) {
                    // The email submit field sits at the end of the no-service panel, so the view
                    // scrolls fully to the bottom.
                    scrollView.fullScroll(View.FOCUS_DOWN)
                }
            }
        }.also { globalLayoutListener = it })

        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
    }

    override fun openTermsAndConditions() {
        // Opens the agreement page in a Custom Tab tinted with the primary colour; nothing happens
        // if the fragment has no context.
        context?.let {
            val tabsIntent = CustomTabsIntent.Builder()
                    .setToolbarColor(ContextCompat.getColor(it, R.color.primary))
                    .build()
            tabsIntent.launchUrl(it, Uri.parse("https://www.storefront.example/en/agreement"))
        }
    }

    override fun hideLoading() {
        // Shows the "email submitted" toast.
        showToastRes(R.string.on_email_submitted)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The picked country is applied only for request 1001 with RESULT_OK and a CountryItem
        // under the "result" extra. Any other result is ignored, and super is always called.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            data.getParcelableExtra<CountryItem>("result")?.let {
                presenter.applyCountry(it)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
