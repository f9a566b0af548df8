/*
 * Holds the latest change-number request state and forwards it to the attached EditPhoneView as
 * loading, success or error.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.editphone

import mvp.ViewBoundPresenter
import mvp.request.EmptyResult
import mvp.request.RequestState

internal class ChangeNumberState : ViewBoundPresenter<EditPhoneView>() {

    private val resultState = RequestState<EmptyResult>("change_number")

    /**
     * Re-sends whatever resultState holds when a view attaches, so a result set while detached
     * still reaches the new view.
     */
    override fun onViewAttached() {
        view?.let { resultState.dispatch(it) }
    }

    override fun onViewDetached() = Unit

    fun emitSuccess() {
        resultState.setSuccess(EmptyResult)
        view?.let { resultState.dispatch(it) }
    }

    fun emitError(throwable: Throwable) {
        resultState.setError(throwable)
        view?.let { resultState.dispatch(it) }
    }

    fun emitLoading() {
        resultState.setLoading()
        view?.let { resultState.dispatch(it) }
    }

}
