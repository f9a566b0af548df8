/*
 * Lets the user change their password: the screen collects the current, new and confirmed
 * passwords, enables saving only when the new pair matches and passes the rule checker, and sends
 * the current and new passwords to the injected presenter. The presenter is attached in onStart
 * and detached in onStop, and it reports progress, success and failure back through the request
 * callbacks; success closes the screen.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.changepassword

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.ResourceIds
import com.galtaro.shopandshipmobile.di.component.ChangePasswordModule
import com.galtaro.shopandshipmobile.di.component.DaggerChangePasswordComponent
import com.galtaro.shopandshipmobile.ui.signup.step.personal.validation.PasswordValidatorView
import com.galtaro.shopandshipmobile.util.fromHtml
import com.galtaro.shopandshipmobile.util.view.EditTextWithIcon
import javax.inject.Inject
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import mvp.state.Done
import mvp.state.ViewState
import net.galtaro.ags.R

@ToolbarActivityMeta(layout = R.layout.activity_change_password, toolbar = R.id.toolbar)
class ChangePasswordActivity : ToolbarActivity(), ChangePasswordView {
    /**
     * The screen takes no extras, so the bundle is ignored, and createIntent builds a plain intent
     * to match.
     */
    override fun initData(bundle: Bundle?) {
    }

    private lateinit var passwordValidatorView: PasswordValidatorView
    private lateinit var currentPasswordEditText: EditTextWithIcon
    private lateinit var newPasswordEditText: EditTextWithIcon
    private lateinit var confirmedPasswordEditText: EditTextWithIcon
    private lateinit var saveNewPasswordButton: Button
    private lateinit var scrollView: ScrollView

    /**
     * Only set by the Dagger injection in setupListeners, so that injection must run before
     * onStart attaches the presenter or a click uses it.
     */
    @Inject lateinit var presenter: ChangePasswordPresenter

    companion object {
        fun createIntent(context: Context) = Intent(context, ChangePasswordActivity::class.java)
    }

    override fun initViews() {
        passwordValidatorView = findViewById(R.id.passwordRulesView)
        currentPasswordEditText = findViewById(R.id.currentPassword)
        newPasswordEditText = findViewById(R.id.newPassword)
        confirmedPasswordEditText = findViewById(R.id.confirmNewPassword)
        saveNewPasswordButton = findViewById(R.id.btnSavePassword)
        scrollView = findViewById(R.id.scrollView)

        findViewById<TextView>(ResourceIds.textViewTitle).text =
            getString(R.string.change_password_text).fromHtml()

        // Showing the rules while the new password has focus, and removing them from the layout
        // afterwards, changes the content height, so each scroll is posted to run later instead of
        // against the layout as it was before the change.
        newPasswordEditText.editText.setOnFocusChangeListener { view, _ ->
            if (view.hasFocus()) {
                passwordValidatorView.visibility = View.VISIBLE
                scrollView.post { scrollView.scrollTo(0, currentPasswordEditText.bottom) }
            } else {
                passwordValidatorView.visibility = View.GONE
                val rect = Rect()
                // getFocusedRect fills the rect in the field's own local coordinates, not in its
                // position within the scroll view.
                view.getFocusedRect(rect)
                scrollView.post { scrollView.scrollTo(0, rect.bottom + 120) }
            }
        }

        newPasswordEditText.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Every change of the new password refreshes the save button state.
                passwordValidatorView.validatePassword(s.toString())
                updateSaveButtonState()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })



        confirmedPasswordEditText.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // The mismatch error is set only from this watcher, so later edits to the new
                // password recheck the button but leave this field's error as it was.
                if (newPasswordEditText.editText.text.toString() != editable.toString()) {
                    confirmedPasswordEditText.setError(getString(R.string.validation_error_password_mismatched))
                    updateSaveButtonState()
                } else {
                    confirmedPasswordEditText.setError(null)
                    updateSaveButtonState()
                }
            }

            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                // no-op
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // no-op
            }
        })

        // The confirmed value is not sent; the button can only be enabled while it equals the new
        // password.
        saveNewPasswordButton.setOnClickListener {
            presenter.changePassword(
                currentPasswordEditText.editText.text.toString(),
                newPasswordEditText.editText.text.toString()
            )
        }
    }

    /**
     * Enables save only when both fields match and the new password passes the rules, and
     * disables it otherwise.
     */
    private fun updateSaveButtonState() {
        // Disabling first means every early return below leaves saving off; for example, new
        // "abc1" with confirm "abc" returns at the mismatch check.
        saveNewPasswordButton.isEnabled = false

        val newPassword = newPasswordEditText.editText.text.toString()
        // Two empty fields count as matching, so in that case the rule check alone decides.
        if (newPassword != confirmedPasswordEditText.editText.text.toString()) {
            return
        }
        if (!passwordValidatorView.validatePassword(newPasswordEditText.editText.text.toString()))
            return

        saveNewPasswordButton.isEnabled = true
    }

    /**
     * Builds the Dagger component from the app component and injects this activity's fields,
     * including the presenter.
     */
    override fun setupListeners() {
        DaggerChangePasswordComponent
            .builder()
            .appComponent(App.getAppComponent())
            .changePasswordModule(ChangePasswordModule())
            .build()
            .inject(this)
    }

    override fun onDestroy() {
        // The presenter is destroyed before the activity's own teardown runs.
        presenter.destroy()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Attaching in onStart and detaching in onStop limits rendering of results to while the
        // screen is visible.
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    override fun onRequestSucceeded(id: String, result: ViewState<Done>) {
        showToast("Your password was changed successfully")
        // Finishing closes this screen once the change succeeds.
        finish()
    }

    override fun onRequestStarted(id: String) {
        showProgress()
    }

    override fun onRequestFailed(id: String, error: Throwable) {
        // A throwable without a localized message falls back to the generic error string.
        val message = error.localizedMessage ?: getString(R.string.unexpected_error)
        showToast(message)
    }

    override fun onRequestFinished(id: String) {
        hideProgress()
    }

}
