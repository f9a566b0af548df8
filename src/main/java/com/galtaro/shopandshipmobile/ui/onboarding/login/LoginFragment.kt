/*
 * Shows the login form and acts as the LoginView for an injected LoginPresenter. Once the view
 * exists, the fragment wraps its fields, the password IME action, login focus and the two
 * clickable views in Rx streams and hands them to the presenter. The presenter answers through the
 * LoginView methods here, which show toasts, dialogs or field errors, fill the fields, toggle the
 * login button or route onward. Both the presenter's injection and the routing go through the
 * parent fragment, which must be a HasOnBoardingRouter. The presenter is attached in onViewCreated
 * and onStart, detached in onStop and destroyed in onDestroy.
 */
package com.galtaro.shopandshipmobile.ui.onboarding.login

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.di.onboarding.DaggerOnBoardingPageComponent
import com.galtaro.shopandshipmobile.di.onboarding.OtpModule
import com.galtaro.shopandshipmobile.session.SessionService.SessionState
import com.galtaro.shopandshipmobile.ui.onboarding.last.AppRouter
import com.galtaro.shopandshipmobile.ui.onboarding.last.HasOnBoardingRouter
import com.galtaro.shopandshipmobile.util.hideKeyboard
import com.galtaro.shopandshipmobile.util.view.AlertDialogFragment
import com.galtaro.shopandshipmobile.util.view.EditTextWithIcon
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import javax.inject.Inject
import mvp.BaseFragment
import mvp.BaseView
import net.galtaro.ags.R

class LoginFragment : BaseFragment(), LoginView {

    private lateinit var editTextWithIconLogin: EditTextWithIcon
    private lateinit var editTextWithIconPassword: EditTextWithIcon
    private lateinit var textViewForgotPassword: TextView
    private lateinit var buttonLogin: Button
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    companion object {
        private const val MAIN_VIEW = R.layout.panel_content_login
        fun newInstance(): LoginFragment {
            return LoginFragment()
        }
    }

    /**
     * Used for any dialog button that only needs to close its dialog; it holds no state, so this
     * one object serves every dialog.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    override fun showServerError() {
        val message = getString(R.string.error_screen_internal_server_error)
        showToast(message)
    }

    /**
     * An incorrect email is shown as an error on the login field, not as a dialog.
     */
    override fun showIncorrectEmail() {
        editTextWithIconLogin.setError(getString(R.string.validation_error_incorrect_email))
    }

    override fun setUsername(login: String) {
        editTextWithIconLogin.editText.setText(login)
    }

    override fun showActivationEmailSent() {

        // Both dialogs in this class show under the same "error_dialog" tag on the child fragment
        // manager.
        val dialog = AlertDialogFragment.newInstance(
            message = "Email has been successfully sent!",
            positiveButtonText = getString(R.string.button_ok),
        )

        dialog.isCancelable = true
        dialog.show(childFragmentManager, "error_dialog")
    }

    override fun showEmptyFieldsError() {

        val dialog = AlertDialogFragment.newInstance(
            message = "Please enter valid login and password.",
            positiveButtonText = getString(R.string.button_ok),
        )

        dialog.isCancelable = true
        dialog.show(childFragmentManager, "error_dialog")
    }

    // forwards the login result to the onboarding router
    override fun navigateTo(navigateTo: SessionState, password: String) {
        // Each session state maps to one router event: SignedOut sends EVENT_LOGGED_IN and Expired
        // sends EVENT_UPLOAD_ID. Only SignedIn passes the typed password and its session along,
        // with EVENT_SIGN_UP_DRAFT. A state outside these three sends nothing.
        if (navigateTo is SessionState.SignedOut) {
            (parentFragment as HasOnBoardingRouter).presenter.onEvent(AppRouter.EVENT_LOGGED_IN, null, null)
        } else if (navigateTo is SessionState.Expired) {
            (parentFragment as HasOnBoardingRouter).presenter.onEvent(AppRouter.EVENT_UPLOAD_ID, null, null)
        } else if (navigateTo is SessionState.SignedIn) {
            (parentFragment as HasOnBoardingRouter).presenter.onEvent(AppRouter.EVENT_SIGN_UP_DRAFT, password, navigateTo.session)
        }
    }

    override fun setPassword(password: String) {
        editTextWithIconPassword.editText.setText(password)
    }

    override fun showIncorrectLogin() {
        val message = getString(R.string.error_login_screen_incorrect_login_or_password)
        showToast(message)
    }

