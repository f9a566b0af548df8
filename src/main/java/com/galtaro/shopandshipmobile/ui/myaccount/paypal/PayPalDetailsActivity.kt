/*
 * Shows whether a PayPal account is linked as a payment method and lets the user link it, confirm
 * its removal or mark it as the default. showPaymentStatus rebuilds the screen from each
 * PaymentMethodsState the presenter sends: it swaps the button text and click action and rebinds
 * the default checkbox to the presenter. Linking opens PayPalPaymentActivity with request code
 * 1001, and onActivityResult hands the returned token back to the presenter. Errors from every
 * request are shown as toasts, with a generic message when the error has none.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.paypal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.di.paypal.DaggerPayPalDetailsComponent
import com.galtaro.shopandshipmobile.di.paypal.PayPalDetailsModule
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsState
import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem
import com.galtaro.shopandshipmobile.ui.paypal.PayPalPaymentActivity
import com.galtaro.shopandshipmobile.util.view.AlertDialogFragment
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import kotlinx.android.synthetic.main.activity_pay_pal_details.*
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import mvp.request.EmptyResult
import net.galtaro.ags.R

@ToolbarActivityMeta(layout = R.layout.activity_pay_pal_details,
        toolbar = R.id.toolbar)
class PayPalDetailsActivity : ToolbarActivity(), PayPalView {

    lateinit var presenter: PayPalPresenter

    /**
     * setAsDefault is true when other cards are saved. In that case a short yes/no confirmation is
     * shown; otherwise a warning says that removing the last payment option deactivates the
     * account. Both dialogs use the same positive action and the same tag.
     */
    private fun showUnlinkDialog(payPal2: PaymentMethodItem?, setAsDefault: Boolean) {
        if (setAsDefault) {
            (AlertDialogFragment.newInstance("Unlink PayPal", "Are you sure?", getString(R.string.button_yes),
                    getString(R.string.button_no))).apply {
                setPositiveAction {
                    presenter.setDefaultPaymentMethod(payPal2)
                }
            }.show(supportFragmentManager, "dialog_ask")
        } else {
            (AlertDialogFragment.newInstance("Unlink PayPal", "By removing last payment option your S&S account will be deactivated.",
                    getString(R.string.button_ok), getString(R.string.button_cancel))).apply {
                setPositiveAction {
                    presenter.setDefaultPaymentMethod(payPal2)
                }
            }.show(supportFragmentManager, "dialog_ask")
        }
    }

    override fun onChangeSucceeded(id: String, result: EmptyResult) {
        // Only the "setting-as-default" id is matched; any other id is ignored.
        when (id) {
            "setting-as-default" -> {
                // Nothing to update once PayPal is set as default.
            }
        }
    }

    override fun initViews() = Unit

    override fun initData(savedInstanceState: Bundle?) = Unit

    /**
     * Only the Loaded, InProgress and Failed states are handled; any other state leaves the screen
     * as it is.
     */
    override fun showPaymentStatus(status: PaymentMethodsState) {
        if (status is PaymentMethodsState.Loaded) {
            hideProgress()
            if (status.hasLinkedPayPal) {
                buttonLinkPayPalAccount.text = getString(R.string.unlink_pay_pal_account)
                // The old checkbox subscription is dropped before isChecked is set, so the change
                // made here does not reach a stale observer. checkedChanges emits the current
                // checked state on subscribe, so the presenter first receives the value set just
                // above.
                presenter.disposeSaveAsDefault()
                checkboxSetAsDefault.isChecked = status.payPal?.isDefault == true
                presenter.observeSaveAsDefault(RxCompoundButton.checkedChanges(checkboxSetAsDefault), status.payPal)
                // A PayPal entry that is already the default cannot be unticked. If payPal is
                // null, both comparisons are false, so the box is unchecked and disabled.
                checkboxSetAsDefault.isEnabled = status.payPal?.isDefault == false
                // Each Loaded state replaces the previous click listener, so the button always
                // acts on the latest PayPal entry.
                buttonLinkPayPalAccount.setOnClickListener {
                    showUnlinkDialog(status.payPal, !status.cards.isEmpty())
                }
            } else {
                buttonLinkPayPalAccount.text = getString(R.string.link_pay_pal_account)
                // When nothing is linked, a tick only sets the flag that linking sends; there is no
                // PayPal entry to make the default yet.
                presenter.disposeSaveAsDefault()
                checkboxSetAsDefault.isChecked = false
                presenter.observeSaveAsDefault(RxCompoundButton.checkedChanges(checkboxSetAsDefault), null)
                checkboxSetAsDefault.isEnabled = true
                buttonLinkPayPalAccount.setOnClickListener {
                    presenter.fetchPayPalUrl()
                }
            }
        } else if (status is PaymentMethodsState.InProgress) {
            showProgress()
        } else if (status is PaymentMethodsState.Failed) {
            hideProgress()
            showToast(status.error.localizedMessage ?: getString(R.string.unexpected_error))

        }
    }

    override fun showSaveDefaultSuccess() = Unit

    override fun showSaveDefaultError(error: Throwable) {
        showToast(error.localizedMessage ?: getString(R.string.unexpected_error))
    }

    override fun showPaymentSuccess() = Unit

    override fun showPaymentError(error: Throwable) {
        showToast(error.localizedMessage ?: getString(R.string.unexpected_error))
    }

    override fun onRequestFailed(id: String, error: Throwable) {
        showToast(error.localizedMessage ?: getString(R.string.unexpected_error))
    }

    override fun onLoadingFinished(id: String) {
        hideProgress()
    }

    override fun onLoadingStarted(id: String) {
        showProgress()
    }

    override fun setupListeners() {
        val component = DaggerPayPalDetailsComponent.builder()
                .appComponent(App.getAppComponent())
                .module(PayPalDetailsModule())
                .build()

        // presenter is only set here, so this must run before onStart attaches the view.
        component.inject(this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1001 matches the code used in showUrl. Any other result, a cancel or a missing Intent
        // goes to the default handling, and a missing result_token extra is passed on as null.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            val token: String? = data.getStringExtra("result_token")
            presenter.addPaymentMethod(token)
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

    override fun showUrl(url: String) {
        val intent = PayPalPaymentActivity.createIntent(this, url)
        startActivityForResult(intent, 1001)
    }

    override fun showUrlError(error: Throwable) {
        showToast(error.localizedMessage ?: getString(R.string.unexpected_error))    }

    companion object Launcher {
        fun createIntent(context: Context) = Intent(context, PayPalDetailsActivity::class.java)
    }
}
