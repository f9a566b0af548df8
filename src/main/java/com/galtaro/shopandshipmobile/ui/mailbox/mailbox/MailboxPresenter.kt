/*
 * Drives the mailbox screen, including a protect service identified by the code "INSR". Its
 * initial state comes from the mailbox's service list. When a view attaches, the mailbox, the
 * session user and that state are shown, but only if the profile is complete and a user exists.
 * Switch changes bound through bindProtectChecks pass through switchSubject, which turns each
 * value into an active or inactive view call. enableSnsProtect and disableSnsProtect call the
 * repository and update protectEnabled. The switch binding is held outside the base disposables,
 * so destroy releases it separately.
 */
package com.galtaro.shopandshipmobile.ui.mailbox.mailbox

import android.content.ClipData
import android.content.ClipboardManager
import com.galtaro.shopandshipmobile.data.repository.network.model.MailboxResponse
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding2.InitialValueObservable
import mvp.BasePresenter

class MailboxPresenter
constructor(private val mailBox: MailboxResponse,
            private val clipboardManager: ClipboardManager,
            private val sessionHolder: SessionHolder,
            private val repository: AccountRepository,
            private val rxSchedulers: AppSchedulers)
    : BasePresenter<MailboxView>() {

    // Subscribed in init, so it already has a listener before any switch binding exists; each
    // emitted Boolean maps to one view call.
    private val switchSubject = PublishSubject.create<Boolean>()
    private var protectSubscription: Disposable? = null
    // Null when the mailbox has no "INSR" service or its selected flag is null, and that null is
    // passed straight to showMailBox.
    private var protectEnabled: Boolean? = resolveProtectEnabled()

    init {
        addDisposable(switchSubject.subscribe {
            // While no view is attached, switch events are dropped rather than queued.
            if (it) view?.showSnsProtectActive()
            else view?.showSnsProtectInactive()
        })
    }

    private fun resolveProtectEnabled(): Boolean? {
        // If several services share the code, the first one in the list decides the state.
        return mailBox.availableServices.firstOrNull { it.code == "INSR" }?.selected
    }

    override fun destroy() {
        // The switch subscription is not registered with addDisposable, so it must be disposed
        // here before the base cleanup runs.
        disposeProtectSubscription()
        super.destroy()
    }

    fun observeInfoClicks(infoSnsProtectClicks: Observable<Any>) {
        addDisposable(
            infoSnsProtectClicks
                .subscribe {
                    view?.navigateToSnsProtectInfo()
                }
        )
    }

    fun bindProtectChecks(snsProtectChecks: InitialValueObservable<Boolean>) {
        // skipInitialValue keeps the switch's current value from emitting on bind, so only later
        // user changes reach switchSubject; a second bind replaces the stored reference.
        protectSubscription = snsProtectChecks.skipInitialValue().subscribe { switchSubject.onNext(it) }
    }

    fun disposeProtectSubscription() {
        protectSubscription?.dispose()
        protectSubscription = null
    }

    fun enableSnsProtect() {
        // Progress is shown when the call is subscribed, and doFinally hides it after success,
        // error or disposal.
        addDisposable(repository.enableMailboxService(mailBox.mailboxId, "INSR")
            .compose(rxSchedulers.ioToMainCompletable())
            .doOnSubscribe {
                view?.showProgress()
            }
            .doFinally {
                view?.hideProgress()
            }
            .subscribe(
                {
                    // Success Flow
                    protectEnabled = true
                    // protectEnabled is updated before the view call, so a later attachView shows
                    // the new state.
                    view?.showSnsProtectEnabled()
                },
                {
                    // Error Flow
                    protectEnabled = false
                    // A failed enable records and shows the service as off.
                    view?.showSnsProtectDisabled()
                }
            )
        )
    }

    fun copyToClipboard(label: String, value: String) {
        clipboardManager.setPrimaryClip(ClipData.newPlainText(label, value))
        // The view receives the label only, not the copied value.
        view?.showCopied(label)
    }

    fun disableSnsProtect() {
        addDisposable(repository.disableMailboxService(mailBox.mailboxId, "INSR")
            .compose(rxSchedulers.ioToMainCompletable())
            .doOnSubscribe {
                view?.showProgress()
            }
            .doFinally {
                view?.hideProgress()
            }
            .subscribe(
                {
                    // Success Flow
                    protectEnabled = false
                    view?.showSnsProtectDisabled()
                },
                {
                    // Error Flow
                    protectEnabled = true
                    // A failed disable records and shows the service as still on.
                    view?.showSnsProtectEnabled()
                }
            )
        )
    }

    override fun attachView(view: MailboxView) {
        super.attachView(view)
        // With an incomplete profile or a null user, nothing is shown on attach.
        when {
            sessionHolder.hasCompleteProfile -> {
                sessionHolder.user?.let {
                    view.showMailBox(mailBox, it, protectEnabled)
                }
            }
        }
    }

}
