/*
 * Screen where the user turns automatic payment of shipping charges on or off. The injected
 * presenter is attached in onStart and detached in onStop. While attached, it calls
 * showCreditCards, which sets noCards and shows or hides the setup-step views. It also calls
 * onLoaded, which sets the switch to the stored state and installs the toggle listener. Each
 * toggle opens a confirmation dialog: confirming asks the presenter to change the setting, and
 * cancelling flips the switch back. Programmatic switch changes always detach the listener first,
 * so they never open a dialog themselves.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.autopay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.RotateAnimation
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.data.repository.network.model.OptionsResponse
import com.galtaro.shopandshipmobile.di.component.AutoPayComponent
import com.galtaro.shopandshipmobile.di.component.AutoPayModule
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsState
import com.galtaro.shopandshipmobile.util.view.AlertDialogFragment
import javax.inject.Inject
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(
        layout = R.layout.activity_auto_pay,
        toolbar = R.id.toolbar
)
class AutoPayActivity : ToolbarActivity(), AutoPayView {

    private lateinit var autoPaySwitcher: SwitchCompat
    private lateinit var addPaymentOption: View
    private lateinit var llTurnAutoPayOn: View
    private lateinit var switchAutoPay: View
    private lateinit var stepsView: View
    private lateinit var divider: View
    private lateinit var autoPayAgreement: View
    private lateinit var imageViewUpDown: ImageView
    private lateinit var autoAgreementText: TextView
    /**
     * Starts true, so until showCreditCards reports a non-empty loaded list, turning the switch on
     * only shows the "add payment option" dialog and reverts.
     */
    private var noCards: Boolean = true

    /**
     * Kept in a field so the same instance can be removed and re-added around every programmatic
     * isChecked change.
     */
    private lateinit var checkListener: CompoundButton.OnCheckedChangeListener

    /**
     * The listener is first installed here, so toggling the switch before the options arrive opens
     * no dialog.
     */
    override fun onLoaded(id: String, result: OptionsResponse) {
        checkListener = CompoundButton.OnCheckedChangeListener { compoundButton, checked ->

            if (checked) {
                // With no saved payment method, a plain OK dialog is shown and the switch is
                // forced back off.
                if (noCards) {
                    //show dialog for the checkbox
                    val alertDialog = AlertDialogFragment
                            .newInstance("Activate Auto Pay", "To activate Auto Pay, please add payment option.", getString(R.string.button_ok))
                    alertDialog.isCancelable = false
                    alertDialog.show(supportFragmentManager, "fragment_dialog")
                    // Without detaching first, setting isChecked to false would fire this listener
                    // with checked false and open the deactivate dialog.
                    autoPaySwitcher.setOnCheckedChangeListener(null)
                    autoPaySwitcher.isChecked = false
                    autoPaySwitcher.setOnCheckedChangeListener(checkListener)
                    return@OnCheckedChangeListener

                }

                val alertDialog = AlertDialogFragment
                        .newInstance("Activate Auto Pay?",
                                "All your shipping charges will be paid automatically using your saved payment option.",
                                "ACTIVATE", getString(R.string.button_cancel))
                alertDialog.isCancelable = false

                // On confirm the switch keeps its new position, and the result arrives later
                // through onAutoPayActivated or showError.
                alertDialog.setPositiveAction(object : () -> Unit {
                    override fun invoke() {
                        presenter.activateAutoPay()
                    }
                })
                // Cancel restores the off position, again with the listener removed so no second
                // dialog appears.
                alertDialog.setNegativeAction(object : () -> Unit {
                    override fun invoke() {
                        autoPaySwitcher.setOnCheckedChangeListener(null)
                        autoPaySwitcher.isChecked = false
                        autoPaySwitcher.setOnCheckedChangeListener(checkListener)
                    }
                })
                alertDialog.show(supportFragmentManager, "fragment_dialog")

            } else {
                val alertDialog = AlertDialogFragment
                        .newInstance("Deactivate Auto Pay?",
                                "By deactivating Auto Pay, you will need to pay all delivery charges manually.",
                                getString(R.string.button_ok), getString(R.string.button_cancel))
                alertDialog.isCancelable = false

                alertDialog.setPositiveAction(object : () -> Unit {
                    override fun invoke() {
                        presenter.deactivateAutoPay()
                    }

                })
                // Cancelling a deactivation puts the switch back on.
                alertDialog.setNegativeAction(object : () -> Unit {
                    override fun invoke() {
                        autoPaySwitcher.setOnCheckedChangeListener(null)
                        autoPaySwitcher.isChecked = true
                        autoPaySwitcher.setOnCheckedChangeListener(checkListener)
                    }
                })
                alertDialog.show(supportFragmentManager, "fragment_dialog")

            }


        }
        // Applies the server value silently; for example, autoPayEnabled true shows the switch on
        // without prompting to activate.
        autoPaySwitcher.setOnCheckedChangeListener(null)
        autoPaySwitcher.isChecked = result.autoPayEnabled
        autoPaySwitcher.setOnCheckedChangeListener(checkListener)
    }


    override fun onAutoPayDeactivated() {
        showToast("Auto Pay deactivated successfully.")
    }

    override fun showError(error: Throwable) {
        showToast(error.localizedMessage ?: "Unexpected error")

    }

    override fun onLoadingFinished(id: String) {
        hideProgress()
    }

    /**
     * A failed options load shows the message and closes the screen, since the switch has no known
     * state to show.
     */
    override fun onLoadFailed(id: String, error: Throwable) {
        showToast(error.localizedMessage ?: getString(R.string.unexpected_error))
        finish()
    }


    override fun onAutoPayActivated() {
        showToast("Auto Pay activated successfully.")

    }

    override fun onLoadingStarted(id: String) {
        showProgress()
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, AutoPayActivity::class.java)
    }

    /**
     * Filled by field injection through the annotated setter below, in setupListeners, and must be
     * set before onStart uses it.
     */
    lateinit var presenter: AutoPayPresenter


    @Inject
    set

    override fun initViews() {
        autoPaySwitcher = findViewById(R.id.switchSnsProtect)
        addPaymentOption = findViewById(R.id.llAddPaymentOption)
        switchAutoPay = findViewById(R.id.llTurnAutoPay)
        stepsView = findViewById(R.id.stepsInfo)
        divider = findViewById(R.id.divider)
        imageViewUpDown = findViewById(R.id.imageViewUpDown)
        autoPayAgreement = findViewById(R.id.llAutoPay)
        autoAgreementText = findViewById(R.id.autoAgreementTxt)
        findViewById<View>(R.id.switcherContainer)
        llTurnAutoPayOn = findViewById(R.id.llTurnAutoPay)
    }

    /**
     * Builds the screen's component from the app component and a new AutoPayModule, then injects
     * the presenter into this activity.
     */
    override fun setupListeners() {
        AutoPayComponent.builder()
                .appComponent(App.getAppComponent())
                .autoPayModule(AutoPayModule())
                .build()
                .inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Toggles the agreement text and turns the arrow by 180 degrees about its centre; for a 48
        // px icon the pivot is at 24, 24.
        autoPayAgreement.setOnClickListener {
            if(autoAgreementText.visibility==View.GONE){
                val rotate = RotateAnimation(0f, 180f, imageViewUpDown.width / 2f, imageViewUpDown.height / 2f)
                rotate.duration = 300
                // fillAfter keeps the arrow at its end angle after the 300 ms animation instead of
                // snapping back.
                rotate.fillAfter = true
                imageViewUpDown.startAnimation(rotate)
                autoAgreementText.visibility=View.VISIBLE
            }
            else{
                val rotate = RotateAnimation(180f, 0f, imageViewUpDown.width / 2f, imageViewUpDown.height / 2f)
                rotate.duration = 300
                rotate.fillAfter = true
                imageViewUpDown.startAnimation(rotate)
                autoAgreementText.visibility=View.GONE
            }
        }

        // Closes this screen, returning to the one that opened it.
        addPaymentOption.setOnClickListener {
            finish()
        }

    }

    /**
     * Only a Loaded state with at least one method counts as having cards; a Loaded state with an
     * empty list, or any other state, shows the setup steps and sets noCards.
     */
    override fun showCreditCards(creditCardsHolder: PaymentMethodsState) {
        if (creditCardsHolder is PaymentMethodsState.Loaded && !creditCardsHolder.methodItems.isEmpty()) {
            stepsView.visibility = View.GONE
            addPaymentOption.visibility = View.GONE
            switchAutoPay.visibility = View.GONE
            divider.visibility = View.GONE
            llTurnAutoPayOn.visibility = View.GONE
            autoPaySwitcher.setClickable(true)
            // The switch is disabled while auto pay is mandatory.
            autoPaySwitcher.setEnabled(!creditCardsHolder.options.autoPayMandatory)
            noCards = false
        } else {
            stepsView.visibility = View.VISIBLE
            addPaymentOption.visibility = View.VISIBLE
            switchAutoPay.visibility = View.VISIBLE
            divider.visibility = View.VISIBLE
            llTurnAutoPayOn.visibility = View.VISIBLE
            autoPaySwitcher.setClickable(true)
            noCards = true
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
}
