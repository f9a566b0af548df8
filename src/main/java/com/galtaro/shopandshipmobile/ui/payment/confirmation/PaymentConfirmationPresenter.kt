/*
 * Runs the last step after a payment. Construction can start a packages load and a payment methods
 * reload. loadPackages then waits for packages to leave InProgress before telling the nested
 * summary presenter that the flow is finished. Attach and detach are forwarded to that summary
 * presenter.
 */
package com.galtaro.shopandshipmobile.ui.payment.confirmation

import com.galtaro.shopandshipmobile.charges.PackagesHolder
import com.galtaro.shopandshipmobile.charges.PackagesLoader
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore
import com.galtaro.shopandshipmobile.session.SessionHolder
import mvp.BasePresenter

class PaymentConfirmationPresenter(
        sessionHolder: SessionHolder,
        private val packagesDataSource: PackagesLoader,
        paymentOptionsDataSource: PaymentMethodsStore,
        private val shouldLoadPackages: Boolean,
        shouldReloadPaymentOptions: Boolean
) : BasePresenter<PaymentConfirmationView>() {

    /**
     * shouldLoadPackages doubles as the summary presenter's shouldComplete, so onComplete is
     * repeated on reattach only when packages are being loaded.
     */
    private val summaryPresenter: ConfirmationSummaryPresenter =
            ConfirmationSummaryPresenter(sessionHolder.user, shouldLoadPackages)

    init {
        if (shouldLoadPackages) packagesDataSource.loadNext()
        if (shouldReloadPaymentOptions) paymentOptionsDataSource.reload()
    }

    fun loadPackages() {
        if (shouldLoadPackages) {
            addDisposable(packagesDataSource.packages
                .doOnNext { packagesHolder ->
                    if (packagesHolder != PackagesHolder.InProgress) {
                        summaryPresenter.hideProgress()
                        summaryPresenter.markFinished()
                    } else {
                        summaryPresenter.showProgress()
                    }
                }
                    .subscribe())
        } else {
            // Without a packages load the flow finishes at once.
            summaryPresenter.markFinished()
        }
    }

    override fun attachView(view: PaymentConfirmationView) {
        super.attachView(view)
        summaryPresenter.attachView(view)
    }

    override fun detachView() {
        // The summary presenter is detached before the base presenter, the reverse of the order in
        // attachView.
        summaryPresenter.detachView()
        super.detachView()
    }
}
