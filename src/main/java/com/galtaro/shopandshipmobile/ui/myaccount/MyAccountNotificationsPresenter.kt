/*
 * Keeps the push-notification switch state in a DataStateHolder under a fixed id, and every setter
 * stores a data, error or loading value and then sends it to the view; attaching a view sends the
 * stored state again.
 */
package com.galtaro.shopandshipmobile.ui.myaccount

import mvp.ViewBoundPresenter
import mvp.state.DataStateHolder

class MyAccountNotificationsPresenter : ViewBoundPresenter<MyAccountView>() {
  private fun pushStateToView() {
    // Without an attached view nothing is sent; the stored state reaches the next view through
    // onViewAttached.
    view?.let { pushNotificationsState.deliverTo(it, DataStateHolder.Mode.REPLAY, DataStateHolder.Mode.ONE_SHOT) }
  }
  
  val pushNotificationsState = DataStateHolder<Boolean>("push_notifications_id")
  
  fun setPushNotifications(checked: Boolean) {
    pushNotificationsState.setData(checked)
    pushStateToView()
  }
  
  override fun onViewAttached() {
    pushStateToView()
  }
  
  fun setPushNotificationsError(t: Throwable) {
    pushNotificationsState.setError(t)
    pushStateToView()
  }
  
  override fun onViewDetached() {
  
  }
  
  fun setPushNotificationsLoading() {
    pushNotificationsState.setLoading()
    pushStateToView()
  }
}
