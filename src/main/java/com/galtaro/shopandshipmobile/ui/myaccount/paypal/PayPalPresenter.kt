/*
 * Runs the PayPal account screen's network and payment-method calls as Rx streams and passes each
 * loading, success and error signal to a PayPalStatePresenter, which holds the view-facing state.
 * Every subscription except the save-as-default toggle is registered through addDisposable, so it
 * ends with the presenter's disposables. The state presenter is attached and detached together
 * with the view, so results that arrive while no view is attached are kept and shown later. The
 * toggle value is stored in the state presenter and read by addPaymentMethod; if the toggle is
 * never observed, the state presenter's default of false is sent.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.paypal

import com.galtaro.shopandshipmobile.data.repository.network.model.LinkAccountRequest
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.jakewharton.rxbinding2.InitialValueObservable
import io.reactivex.disposables.Disposable
import mvp.BasePresenter

class PayPalPresenter(
    private val paymentOptionsDataSource: PaymentMethodsStore,
    private val repository: AccountRepository,
    private val rxSchedulers: AppSchedulers
) : BasePresenter<PayPalView>() {

    /**
     * Holds all render state so it outlives view detach; the store subscription and every request
     * callback write into it.
     */
    private val state = PayPalStatePresenter()

    /**
     * Kept apart from addDisposable so the toggle can be stopped alone through
     * disposeSaveAsDefault without ending the other streams.
     */
    private var saveAsDefaultSubscription: Disposable? = null

    init {

        // Lives as long as the presenter's disposables, so each store emission, including ones
        // caused by reloadDataSource, updates the status even while no view is attached.
        addDisposable(

            paymentOptionsDataSource.observePaymentMethods()
                .doOnNext {
                    state.setPaymentStatus(it)
                }.subscribe()
        )
    }

    override fun attachView(v: PayPalView) {
        super.attachView(v)
        // The state presenter gets the view after the base class, and on detach it lets go first,
        // so its calls only ever reach a view the base class also holds.
        state.attachView(v)
    }

    override fun detachView() {
        state.detachView()
        super.detachView()
    }

    fun observeSaveAsDefault(saveAsDefault: InitialValueObservable<Boolean>, card: PaymentMethodItem?) {
        // skipInitialValue drops the value the toggle already has when it is bound, so only later
        // user changes are stored or start a request.
        saveAsDefaultSubscription = saveAsDefault.skipInitialValue()
            .subscribe { isSaveAsDefault ->
                state.setSaveAsDefault(isSaveAsDefault)
                if (isSaveAsDefault) {
                    deletePaymentMethod(card)
                }
            }
    }

    fun disposeSaveAsDefault() {
        saveAsDefaultSubscription?.dispose()
        saveAsDefaultSubscription = null
    }

    fun fetchPayPalUrl() {
        addDisposable(
            repository.preparePayPalFuturePayment()
                .compose(rxSchedulers.computationToMainSingle())
                .doOnSubscribe { state.onUrlLoading() }
                .doFinally { view?.hideProgress() }
                .subscribe(
                    { state.onUrlLoaded(it) },
                    { state.onUrlError(it) }
                )
        )
    }

    fun addPaymentMethod(token: String?) {

        // A null token is ignored with no state change, so no loading state is set and no progress
        // is shown.
        if (token == null) {
            return
        }

        addDisposable(
            repository.linkPayPalAccount(LinkAccountRequest(token, state.isSaveAsDefault()))
                .compose(rxSchedulers.computationToMainSingle())
                .doOnSubscribe { state.onSaveDefaultLoading() }
                .doFinally { view?.hideProgress() }
                .doOnSuccess { reloadDataSource() }
                .subscribe(
                    { state.onSaveDefaultSuccess() },
                    { state.onSaveDefaultError(it) }
                )
        )
    }

    private fun reloadDataSource() {
        paymentOptionsDataSource.reload()
    }

    private fun deletePaymentMethod(card: PaymentMethodItem?) {

        // A null card does nothing; progress and outcome go through the state presenter's action
        // subject, not its view states.
        if (card != null) {

            addDisposable(
                paymentOptionsDataSource.setDefaultCreditCard(card.id)
                    .doOnSubscribe { state.onSettingAsDefaultLoading() }
                    .subscribe(
                        { state.onSettingAsDefaultSuccess() },
                        { state.onSettingAsDefaultError(it) }
                    )
            )
        }
    }

    fun setDefaultPaymentMethod(card: PaymentMethodItem?) {

        // A null card does nothing; otherwise progress and outcome are reported through the
        // payment view state.
        if (card != null) {
            addDisposable(
                paymentOptionsDataSource.deleteCreditCard(card.id)
                    .doOnSubscribe { state.onPaymentLoading() }
                    .subscribe(
                        { state.onPaymentComplete() },
                        { state.onPaymentError(it) }
                    )
            )
        }
    }
}
