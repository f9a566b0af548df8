/*
 * Holds the PayPal screen's display state outside the view and replays it whenever a view
 * attaches. Each operation has its own field, which callers set to Loading, Success or Failure and
 * which is then rendered if a view is present. After a success or failure is rendered, its field
 * resets to Idle, so a one-time message is not repeated on the next attach, while Loading shows
 * progress again. The payment-method status is replayed every time and never reset. The
 * setting-as-default result goes through an ActionSubject bound to the view rather than through a
 * ViewState field.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.paypal

import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsState
import mvp.ViewBoundPresenter
import mvp.state.ActionSubject
import mvp.state.Done
import mvp.state.ViewState

class PayPalStatePresenter : ViewBoundPresenter<PayPalView>() {

    /**
     * Only stored and read back through isSaveAsDefault; it is never rendered.
     */
    private var saveAsDefault = false
    /**
     * Starts as InProgress, so a view attached before the first store emission is shown that
     * status.
     */
    private var paymentStatus: PaymentMethodsState = PaymentMethodsState.InProgress
    private var paymentState: ViewState<Done> = ViewState.Idle
    private var saveDefaultState: ViewState<Done> = ViewState.Idle
    private var urlState: ViewState<String> = ViewState.Idle

    private val saveDefaultResult = ActionSubject<Done>("setting-as-default")

    /**
     * Replays everything in a fixed order: status first, then payment, save-default and URL
     * states; any finished state shown here resets to Idle.
     */
    override fun onViewAttached() {
        view?.apply {
            showPaymentStatus(paymentStatus)
            renderPaymentState(this)
            renderSaveDefaultState(this)
            renderUrlState(this)
        }
    }

    /**
     * Nothing is cleared on detach, so pending states survive until the next attach.
     */
    override fun onViewDetached() {
    }

    private fun renderSaveDefaultState(view: PayPalView) {
        when (val value = saveDefaultState) {
            is ViewState.Idle -> {

            }
            is ViewState.Loading -> {
                // A Loading state stays as it is, so every attach shows progress again until a
                // result arrives.
                view.showProgress()
            }
            is ViewState.Success -> {
                view.hideProgress()
                view.showSaveDefaultSuccess()
                // The reset means a success delivered while detached is shown exactly once, on the
                // next attach.
                saveDefaultState = ViewState.Idle
            }
            is ViewState.Failure -> {
                view.hideProgress()
                view.showSaveDefaultError(value.error)
                saveDefaultState = ViewState.Idle
            }
        }
    }

    private fun renderUrlState(view: PayPalView) {
        when (val value = urlState) {
            is ViewState.Idle -> {

            }
            is ViewState.Loading -> {
                view.showProgress()
            }
            is ViewState.Success -> {
                view.hideProgress()
                // The URL is passed on once; after this the state is Idle, so a later attach does
                // not open it again.
                view.showUrl(value.value)
                urlState = ViewState.Idle
            }
            is ViewState.Failure -> {
                view.hideProgress()
                view.showUrlError(value.error)
                urlState = ViewState.Idle
            }
        }
    }

    private fun renderPaymentState(view: PayPalView) {

        when (val state = paymentState) {
            is ViewState.Idle -> {
                // do nothing
            }
            is ViewState.Loading -> {
                view.showProgress()
            }
            is ViewState.Success -> {
                view.hideProgress()
                view.showPaymentSuccess()
                paymentState = ViewState.Idle
            }
            is ViewState.Failure -> {
                view.hideProgress()
                view.showPaymentError(state.error)
                paymentState = ViewState.Idle
            }
        }
    }

    fun isSaveAsDefault() = saveAsDefault

    fun onSaveDefaultSuccess() {
        saveDefaultState = ViewState.done()
        view?.apply {
            renderSaveDefaultState(this)
        }
    }

    fun onSaveDefaultError(error: Throwable) {
        saveDefaultState = ViewState.Failure(error)
        view?.apply {
            renderSaveDefaultState(this)
        }
    }

    fun onPaymentComplete() {
        paymentState = ViewState.done()
        view?.apply {
            renderPaymentState(this)
        }
    }

    fun onPaymentError(error: Throwable) {
        paymentState = ViewState.Failure(error)
        view?.apply {
            renderPaymentState(this)
        }
    }

    /**
     * The status is stored whether or not a view is attached and replayed on every attach.
     */
    fun setPaymentStatus(status: PaymentMethodsState) {
        paymentStatus = status
        view?.apply {
            showPaymentStatus(paymentStatus)
        }
    }

    fun onUrlLoaded(url: String) {
        urlState = ViewState.success(url)
        view?.apply {
            renderUrlState(this)
        }
    }

    fun onUrlError(error: Throwable) {
        urlState = ViewState.Failure(error)
        view?.apply {
            renderUrlState(this)
        }
    }

    fun onSettingAsDefaultSuccess() {
        // The result is emitted into the subject and then bound to the view if one is attached;
        // with no view, only the emit happens here.
        saveDefaultResult.emit(Done)
        view?.let { saveDefaultResult.bind(it) }
    }

    fun onSettingAsDefaultError(error: Throwable) {
        saveDefaultResult.emitError(error)
        view?.let { saveDefaultResult.bind(it) }
    }

    /**
     * Only stores the value; it neither renders nor triggers a request.
     */
    fun setSaveAsDefault(value: Boolean) {
        saveAsDefault = value
    }

    fun onSaveDefaultLoading() {
        saveDefaultState = ViewState.Loading
        view?.apply {
            showProgress()
        }
    }

    fun onUrlLoading() {
        urlState = ViewState.Loading
        view?.apply {
            showProgress()
        }
    }

    fun onSettingAsDefaultLoading() {
        saveDefaultResult.emitLoading()
        view?.let { saveDefaultResult.bind(it) }
    }

    fun onPaymentLoading() {
        paymentState = ViewState.Loading
        view?.apply {
            showProgress()
        }
    }
}
