/*
 * Builds a MessagesPresenter from a ContentInteractor and a PreferencesManager. It creates the
 * interactor itself from the repository and schedulers it receives, so the presenter never gets
 * those two directly.
 */
package com.galtaro.shopandshipmobile.messages.di

import com.galtaro.shopandshipmobile.preferences.PreferencesManager
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.content.ContentInteractor
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.messages.MessagesPresenter

class MessagesModule {

    fun provideMessagesPresenter(repository: AccountRepository,
                                 rxSchedulers: AppSchedulers,
                                 preferencesManager: PreferencesManager) : MessagesPresenter {

        // A new ContentInteractor is built on every call rather than injected, so each presenter
        // gets its own interactor.
        return MessagesPresenter(ContentInteractor(repository, rxSchedulers), preferencesManager)
    }
}
