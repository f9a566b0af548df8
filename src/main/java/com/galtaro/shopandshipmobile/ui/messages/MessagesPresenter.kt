/*
 * Drives the messages screen by loading content items through the interactor and handing every
 * result, error and progress change to MessagesViewState, which keeps them across view attach and
 * detach. Opening a message asks the interactor to remove it. The read is marked pending while
 * that request runs.
 */
package com.galtaro.shopandshipmobile.ui.messages

import com.galtaro.shopandshipmobile.content.ContentInteractor
import com.galtaro.shopandshipmobile.preferences.PreferencesManager
import mvp.BasePresenter

class MessagesPresenter(
    private val interactor: ContentInteractor,
    preferencesManager: PreferencesManager
) : BasePresenter<MessagesView>() {
    private val viewState: MessagesViewState = MessagesViewState(
        preferencesManager
    )

    override fun attachView(view: MessagesView) {
        super.attachView(view)
        viewState.attachView(view)
        // Loads only on a first attach; a later attach that finds a list or a load in flight just
        // gets the kept state again.
        if (viewState.messages == null && !viewState.isLoading) {
            loadMessages()
        }
    }

    override fun detachView() {
        viewState.detachView()
        super.detachView()
    }

    fun refresh() {
        loadMessages()
    }

    /**
     * Changes the flag on the kept item in place without notifying the view.
     */
    fun markMessageReadInList(messageId: String) {
        viewState.messages
            ?.find { messageId == it.id }
            ?.run {
                markedRead = true
            }
    }

    fun openMessage(index: Int) {
        val model = viewState.messages?.get(index)
        model?.run {
            val messageId = this.getMessageId()
            interactor.removeItem(messageId)
                .doOnSubscribe { viewState.markAsRead(messageId) }
                .doFinally(viewState::hideProgress)
                .subscribe(
                    { viewState.onMessageRead(messageId) },
                    viewState::onOpenError
                )
                .also { addDisposable(it) }
        }
    }

    /**
     * toMutableList gives the view state its own list, which it later shrinks as messages are
     * opened.
     */
    private fun loadMessages() {
        interactor.getContentItems()
            .doOnSubscribe { viewState.onLoadStarted() }
            .doFinally(viewState::hideProgress)
            .subscribe(
                { viewState.onMessagesLoaded(it.toMutableList()) },
                viewState::onLoadError
            ).also { addDisposable(it) }
    }
}
