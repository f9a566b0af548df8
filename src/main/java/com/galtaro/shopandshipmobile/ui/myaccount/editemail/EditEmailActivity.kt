/*
 * Shows the signed-in user's email in a disabled field, with a button that opens the
 * submit-request screen for a profile edit. This screen closes itself when that request returns
 * RESULT_OK. EditEmailPresenter is built by Dagger in setupListeners, attached in onStart and
 * detached in onStop. On each attach it pushes the session user into showUser. Request code 1001
 * ties the launch in initViews to the check in onActivityResult, so the two values must match.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.editemail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import com.galtaro.shopandshipmobile.di.component.DaggerEditEmailComponent
import com.galtaro.shopandshipmobile.di.component.EditEmailModule
import com.galtaro.shopandshipmobile.util.fromHtml
import com.galtaro.shopandshipmobile.ui.submitrequest.SubmitRequestActivity
import com.galtaro.shopandshipmobile.ui.submitrequest.SubmitRequestSubcategory
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_edit_email.*
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(
        layout = R.layout.activity_edit_email,
        toolbar = R.id.toolbar
)
class EditEmailActivity : ToolbarActivity(), EditEmailView {

    /**
     * This is lateinit, so onStart, onStop and onDestroy throw
     * UninitializedPropertyAccessException unless setupListeners has injected it first.
     */
    @Inject
    lateinit var presenter: EditEmailPresenter

    override fun initData(bundle: Bundle?) {

    }

    /**
     * The presenter calls this on every attach, and only the email is taken from the
     * LoginResponse.
     */
    override fun showUser(user: LoginResponse) {
        editTextEmail.editText.setText(user.email)
    }

    override fun initViews() {
        buttonSubmitRequest.setOnClickListener {
            startActivityForResult(SubmitRequestActivity.createIntent(this, SubmitRequestSubcategory.EDIT_PROFILE),
                                   1001)
        }

        // The email cannot be typed here, because changes go through the submit request instead.
        editTextEmail.editText.isEnabled = false
        textViewTitle.text = getString(
                R.string.this_email_address_is_linked_to_shopandship_com_and_galtaro_com).fromHtml()
    }

    override fun setupListeners() {
        DaggerEditEmailComponent.builder()
                .appComponent(App.getAppComponent())
                .editEmailModule(EditEmailModule())
                .build()
                .inject(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code or result, including a cancelled request, falls through to super
        // and leaves this screen open.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }

    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    companion object IntentBuilder {
        fun createIntent(context: Context): Intent {
            return Intent(context, EditEmailActivity::class.java)
        }
    }

}
