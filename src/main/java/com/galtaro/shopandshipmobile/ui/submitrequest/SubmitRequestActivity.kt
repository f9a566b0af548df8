/*
 * Form screen for filing a support request in one fixed subcategory, chosen by whoever builds the
 * launch intent. initData reads the subcategory and optional shipment number and configures the
 * presenter with the subcategory id and a payload. It then shows the subcategory name and hands
 * the subject, description and submit-click streams to the presenter. The presenter reports back
 * through SubmitRequestView by toggling the submit button and delivering the result. A successful
 * result shows RequestSubmittedDialog, and its dismissal returns RESULT_OK and closes the screen.
 */
package com.galtaro.shopandshipmobile.ui.submitrequest

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.data.repository.network.model.SubmitRequestResponse
import com.galtaro.shopandshipmobile.di.submitrequest.SubmitRequestComponentImpl
import com.galtaro.shopandshipmobile.di.submitrequest.SubmitRequestModule
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import javax.inject.Inject
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(layout = R.layout.activity_submit_request, toolbar = R.id.toolbar)
class SubmitRequestActivity : ToolbarActivity(), SubmitRequestView {

    companion object {
        private const val ARG_SUBCATEGORY = "arg_sub_category"
        private const val ARG_SHIPMENT_NUMBER = "arg_shipment_number"

        /**
         * The subcategory travels as a Serializable enum, and initData requires it.
         */
        fun createIntent(context: Context, subcategory: SubmitRequestSubcategory): Intent {
            val result = Intent(context, SubmitRequestActivity::class.java)
            result.putExtra(ARG_SUBCATEGORY, subcategory)
            return result
        }

        /**
         * The shipment variant always uses INQUIRIES_ABOUT_SHIPMENT (id 562) and adds the shipment
         * number.
         */
        fun createShipmentIntent(context: Context, shipmentNumber: String): Intent {
            val result = Intent(context, SubmitRequestActivity::class.java)
            result.putExtra(ARG_SUBCATEGORY, SubmitRequestSubcategory.INQUIRIES_ABOUT_SHIPMENT)
            result.putExtra(ARG_SHIPMENT_NUMBER, shipmentNumber)
            return result
        }
    }

    @Inject
    lateinit var presenter: SubmitRequestPresenter

    private lateinit var editTextSubject: EditText
    private lateinit var editTextSubcategory: EditText
    private lateinit var editTextDescription: EditText
    private lateinit var buttonSubmit: Button
    /**
     * Assigned at the end of initData and read in onResume, so initData must have run by then.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Stays set after the first success, so repeated results never open a second dialog.
     */
    private var requestDialog: RequestSubmittedDialog? = null

    override fun initViews() {
        editTextSubject = findViewById(R.id.editTextSubject)
        editTextSubcategory = findViewById(R.id.editTextSubCategory)
        editTextDescription = findViewById(R.id.editTextDescription)
        buttonSubmit = findViewById(R.id.btnSubmitRequest)
    }

    override fun setupListeners() {
        val component = SubmitRequestComponentImpl.builder()
                .appComponent(App.getAppComponent())
                .submitRequestModule(SubmitRequestModule())
                .build()
        component.inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val subCategory = intent.getSerializableExtra(ARG_SUBCATEGORY) as SubmitRequestSubcategory?
        val shipmentNumber = intent.getStringExtra(ARG_SHIPMENT_NUMBER)
        // Empty unless a shipment number was passed; createShipmentIntent(context, "A1") yields
        // {shipmentNumber=A1}.
        val payload = HashMap<String, String>().apply {
            shipmentNumber?.let {
                put("shipmentNumber", it)
            }
        }

        if (subCategory != null) {
            presenter.configure(subCategory.id, payload)
        } else {
            // An intent built without either factory crashes the screen here.
            throw RuntimeException("Subcategory should be defined.")
        }

        // localizedName is a string resource id, so this picks the resource overload of setText.
        editTextSubcategory.setText(subCategory.localizedName)

        val subjectObs = RxTextView.textChangeEvents(editTextSubject)
        val descriptionObs = RxTextView.textChangeEvents(editTextDescription)
        val submitRequestObs = RxView.clicks(buttonSubmit)

        // These are raw event streams only. Validity and submission live in the presenter, which
        // answers through setSubmitButtonEnabled and the result callbacks.
        presenter.bind(subjectObs, descriptionObs, submitRequestObs)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun showRequestResult(id: String, result: SubmitRequestResponse) {
        // A negative id is treated as an already existing request: the user gets a toast only,
        // with no dialog, and the screen stays open.
        if (result.id < 0) {
            showToastRes(R.string.request_already_exist)
            return
        }
        if (requestDialog == null) {
            val dialog = RequestSubmittedDialog(this)
            // Setting the result and finishing wait for the dialog to close itself after its
            // animation.
            dialog.setOnDismissListener {
                setResult(Activity.RESULT_OK)
                finish()
            }
            dialog.show()
            requestDialog = dialog
        }
    }

    override fun setSubmitButtonEnabled(enabled: Boolean) {
        buttonSubmit.isEnabled = enabled
    }

    override fun onResume() {
        super.onResume()
        firebaseAnalytics.setCurrentScreen(this, "SubmitRequest", SubmitRequestActivity::class.java.simpleName)
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    override fun onRequestSuccess(id: String) {
        hideProgress()
    }

    override fun onRequestError(id: String, error: Throwable) {
        // Falls back to a generic message when the error has none.
        showToast(error.localizedMessage ?: getString(R.string.unexpected_error))
    }

    override fun onRequestCompleted(id: String) {
        hideProgress()
    }
}
