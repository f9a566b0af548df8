/*
 * Keeps the add-card form and save state so it survives the view detaching: the card model, the
 * default flag, and whether a save is running, finished or failed. Each change is pushed straight
 * to an attached view. render() replays the state on the next attach, closing the screen if the
 * save finished or showing a stored error once.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.editcard

import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.PaymentCreditCardModel
import com.galtaro.shopandshipmobile.util.card.isValid
import io.reactivex.subjects.BehaviorSubject
import mvp.ViewBoundPresenter

class AddCardViewModel : ViewBoundPresenter<AddCardView>() {

    var cardModel =
            PaymentCreditCardModel()
                set(value) {
                    field = value
                    // Each new model emits its validity; the presenter turns this into the Save
                    // button's enabled state.
                    saveButtonState.onNext(value.isValid())
                }

    val saveButtonState = BehaviorSubject.createDefault<Boolean>(false)

    var isDefault = false

    private var saving = false

    private var closed = false

    private var pendingError: Throwable? = null

    private fun render() {
        val view = view ?: return
        view.setSetAsDefault(isDefault)
        // While a save is running, progress is shown and any close or stored error waits for a
        // later render.
        if (saving) {
            view.showProgress()
        } else {
            view.hideProgress()
            if (closed) {
                view.close()
            } else {
                pendingError?.let { error ->
                    view.showError(error)
                    pendingError = null
                }
            }
        }
    }

    override fun onViewAttached() {
        render()
    }

    override fun onViewDetached() {
    }

    fun onCardAdded() {
        saving = false
        closed = true
        view?.close()
    }

    fun onSaveError(error: Throwable) {
        saving = false
        pendingError = error
        view?.also { view ->
            view.showError(error)
            pendingError = null
        }
    }

    fun onSaveStarted() {
        saving = true
        view?.showProgress()
    }
}
