/*
 * Keeps the change-password request state in a stream and renders it to the view on each change
 * while a view is attached.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.changepassword

import mvp.ViewBoundPresenter
import mvp.state.Done
import mvp.state.StateStream
import mvp.state.ViewState

class ChangePasswordStatePresenter : ViewBoundPresenter<ChangePasswordView>() {

  private var stateStream = StateStream<ViewState<Done>>("change_password")

  /**
   * Attaching replays the stored state, so a result reached while detached still shows.
   */
  override fun onViewAttached() {
    view?.let { stateStream.render(it) }

  }


  fun setSuccess() {
    stateStream.value = ViewState.done()
    view?.let { stateStream.render(it) }
  }

  fun setError(error: Throwable) {
    stateStream.setError(error)
    view?.let { stateStream.render(it) }
  }

  fun setLoading() {
    stateStream.setLoading()
    view?.let { stateStream.render(it) }
  }

  override fun onViewDetached() {
  }
}
