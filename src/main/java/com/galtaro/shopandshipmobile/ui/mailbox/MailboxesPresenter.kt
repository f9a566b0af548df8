/*
 * Feeds load states from the city loader into a nested status presenter and shares this
 * presenter's view with it, so the nested presenter does the status rendering. The subscription is
 * made at construction and registered with addDisposable, so states are recorded even before a
 * view attaches.
 */
package com.galtaro.shopandshipmobile.ui.mailbox

import com.galtaro.shopandshipmobile.cityload.CitiesState
import com.galtaro.shopandshipmobile.cityload.CityLoader
import com.galtaro.shopandshipmobile.session.SessionHolder
import mvp.BasePresenter

class MailboxesPresenter(
    private val mailboxesDataSource: CityLoader,
    private val sessionHolder: SessionHolder,
) : BasePresenter<MailboxesView>() {

    private val statusPresenter = MailboxStatusPresenter()

    init {
        // doOnSubscribe marks the state as loading as soon as subscribing starts, before the
        // loader emits anything.
        addDisposable(
            mailboxesDataSource.observeStates()
                .doOnNext { statusPresenter.setStatus(it) }
                .doOnSubscribe { statusPresenter.setStatus(CitiesState.LoadingState) }
                .subscribe()
        )
    }

    override fun attachView(view: MailboxesView) {
        super.attachView(view)
        statusPresenter.attachView(view)
        if (sessionHolder.isPendingVerification) view.showLoginPrompt()
    }

    /**
     * Results come back through the observeStates stream subscribed in init, not from this call.
     */
    fun refresh() {
        mailboxesDataSource.requestLoad()
    }

    /**
     * The status presenter is detached before this one, the reverse of the order in attachView.
     */
    override fun detachView() {
        statusPresenter.detachView()
        super.detachView()
    }

}
