/*
 * Sends a new phone number for the session user to the account repository and reports progress
 * through a ChangeNumberState, which dispatches to whichever view is attached. The activity
 * attaches and detaches the view, and both the presenter and the state follow it. The presenter
 * also fills the current-number field from the session.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.editphone

import android.widget.TextView
import com.galtaro.shopandshipmobile.data.repository.network.model.UpdateAccountRequest
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.util.view.EditTextWithIcon
import mvp.BasePresenter

class EditPhonePresenter(
        private val sessionHolder: SessionHolder,
        private val repository: AccountRepository,
        private val rxSchedulers: AppSchedulers
) : BasePresenter<EditPhoneView>() {

    private val state = ChangeNumberState()

    /**
     * With no session user, nothing is sent and no state is emitted. On success the session phone
     * is updated before success is emitted.
     */
    fun changePhoneNumber(newPhone: String) {
        val userData = sessionHolder.user
        if (userData != null) {
            val disposable = repository.updateAccount(UpdateAccountRequest(userData.userId, userData.email,
                    newPhone, userData.firstName, userData.lastName, userData.countryCode, true, 0L, ""))
                    .compose(rxSchedulers.ioToMainCompletable())
                    .doOnSubscribe {
                        state.emitLoading()
                    }.subscribe({
                        sessionHolder.updatePhoneNumber(newPhone)
                        state.emitSuccess()
                    }, {
                        state.emitError(it)
                    })
            addDisposable(disposable)
        }
    }

    override fun attachView(view: EditPhoneView) {
        super.attachView(view)
        state.attachView(view)
    }

    override fun detachView() {
        state.detachView()
        super.detachView()
    }
    fun populateCurrentNumber(editTextWithIcon: EditTextWithIcon) {
        // A missing user or phone leaves the field empty.
        editTextWithIcon.editText.setText(sessionHolder.user?.mobilePhone, TextView.BufferType.EDITABLE)
    }
}
