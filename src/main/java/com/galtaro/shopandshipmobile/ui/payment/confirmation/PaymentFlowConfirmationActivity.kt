/*
 * Shows the confirmation of a finished packages payment: its number, the amount and the user's
 * email. createIntent packs the payment and two reload flags into extras. setupListeners injects a
 * presenter built with those flags, and initData fills in the views. Tapping Done calls
 * loadPackages, and the presenter's onComplete returns RESULT_OK and closes the screen. The
 * presenter is attached in onStart, detached in onStop and destroyed in onDestroy.
 */
package com.galtaro.shopandshipmobile.ui.payment.confirmation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PackagesPaymentResponse
import com.galtaro.shopandshipmobile.payment.di.DaggerPaymentConfirmationComponent
import com.galtaro.shopandshipmobile.payment.di.PaymentConfirmationModule
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale
import javax.inject.Inject
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(layout = R.layout.activity_payment_flow_pay_packages_confirmation,
        toolbar = R.id.toolbar)
class PaymentFlowConfirmationActivity : ToolbarActivity(), PaymentConfirmationView {

    private lateinit var paymentNumberView: TextView

    private lateinit var amountView: TextView

    private lateinit var emailView: TextView

    private lateinit var doneButton: Button

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var presenter: PaymentConfirmationPresenter

    override fun showUser(user: LoginResponse) {
        emailView.setText(user.email)
    }

    override fun initViews() {
        paymentNumberView = findViewById(R.id.textViewPaymentNumber)
        amountView = findViewById(R.id.textViewPaymentAmount)
        emailView = findViewById(R.id.textViewPaymentEmail)
        doneButton = findViewById(R.id.buttonDone)
    }

    override fun setupListeners() {
        val shouldLoadPackages = intent.getBooleanExtra(ARG_RELOAD_PACKAGES, false)
        val shouldLoadPaymentOptions = intent.getBooleanExtra(ARG_RELOAD_CREDIT_CARDS, false)
        // Injection happens here, so the lateinit presenter is unset until setupListeners has run.
        // The flags chosen by the caller decide whether packages and payment methods are reloaded.
        DaggerPaymentConfirmationComponent.builder()
                .setAppComponent(App.getAppComponent())
                .setModule(PaymentConfirmationModule(shouldLoadPackages, shouldLoadPaymentOptions))
                .build()
                .inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing payment extra throws, so the screen cannot open without the extra that
        // createIntent adds.
        val payment = intent.getParcelableExtra<PackagesPaymentResponse>(ARG_PAYMENT)
                ?: throw RuntimeException("Payment should be defined.")
        val paymentAmount = payment.amount
        val paymentCurrency = payment.currency
        val paymentNumber = payment.confirmationNumber
        paymentNumberView.text = paymentNumber
        // Locale.US keeps a dot as the decimal separator, so for example 12.5 with "EUR" shows as
        // "12.50 EUR".
        amountView.text = String.format(Locale.US, "%1.2f %s", paymentAmount, paymentCurrency)
        // Done does not close the screen directly; the screen closes only when the presenter
        // reports completion.
        doneButton.setOnClickListener { presenter.loadPackages() }
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    override fun onComplete() {
        // RESULT_OK tells the starting activity that the flow finished.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onToolbarReady() {
        // Clearing the navigation icon removes the toolbar's up arrow on this screen.
        getToolbar().navigationIcon = null
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Reports this screen to analytics as PackagePaymentConfirmation on every resume.
        firebaseAnalytics.setCurrentScreen(this, "PackagePaymentConfirmation",
                PaymentFlowConfirmationActivity::class.java.simpleName)
    }

    override fun onStart() {
        super.onStart()
        // Attaching in onStart shows the user again and, when packages are loaded, repeats a
        // completion that happened while the activity was stopped.
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    companion object {

        private const val ARG_RELOAD_PACKAGES = "arg_reload_packages"

        private const val ARG_RELOAD_CREDIT_CARDS = "arg_reload_credit_cards"

        private const val ARG_PAYMENT = "arg_payment"

        /**
         * Both flags are read back in setupListeners and passed to PaymentConfirmationModule, and
         * a missing flag defaults to false.
         */
        fun createIntent(context: Context, payment: PackagesPaymentResponse,
                         reloadPackages: Boolean, reloadCreditCards: Boolean) =
                Intent(context, PaymentFlowConfirmationActivity::class.java).apply {
                    putExtra(ARG_PAYMENT, payment)
                    putExtra(ARG_RELOAD_PACKAGES, reloadPackages)
                    putExtra(ARG_RELOAD_CREDIT_CARDS, reloadCreditCards)
                }
    }
}