    /**
     * Hands the password straight back to the presenter, so the view adds no step between the
     * login result and the password check.
     */
    override fun continueAfterLogin(password: String) {
        presenter.checkPassword(password)
    }

    override fun showError(localizedMessage: String) {
        showToast(localizedMessage)
    }

    override fun setLoginButtonEnabled(flag: Boolean) {
        buttonLogin.isEnabled = flag
    }

    override fun showNoConnection() {
        val message = getString(R.string.error_no_internet_connection)
        showToast(message)
    }

    override fun hideKeyboard() {
        // Does nothing when the fragment has no activity or no view has focus.
        activity?.currentFocus?.let { it.hideKeyboard() }
    }

    /**
     * Set only by the injection in attachView; because it is lateinit, any use before that
     * injection throws.
     */
    @Inject lateinit var presenter: LoginPresenter

    override fun attachView(view: BaseView) {

        // Builds a new component on each call and gives OtpModule the parent's router presenter,
        // so the cast fails unless the parent fragment is a HasOnBoardingRouter.
        DaggerOnBoardingPageComponent.builder()
                .setAppComponent(App.getAppComponent())
                .setModule(OtpModule((parentFragment as HasOnBoardingRouter).presenter))
                .build()
                .inject(this)
    }

    /**
     * Nothing is released here; the presenter is detached in onStop.
     */
    override fun detachView() {}

    override fun clearLoginError() {
        editTextWithIconLogin.setError(null)
    }

    override fun showAccountInactive() {
        // If the fragment has no context, the method returns and no dialog is shown.
        val alertDialog = AlertDialog.Builder(context ?: return)
        alertDialog.setTitle("Inactive account")
        alertDialog.setMessage("Your account is inactive. you need to resend the activation email")
        alertDialog.setPositiveButton("Send Email") { dialog, _ ->
            val email = editTextWithIconLogin.editText.text.toString()
            presenter.resendActivation(email)
            dialog?.dismiss()
        }
        alertDialog.setNegativeButton("No, Thanks", DismissListener)
        alertDialog.create().show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(MAIN_VIEW, container, false)

    /**
     * The presenter lives through onStop/onStart pairs and is torn down only here, before the base
     * class finishes.
     */
    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        val SCREEN_NAME = "login"

        // activity!! throws if the fragment has no activity; the class's simple name is reported
        // as the screen class.
        firebaseAnalytics.setCurrentScreen(activity!!, SCREEN_NAME, LoginFragment::class.java.simpleName)
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any exception from the steps below is only printed. Every step after the failing one is
        // skipped, including creating the analytics instance that onResume reads.
        try {
            editTextWithIconLogin = view.findViewById(R.id.editTextLogin)
            editTextWithIconPassword = view.findViewById(R.id.editTextPassword)
            textViewForgotPassword = view.findViewById(R.id.textViewForgotPassword)
            buttonLogin = view.findViewById(R.id.btnLogIn)

            // Copies the login field's typeface so that both fields render in the same font.
            editTextWithIconPassword.editText.typeface = editTextWithIconLogin.editText.typeface
            editTextWithIconPassword.editText.setImeActionLabel(
                getString(R.string.ime_action_login),
                EditorInfo.IME_ACTION_SEND,
            )

            // Attached here as well as in onStart, so the presenter already has its view when the
            // streams are bound.
            presenter.attachView(this)

            // share() lets several subscribers in the presenter reuse one listener per widget
            // instead of each registering its own.
            val loginChanges = RxTextView.textChangeEvents(editTextWithIconLogin.editText).share()
            val passwordChanges = RxTextView.textChangeEvents(editTextWithIconPassword.editText).share()
            val editorActions = RxTextView.editorActionEvents(editTextWithIconPassword.editText).share()
            val loginFocus = RxView.focusChanges(editTextWithIconLogin.editText).share()

            presenter.bindTextChanges(loginChanges, passwordChanges, editorActions, loginFocus)

            // Runs after the streams are bound, so any active text-change subscription sees the
            // password reset to empty.
            editTextWithIconPassword.clearFocus()
            editTextWithIconPassword.editText.setText("")

            // The login button comes first and the forgot-password text second, matching the
            // loginClicks and resetPasswordClicks order of bindButtonClicks.
            presenter.bindButtonClicks(RxView.clicks(buttonLogin), RxView.clicks(textViewForgotPassword))
            firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
