/*
 * Wraps the account repository's message calls as Rx streams that are delivered through the app
 * schedulers. Deleting a message becomes a Completable. Listing messages becomes a Single array of
 * MessageItem that keeps each body both raw and as a single-line plain-text copy.
 */
package com.galtaro.shopandshipmobile.content

import android.os.Build
import android.text.Html

import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.tracking.model.MessageItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class ContentInteractor(private val repository: AccountRepository,
                        private val rxSchedulers: AppSchedulers) {

    /**
     * Removes the item with the given [id]
     */
    fun removeItem(id: String): Completable {
        return repository.deleteMessage(id)
                .compose(rxSchedulers.ioToMainCompletable())
    }

    /**
     * Retrieves content/messages
     *
     * @return Single array of [MessageItem] that resulted from a succesfull response
     */
    fun getContentItems(): Single<Array<MessageItem>> {
        // Each response's result array is flattened into single messages and mapped in order, then
        // toList gathers them once the source completes. An empty result gives an empty array.
        return repository.getMessages()
                .toObservable()
                .flatMap { Observable.fromArray(*it.result) }
                .map { MessageItem(it.guid, it.subject, it.body.toStripHtml(), it.body, it.markedRead, it.ts) }
                .toList()
                .map { it.toTypedArray() }
                .compose(rxSchedulers.ioToMainSingle())
    }

    /**
     * Both branches parse the HTML to text and turn newlines into spaces, so a body made of
     * several paragraphs comes back as one line. The API-level check picks the overload that the
     * running platform supports.
     */
    private fun String.toStripHtml() =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY).toString().replace("\n", " ")
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(this).toString().replace("\n", " ")
            }
}
