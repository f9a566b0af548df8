/*
 * Drives the package details screen by feeding package updates, a stored nickname and an existence
 * check into a PackageDetailsViewState. Work starts in the constructor only when the session
 * holder reports a complete profile; otherwise the session is cleared and attachView asks the view
 * for a login. Nickname edits flow from text-change events into the view state and, when a
 * tracking number is known, into NicknameDataSource on the io scheduler. Every subscription goes
 * through addDisposable, so the base presenter controls its lifetime.
 */
package com.galtaro.shopandshipmobile.ui.main.packagedetails

import android.view.KeyEvent
import com.galtaro.shopandshipmobile.charges.PackagesLoader
import com.galtaro.shopandshipmobile.data.database.NicknameDataSource
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.session.SessionService
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.Callable
import mvp.BasePresenter

class PackageDetailsPresenter(
        packageId: Long,
        private val trackingNumber: String?,
        packageItem: PackageItem?,
        packagesDataSource: PackagesLoader,
        private val rxSchedulers: AppSchedulers,
        private val repository: AccountRepository,
        private val sessionHolder: SessionHolder,
        sessionManager: SessionService,
        private val databaseManager: NicknameDataSource

) : BasePresenter<PackageDetailsView>() {
    private val helper = PackageDetailsViewState(packageId, trackingNumber, packageItem)

    init {
        // Clearing here and checking the same flag again below means an incomplete profile leaves
        // nothing subscribed or loaded.
        if (!sessionHolder.hasCompleteProfile) sessionManager.clearSession()

        if (sessionHolder.hasCompleteProfile) {
            // Package updates reach the view state with no scheduler change, so they arrive on
            // whatever thread PackagesLoader emits on.
            addDisposable(packagesDataSource.packages
                    .doOnNext { helper.onHolderChanged(it) }
                    .subscribe())

            if (trackingNumber != null) {
                // A failed nickname lookup is swallowed by IgnoreErrorConsumer, and then no
                // nickname update reaches the view state.
                val nicknameDisposable = databaseManager.getNickname(trackingNumber)
                        .toObservable()
                        .compose(rxSchedulers.ioToMainObservable())
                        .subscribe({ helper.updateNickName(it.nickName) },
                                IgnoreErrorConsumer)


                addDisposable(nicknameDisposable)
            }

            // loadNext is called on the loader only when no tracking number was given.
            if (trackingNumber == null) packagesDataSource.loadNext()
        }
    }

    override fun attachView(view: PackageDetailsView) {
        super.attachView(view)
        helper.attachView(view)
        if (!sessionHolder.hasCompleteProfile) view.showLoginRequired()
    }

    override fun detachView() {
        // This reverses the order used in attachView: the view state lets go of the view before
        // the base class does.
        helper.detachView()
        super.detachView()
    }

    fun stopHelper() {
        helper.showPackage()
    }

    fun bindInputEvents(
            textChangeEvents: InitialValueObservable<TextViewTextChangeEvent>,
            editorActionEvents: Observable<TextViewEditorActionEvent>
    ) {

        // skipInitialValue drops the text present at binding, and skip(1) also drops the next
        // change. The first edit after binding is therefore not stored, and later trimmed values
        // reach the view state only when they differ from the previous one.
        val textDisposable = textChangeEvents.skipInitialValue()
                // Ignore the first event
                .skip(1)
                // Map each event to its trimmed text
                .map(TextToTrimmedString)
                // Only fire when the input value changes
                .distinctUntilChanged()
                .doOnNext { helper.nickName = it }
                .flatMapCompletable { nickname ->
                    // Returns a lazy Completable task

                    // Only try to save it if we have a tracking number.
                    // Otherwise, nothing is saved
                    Completable.defer(Callable {
                        // The tracking number is checked when the Completable is subscribed.
                        // onErrorComplete turns a failed save into completion, so one failed write
                        // does not end the text stream.
                        when {
                            trackingNumber != null -> {
                                Completable.fromAction(Action {
                                    databaseManager.setNickname(trackingNumber, nickname)
                                })
                                        .subscribeOn(rxSchedulers.io())
                                        .onErrorComplete()
                            }
                            else -> Completable.complete()
                        }
                    })
                }
                .compose(rxSchedulers.ioToMainCompletable())
                .subscribe(NoOpAction)

        addDisposable(textDisposable)

        // Elvis binds tighter than ==, so a missing key event counts as -1. IME actions with no
        // key event, and key-up events, hide the keyboard; key-down events are ignored.
        val actionDisposable = editorActionEvents.subscribe { editorEvent ->
            if (editorEvent.keyEvent()?.action ?: -1 == KeyEvent.ACTION_DOWN) {
                return@subscribe
            }

            view?.hideKeyboard()
        }

        addDisposable(actionDisposable)
    }

    fun checkPackageExists() {
        if (trackingNumber != null) {
            // clearExists runs on subscribe, before any result arrives. The Single's boolean then
            // goes to setExists, or its error to onError. Without a tracking number, nothing is
            // checked.
            val packageExistsDisposable = repository
                    .hasSubmittedRequest(trackingNumber)
                    .compose(rxSchedulers.ioToMainSingle())
                    .doOnSubscribe { helper.clearExists() }
                    .subscribe({ helper.setExists(it) }, { helper.onError(it) })
            addDisposable(packageExistsDisposable)
        }

    }

    fun editNickname() {
        if (trackingNumber != null) {
            view?.openNicknameDialog(trackingNumber)
        }

    }

    private object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // Errors are ignored
        }
    }

    private object TextToTrimmedString : Function<TextViewTextChangeEvent, String> {
        override fun apply(t: TextViewTextChangeEvent): String {
            return t.text().toString().trim()
        }
    }

    private object NoOpAction : Action {
        override fun run() {

        }
    }
}
