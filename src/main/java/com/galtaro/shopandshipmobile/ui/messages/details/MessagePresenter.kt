/*
 * Presenter for the message details screen. On each attach it shows the message and, while the
 * message is not yet marked read, fetches it from the repository on the IO scheduler and hands its
 * id back to the view. Errors are ignored.
 */
package com.galtaro.shopandshipmobile.ui.messages.details

import com.galtaro.shopandshipmobile.data.repository.network.model.MessageResponse
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.tracking.model.MessageItem
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import io.reactivex.functions.Consumer
import mvp.BasePresenter

class MessagePresenter(private val message: MessageItem, private val repository: AccountRepository, private val rxSchedulers: AppSchedulers) : BasePresenter<MessageView>() {

    override fun attachView(mvpView: MessageView) {
        super.attachView(mvpView)
        mvpView.showMessage(message)

        // Mark as read
        markAsRead()
    }

    private fun markAsRead() {
        if (!message.markedRead) {
            // Nothing here changes markedRead, so every onStart repeats this request for an unread
            // message.
            val disposable = repository.getMessage(message.id)
                .compose(rxSchedulers.ioToMainSingle())
                .subscribe(Consumer<MessageResponse> { response ->
                    view?.returnResult(message.id)
                }, Consumer<Throwable> { })
            // Registered with the base presenter so the subscription can be released by it.
            addDisposable(disposable)
        }
    }
}
