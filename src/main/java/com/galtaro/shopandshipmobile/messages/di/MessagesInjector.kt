/*
 * Declares a single inject operation that takes a MessagesActivity.
 */
package com.galtaro.shopandshipmobile.messages.di

import com.galtaro.shopandshipmobile.ui.messages.MessagesActivity

interface MessagesInjector {
    fun inject(activity: MessagesActivity)
}
