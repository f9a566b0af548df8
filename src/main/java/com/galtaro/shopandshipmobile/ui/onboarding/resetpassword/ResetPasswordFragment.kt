/*
 * Hosts the forgot-password screen inside an onboarding parent fragment. It inflates the layout
 * and turns the email field, the reset button and the back-to-login text into Rx streams. These go
 * to an injected ResetPasswordPresenter, which renders back through the ResetPasswordView methods
 * below. The presenter is injected in attachView, using the parent fragment's router, and must be
 * set before onViewCreated reads it. onStart and onStop attach and detach the presenter, so its
 * state is replayed each time the screen starts, and onDestroy destroys it.
 */
package com.galtaro.shopandshipmobile.ui.onboarding.resetpassword

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.di.onboarding.DaggerOnBoardingGroupComponent
import com.galtaro.shopandshipmobile.di.onboarding.ForgotPasswordModule
import com.galtaro.shopandshipmobile.ui.onboarding.last.AppRouter
import com.galtaro.shopandshipmobile.util.hideKeyboard
import com.galtaro.shopandshipmobile.ui.onboarding.last.HasOnBoardingRouter
import com.galtaro.shopandshipmobile.util.view.EditTextWithIcon
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import javax.inject.Inject
import mvp.BaseFragment
import mvp.BaseView
import net.galtaro.ags.R

class ResetPasswordFragment : BaseFragment(), ResetPasswordView {
    @Inject
    lateinit var presenter: ResetPasswordPresenter


    /**
     * Views are looked up in onViewCreated, and every view callback below relies on that lookup
     * having run first.
     */
    private lateinit var emailEditText: EditTextWithIcon
    private lateinit var backToLoginText: TextView
    private lateinit var resetButton: Button
    private lateinit var analytics: FirebaseAnalytics

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.panel_content_forgot_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emailEditText = view.findViewById(R.id.editTextLogin)
        backToLoginText = view.findViewById(R.id.textViewBackToLogin)
        resetButton = view.findViewById(R.id.btnResetPassword)
        try {
            // The keyboard's action key gets the reset label. The presenter treats an editor
            // action, other than a key-down, as a reset request while the button is enabled.
            emailEditText.editText.setImeActionLabel(getString(R.string.ime_action_reset), EditorInfo.IME_ACTION_SEND)
            // share() lets the presenter subscribe to a stream more than once while only one
            // listener is registered on the field.
            val changes = RxTextView.textChangeEvents(emailEditText.editText).share()
            val editorActionEvents = RxTextView.editorActionEvents(emailEditText.editText).share()
            presenter.bindEmailInput(changes, editorActionEvents)
            val resetClicks = RxView.clicks(resetButton)
            val backClicks = RxView.clicks(backToLoginText)
            presenter.bindButtons(resetClicks, backClicks)
            // onResume reads analytics, so it depends on this assignment being reached without an
            // earlier exception.
            analytics = FirebaseAnalytics.getInstance(activity!!)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun showError(errorMessage: String) {
        showToast(errorMessage)
    }


    override fun setResetButtonEnabled(enabled: Boolean) {
        resetButton.isEnabled = enabled
    }

    override fun showInternalServerError() {
        showToast(getString(R.string.error_screen_internal_server_error))
    }

    override fun showNoInternetError() {
        showToast(getString(R.string.error_no_internet_connection))
    }


    override fun showEmailError() {
        emailEditText.setError(getString(R.string.validation_error_incorrect_email))
    }

    /**
     * Setting the text fires the text-change stream, so the presenter also stores the value in its
     * state and clears the email error.
     */
    override fun setEmail(email: String) {
        emailEditText.editText.setText(email)
    }


    override fun showIncorrectLoginError() {
        showToast(getString(R.string.error_login_screen_incorrect_login_or_password))
    }

    override fun hideKeyboard() {
        // Nothing happens when no view in the activity has focus.
        val view = activity?.currentFocus
        if (view != null) {
            view.hideKeyboard()
        }
    }

    override fun attachView(view: BaseView) {
        // The parent fragment must implement HasOnBoardingRouter, or this cast throws
        // ClassCastException. Its router is passed to the module that builds the presenter.
        val routerHolder = parentFragment as HasOnBoardingRouter
        DaggerOnBoardingGroupComponent.builder()
                .setAppComponent(App.getAppComponent())
                .setModule(ForgotPasswordModule(routerHolder.router))
                .build()
                .inject(this)
    }

    override fun detachView() {}

    override fun clearEmailError() {
        emailEditText.setError(null)
    }

    /**
     * Runs when a reset succeeds and again whenever a view attaches to a state that recorded
     * success. Besides the toast, it sends the login event to the parent's router.
     */
    override fun showPasswordResetSuccess() {
        showToast(getString(R.string.password_reset_successfully))
        (parentFragment as HasOnBoardingRouter)
                .router
                .onEvent(AppRouter.EVENT_LOGIN, null, null)
    }

    companion object {

        fun newInstance(): ResetPasswordFragment {
            return ResetPasswordFragment()
        }
    }

    override fun onStart() {
        super.onStart()
        // Attaching replays the stored state: the button flag, progress, and any pending error or
        // success.
        presenter.attachView(this)
    }

    override fun onStop() {
        // Detaching only hides progress; the state keeps its fields for the next attach.
        presenter.detachView()
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        Log.e(javaClass.simpleName, "Setting screen name: " + "ResetPassword")

        analytics.setCurrentScreen(activity!!, "ResetPassword", javaClass.simpleName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }
}
