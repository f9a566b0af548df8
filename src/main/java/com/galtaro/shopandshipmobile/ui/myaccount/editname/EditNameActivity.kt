/*
 * Works the same way for first and last name: both are shown read-only, and the button opens the
 * submit-request screen with EDIT_PROFILE. EditNamePresenter is built by Dagger in setupListeners
 * and attached in onStart, filling the fields through showUser. It is detached in onStop. Request
 * code 1001 links the launch in initViews to onActivityResult, which finishes this screen only on
 * RESULT_OK.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.editname

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import com.galtaro.shopandshipmobile.di.component.DaggerEditNameComponent
import com.galtaro.shopandshipmobile.di.component.EditNameModule
import com.galtaro.shopandshipmobile.ui.submitrequest.SubmitRequestActivity
import com.galtaro.shopandshipmobile.ui.submitrequest.SubmitRequestSubcategory
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_edit_name.*
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(
        layout = R.layout.activity_edit_name,
        toolbar = R.id.toolbar
)
class EditNameActivity : ToolbarActivity(), EditNameView {

    /**
     * This is lateinit, so onStart, onStop and onDestroy fail with
     * UninitializedPropertyAccessException unless setupListeners has injected it beforehand.
     */
    @Inject
    lateinit var presenter: EditNamePresenter

    override fun initData(bundle: Bundle?) {

    }

    /**
     * Runs on every attach, so returning to the screen refreshes both names from the session.
     */
    override fun showUser(user: LoginResponse) {
        editTextFirstName.editText.setText(user.firstName)
        editTextLastName.editText.setText(user.lastName)
    }

    override fun initViews() {
        buttonSubmitRequest.setOnClickListener {
            startActivityForResult(SubmitRequestActivity.createIntent(this, SubmitRequestSubcategory.EDIT_PROFILE),
                                   1001)
        }

        // Both fields are display-only, and edits are requested through the submit-request flow.
        editTextFirstName.editText.isEnabled = false
        editTextLastName.editText.isEnabled = false
    }

    override fun setupListeners() {
        DaggerEditNameComponent.builder()
                .appComponent(App.getAppComponent())
                .editNameModule(EditNameModule())
                .build()
                .inject(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }

    }

    /**
     * Releases the presenter before the base teardown runs; the view was already detached in
     * onStop.
     */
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
            return Intent(context, EditNameActivity::class.java)
        }
    }
}
