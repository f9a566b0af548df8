package com.galtaro.shopandshipmobile.ui.main.packagedetails

import android.view.KeyEvent
import com.galtaro.shopandshipmobile.charges.PackagesLoader
import com.galtaro.shopandshipmobile.data.database.NicknameDataSource
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.session.SessionService
import com.galtaro.shopandshipmobile.tracking.model.PackageItem as Package
import java.util.concurrent.Callable
import mvp.BasePresenter

/**
 * Keeps subscriptions and session checks here and hands display state to helper.
 */
internal class PackageDetailsPresenter(
        packageId: Long,
        private val trackingNumber: String?,
        packageItem: Package?,
        packagesDataSource: PackagesLoader,
        private val rxSchedulers: AppSchedulers,
        private val repository: AccountRepository,
        private val sessionHolder: SessionHolder,
        sessionManager: SessionService,
        private val databaseManager: NicknameDataSource

) : BasePresenter<PackageDetailsView>() {
    private val helper = PackageDetailsPresenter2(packageId, trackingNumber, packageItem)

    init {
        // An incomplete profile clears the session and sets up no subscriptions. attachView then
        // shows the login prompt.
        if (!sessionHolder.hasCompleteProfile()) sessionManager.clearSession()

        if (sessionHolder.hasCompleteProfile()) {
            addDisposable(packagesDataSource.packages
                    .doOnNext { helper.onHolderChanged(it) }
                    .subscribe())

            // A known tracking number loads its saved nickname. Lookup errors are dropped, so the
            // nickname simply stays unset.
            if (trackingNumber != null) {
                val nicknameDisposable = databaseManager.getNickname(trackingNumber)
                        .P()
                        .compose(rxSchedulers.ioToMainObservable())
                        .subscribe({ helper.updateNickName(it.nickName) },
                                IgnoreErrorConsumer)


                addDisposable(nicknameDisposable)
            }

            // Only when there is no tracking number does this trigger loading of the next
            // packages.
            if (trackingNumber == null) packagesDataSource.loadNext()
        }
    }

    override fun attachView(view: PackageDetailsView) {
        super.attachView(view)
        helper.attachView(view)
        if (!sessionHolder.hasCompleteProfile()) view.showLoginRequired()
    }

    /**
     * The helper is detached before the base class releases the view.
     */
    override fun detachView() {
        helper.detachView()
        super.detachView()
    }

    fun stopHelper() {
        helper.showPackage()
    }

    fun bindInputEvents(
            textChangeEvents: e.e.a.a<e.e.a.d.j_2>,
            editorActionEvents: h.d.s<e.e.a.d.h_2>
    ) {

        // Trimming happens before distinctUntilChanged, so edits that only add or remove
        // surrounding spaces are not saved again.
        val textDisposable = textChangeEvents.d()
                // Ignore the first event
                .skip(1)
                // Map each event to its trimmed text
                .map(TextToTrimmedString)
                // Only fire when the input value changes
                .distinctUntilChanged()
                .doOnNext { helper.setNickName(it) }
                .flatMapCompletable { nickname ->
                    // Returns a lazy Completable task

                    // Only try to save it if we have a tracking number.
                    // Otherwise, nothing is saved
                    h.d.b.i(Callable {
                        when {
                            trackingNumber != null -> {
                                h.d.b.q(h.d.j0.a {
                                    databaseManager.setNickname(trackingNumber, nickname)
                                })
                                        .A(rxSchedulers.io())
                            }
                            else -> h.d.b.d()
                        }
                    })
                }
                .e(rxSchedulers.ioToMainCompletable())
                .x(NoOpAction)

        addDisposable(textDisposable)

        // Key-down events are skipped. An action with no key event maps to -1 and so still hides
        // the keyboard.
        val actionDisposable = editorActionEvents.subscribe { editorEvent ->
            if (editorEvent.c()?.action ?: -1 == KeyEvent.ACTION_DOWN) {
                return@subscribe
            }

            view?.hideKeyboard()
        }

        addDisposable(actionDisposable)
    }

    fun checkPackageExists() {
        // The existence check runs only with a tracking number. The result goes to setExists and
        // failures go to onError.
        if (trackingNumber != null) {
            val packageExistsDisposable = repository
                    .hasSubmittedRequest(trackingNumber)
                    .f(rxSchedulers.ioToMainSingle())
                    .j { helper.clearExists() }
                    .z({ helper.setExists(it) }, { helper.onError(it) })
            addDisposable(packageExistsDisposable)
        }

    }

    fun editNickname() {
        if (trackingNumber != null) {
            view?.openNicknameDialog(trackingNumber)
        }

    }

    /**
     * These are stateless singletons, so one instance is shared by every subscription.
     */
    private object IgnoreErrorConsumer : h.d.j0.f_2<Throwable> {
        override fun a(t: Throwable) {
            // Errors are ignored
        }
    }

    private object TextToTrimmedString : h.d.j0.n_2<e.e.a.d.j_2, String> {
        override fun a(t: e.e.a.d.j_2): String {
            return t.e().toString().trim()
        }
    }

    private object NoOpAction : h.d.j0.a {
        override fun run() {

        }
    }
}
