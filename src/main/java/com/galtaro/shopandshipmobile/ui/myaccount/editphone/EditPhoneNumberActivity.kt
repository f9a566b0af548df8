/*
 * Screen for changing the user's mobile number: it shows the current number read-only, checks the
 * new one as it is typed and sends it through EditPhonePresenter on save. Injection happens in
 * setupListeners, which also fills in the current number, so the views found in initViews must
 * already exist by then. The presenter holds the view only between onStart and onStop and reports
 * back through the request callbacks, which toggle progress, show errors as toasts and close the
 * screen on success.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.editphone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.Toast
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.di.component.DaggerEditPhoneNumberComponent
import com.galtaro.shopandshipmobile.di.component.EditPhoneModule
import com.galtaro.shopandshipmobile.util.isValidPhoneNumber
import com.galtaro.shopandshipmobile.util.view.EditTextWithIcon
import com.google.firebase.analytics.FirebaseAnalytics
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import mvp.request.EmptyResult
import mvp.request.RequestListener
import net.galtaro.ags.R

@ToolbarActivityMeta(layout = R.layout.activity_edit_phone_number,
        toolbar = R.id.toolbar)
class EditPhoneNumberActivity : ToolbarActivity(), EditPhoneView, RequestListener<EmptyResult> {

    lateinit var presenter: EditPhonePresenter

    private lateinit var currentMobileNo : EditTextWithIcon

    private lateinit var newMobileNo : EditTextWithIcon

    private lateinit var saveNewMobileNumberButton : Button

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Called once the request succeeds; finishing returns the user to the previous screen.
     */
    override fun onChangeSucceeded(id: String, result: EmptyResult) {
        Toast.makeText(this, "Your phone number was changed successfully", Toast.LENGTH_LONG).show()
        finish()
    }

    override fun onLoadingFinished(id: String) {
        hideProgress()
    }

    override fun onRequestFailed(id: String, error: Throwable) {
        Toast.makeText(this, error.message, Toast.LENGTH_LONG).show()
    }

    override fun onLoadingStarted(id: String) {
        showProgress()
    }
    override fun initData(savedInstanceState: Bundle?) {
        // Must run before onResume, which uses firebaseAnalytics for screen tracking.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    override fun initViews() {
        currentMobileNo = findViewById(R.id.currentMobileNo)
        newMobileNo = findViewById(R.id.newMobileNo)
        saveNewMobileNumberButton = findViewById(R.id.btnSaveMobileNo)
        currentMobileNo.editText.isEnabled = false
        newMobileNo.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Save is enabled only while the typed text passes isValidPhoneNumber; invalid
                // text disables it and shows the validation error on the field.
                if(editable.toString().isValidPhoneNumber()){
                    saveNewMobileNumberButton.isEnabled = true
                    newMobileNo.setError(null)
                    return
                }
                saveNewMobileNumberButton.isEnabled = false
                newMobileNo.setError(getString(R.string.validation_error_incorrect_phone))
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int,i1: Int,i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        })

        saveNewMobileNumberButton.setOnClickListener {
            // presenter is read at click time, so it only has to be injected by the time of a
            // click, not when initViews runs.
            presenter.changePhoneNumber(newMobileNo.editText.text.toString())
        }
    }

    override fun setupListeners() {

        val component = DaggerEditPhoneNumberComponent.builder()
                .appComponent(App.getAppComponent())
                .editPhoneModule(EditPhoneModule())
                .build()

        component.inject(this)
        // currentMobileNo is assigned in initViews; reaching this before that would access an
        // uninitialised lateinit.
        presenter.populateCurrentNumber(currentMobileNo)
    }


    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        firebaseAnalytics.setCurrentScreen(this, "EditMobile", EditPhoneNumberActivity::class.java.simpleName)
    }

    override fun onStart() {
        super.onStart()
        // The view is attached after super.onStart and detached before super.onStop, so callbacks
        // arrive only while the activity is started.
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    companion object Launcher {
        /**
         * Builds an Intent that opens this screen with no extras.
         */
        fun createIntent(context: Context): Intent = Intent(context, EditPhoneNumberActivity::class.java)
    }
}
