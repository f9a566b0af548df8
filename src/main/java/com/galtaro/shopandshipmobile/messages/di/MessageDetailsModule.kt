/*
 * Wraps one MessageItem given at construction. Every MessagePresenter it creates receives that
 * message first, then the account repository and schedulers.
 */
package com.galtaro.shopandshipmobile.messages.di

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.tracking.model.MessageItem
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.messages.details.MessagePresenter

class MessageDetailsModule(private val message: MessageItem) {

    fun provideMessagePresenter(repository: AccountRepository,
                                rxSchedulers: AppSchedulers) : MessagePresenter {

        return MessagePresenter(message, repository, rxSchedulers)
    }
}
