/*
 * Screen contract called by the view state; the second argument of showMessages carries the stored
 * showSwipeToDismiss preference.
 */
package com.galtaro.shopandshipmobile.ui.messages

import com.galtaro.shopandshipmobile.tracking.model.MessageItem
import mvp.BaseView

interface MessagesView : BaseView {
    fun showMessages(messages: List<MessageItem>, syncPending: Boolean)
    fun showLoadError(error: Throwable)
    fun showLoading()
    fun hideLoading()
    fun showOpenError(error: Throwable)
}
