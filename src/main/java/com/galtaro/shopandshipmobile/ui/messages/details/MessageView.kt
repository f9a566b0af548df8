/*
 * Contract the message details presenter uses to display a message and return its id.
 */
package com.galtaro.shopandshipmobile.ui.messages.details

import com.galtaro.shopandshipmobile.tracking.model.MessageItem
import mvp.BaseView

interface MessageView : BaseView {
    fun showMessage(message: MessageItem)

    fun returnResult(id: String)
}
