/*
 * Declares a single inject operation that takes a MessageActivity.
 */
package com.galtaro.shopandshipmobile.messages.di

import com.galtaro.shopandshipmobile.ui.messages.details.MessageActivity

interface MessageInjector {
    fun inject(activity: MessageActivity)
}
