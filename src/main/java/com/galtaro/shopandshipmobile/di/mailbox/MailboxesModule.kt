/*
 * Provides the mailboxes list presenter from the city loader and session holder supplied by the
 * enclosing graph.
 */
package com.galtaro.shopandshipmobile.di.mailbox

import com.galtaro.shopandshipmobile.cityload.CityLoader
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.ui.mailbox.MailboxesPresenter
import dagger.Module
import dagger.Provides

@Module
class MailboxesModule {

    /**
     * Each injection builds a new presenter; unlike every other presenter provided in these
     * modules, it receives no AppSchedulers.
     */
    @Provides
    fun provideMailboxesPresenter(
        mailboxesDataSource: CityLoader,
        sessionHolder: SessionHolder
    ) = MailboxesPresenter(mailboxesDataSource, sessionHolder)
}
