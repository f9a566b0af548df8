/*
 * Holds the messages screen's data, pending work and undelivered errors while no view is attached,
 * and replays them through deliverState when one attaches. Callbacks show results at once when a
 * view is present and otherwise leave them stored. Each error is shown once and then cleared.
 */
package com.galtaro.shopandshipmobile.ui.messages

import com.galtaro.shopandshipmobile.preferences.PreferencesManager
import com.galtaro.shopandshipmobile.tracking.model.MessageItem
import mvp.ViewBoundPresenter

class MessagesViewState constructor(private val preferencesManager: PreferencesManager) :
    ViewBoundPresenter<MessagesView>() {
    var isLoading = false
        private set
    /**
     * Null until the first successful load; the presenter uses this to decide whether to load on
     * attach.
     */
    var messages: MutableList<MessageItem>? = null
        private set
    private var markPending = false
    private var loadError: Throwable? = null
    private var openError: Throwable? = null
    private var pendingMessageId: String? = null

    override fun onViewAttached() {
        deliverState()
    }

    override fun onViewDetached() {
        // do nothing
    }

    fun deliverState() {
        val view: MessagesView = view ?: return
        // Progress stays visible while either a load or a mark-as-read request is running.
        if (isLoading || markPending) {
            showProgress()
        } else {
            hideProgress()
        }
        if (!isLoading) {
            if (!markPending) {
                view.hideLoading()
            }
            messages?.let {
                view.showMessages(
                    it,
                    preferencesManager.showSwipeToDismiss
                )
            }
            loadError?.let {
                view.showLoadError(it)
                loadError = null
            }
        }
        if (!markPending) {
            if (!isLoading) {
                view.hideLoading()
            }
            // A non-null id with no mark pending means a read finished while detached, so the
            // shortened list is shown once and the swipe hint is turned off.
            if (pendingMessageId != null) {
                view.showMessages(messages ?: mutableListOf(), preferencesManager.showSwipeToDismiss)
                preferencesManager.showSwipeToDismiss = false
                pendingMessageId = null
            }
            openError?.let {
                view.showOpenError(it)
                openError = null
            }
        }
    }

    fun markAsRead(messageId: String) {
        markPending = true
        pendingMessageId = messageId
        showProgress()
    }

    fun onLoadStarted() {
        isLoading = true
        showProgress()
    }

    fun onLoadError(error: Throwable) {
        isLoading = false
        loadError = error
        view?.run {
            showLoadError(error)
            loadError = null
        }
        hideProgress()
    }

    fun onMessagesLoaded(messages: MutableList<MessageItem>) {
        this.messages = messages
        isLoading = false
        view?.showMessages(messages, preferencesManager.showSwipeToDismiss)
        hideProgress()
    }

    /**
     * Ends the pending read, turns the swipe hint off in preferences and removes the item with
     * that id from the kept list. pendingMessageId is cleared only when a view received the list;
     * otherwise deliverState shows the list later.
     */
    fun onMessageRead(messageId: String) {
        markPending = false
        preferencesManager.showSwipeToDismiss = false
        messages?.find { messageId == it.id }
            ?.run {
                val idx = messages?.indexOf(this) ?: -1
                if (idx >= 0) {
                    messages?.removeAt(idx)
                }
            }
        view?.run {
            showMessages(messages ?: mutableListOf(), preferencesManager.showSwipeToDismiss)
            pendingMessageId = null
        }
        hideProgress()
    }

    fun onOpenError(error: Throwable) {
        openError = error
        view?.run {
            showOpenError(error)
            openError = null
        }
        hideProgress()
    }

    override fun showProgress() {
        view?.showLoading()
    }

    override fun hideProgress() {
        view?.hideLoading()
    }
}
