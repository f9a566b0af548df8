/*
 * Android screen for adding or editing a card. It hosts a CreditCardFragment for the card fields,
 * a Save button and a set-as-default checkbox, and implements AddCardView for the presenter. The
 * fragment reports every field change through onCardModelChanged, and the presenter stores it in
 * its view model. A Save click opens a confirmation dialog whose confirm runs the save. The
 * presenter is attached in onStart, detached in onStop and destroyed in onDestroy; the mode extra
 * only chooses the button label.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.editcard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.di.component.DaggerAddCreditCardComponent
import com.galtaro.shopandshipmobile.di.component.EditCreditCardModule
import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.PaymentCreditCardModel
import com.galtaro.shopandshipmobile.ui.signup.payment.creditcard.CreditCardFragment
import com.galtaro.shopandshipmobile.ui.signup.payment.creditcard.CreditCardFragmentListener
import com.galtaro.shopandshipmobile.util.view.AlertDialogFragment
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import javax.inject.Inject
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(
        layout = R.layout.activity_add_card,
        toolbar = R.id.toolbar)
class AddCreditCardActivity : ToolbarActivity(), AddCardView, CreditCardFragmentListener {

    @Inject
    lateinit var presenter: AddCardPresenter

    private lateinit var buttonSave: Button

    private lateinit var checkBoxSetAsDefault: CheckBox

    override fun onCardModelChanged(model: PaymentCreditCardModel) {
        presenter.setModel(model)
    }

    override fun setSaveEnabled(enabled: Boolean) {
        buttonSave.isEnabled = enabled
    }

    override fun showError(error: Throwable) {
        // Falls back to a fixed text when the error carries no message.
        showToast(error.localizedMessage?: "Unexpected error")
    }

    override fun close() {
        finish()
    }

    override fun initViews() {
        buttonSave = findViewById(R.id.buttonSave)
        checkBoxSetAsDefault = findViewById(R.id.checkboxSetAsDefault)
    }

    override fun setupListeners() {
        // The presenter is injected here, and initData and the lifecycle callbacks use it, so this
        // must run before them or the lateinit access throws.
        DaggerAddCreditCardComponent.builder()
                .appComponent(App.getAppComponent())
                .editCreditCardModule(EditCreditCardModule())
                .build()
                .inject(this)

    }

    override fun setSetAsDefault(checked: Boolean) {
        checkBoxSetAsDefault.isChecked = checked
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding another would duplicate it.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragmentCreditCard, CreditCardFragment())
            transaction.commit()
        }
        // A missing extra counts as add; any other value, not only CREDIT_CARD_EDIT, gets the save
        // label.
        val mode = intent.getIntExtra(ARG_MODE, CREDIT_CARD_ADD)
        if (mode == CREDIT_CARD_ADD)
            buttonSave.text = getString(R.string.button_card_add_card)
        else
            buttonSave.text = getString(R.string.button_card_save)
        // These subscriptions are held in the presenter's disposables until destroy in onDestroy.
        presenter.bindSetAsDefault(RxCompoundButton.checkedChanges(checkBoxSetAsDefault))
        presenter.bindSaveClicks(RxView.clicks(buttonSave))
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Attaching also makes the view model render, so a save that finished or failed while the
        // screen was stopped is shown on return.
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    override fun showVerificationDialog() {
        AlertDialogFragment.factory.create(
                title = getString(R.string.titile_card_verification),
                message = getString(R.string.message_card_verification),
                positiveButton = getString(R.string.button_yes),
                negativeButton = getString(R.string.button_no)).apply {
            // The save request is sent only from this confirm callback.
            setOnConfirm { presenter.saveCard() }
            show(this@AddCreditCardActivity.supportFragmentManager, "ask_user_dialog")
        }
    }

    companion object {
        const val ARG_MODE = "arg_mode"

        const val CREDIT_CARD_ADD = 1

        const val CREDIT_CARD_EDIT = 2

        /**
         * The two intents differ only in the mode extra that initData reads.
         */
        fun newAddIntent(context: Context): Intent {
            val intent = Intent(context, AddCreditCardActivity::class.java)
            intent.putExtra(ARG_MODE, CREDIT_CARD_ADD)
            return intent
        }

        fun newEditIntent(context: Context): Intent {
            val intent = Intent(context, AddCreditCardActivity::class.java)
            intent.putExtra(ARG_MODE, CREDIT_CARD_EDIT)
            return intent
        }
    }
}
