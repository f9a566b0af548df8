/*
 * Builds the single-mailbox presenter around the MailboxResponse given at module creation. It adds
 * the clipboard manager, session holder, account repository and schedulers from the graph.
 */
package com.galtaro.shopandshipmobile.di.mailbox

import android.content.ClipboardManager
import com.galtaro.shopandshipmobile.data.repository.network.model.MailboxResponse
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.ui.mailbox.mailbox.MailboxPresenter
import dagger.Module
import dagger.Provides

@Module
class MailboxModule(private val mailBox: MailboxResponse) {

    /**
     * The constructor takes the mailbox first and the clipboard before the session holder, unlike
     * this parameter list.
     */
    @Provides
    fun provideMailboxPresenter(
        sessionHolder: SessionHolder,
        clipboardManager: ClipboardManager,
        repository: AccountRepository,
        rxSchedulers: AppSchedulers
    ) = MailboxPresenter(mailBox, clipboardManager, sessionHolder, repository, rxSchedulers)
}
