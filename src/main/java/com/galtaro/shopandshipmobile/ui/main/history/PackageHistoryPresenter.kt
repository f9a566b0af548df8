/*
 * Loads the package history and nicknames and hands the results to a PackageHistoryState, which
 * keeps them across view attachments. Each subscription is registered with addDisposable.
 */
package com.galtaro.shopandshipmobile.ui.main.history

import com.galtaro.shopandshipmobile.data.database.NicknameDataSource
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.mock.AccountRepository
import mvp.BasePresenter

class PackageHistoryPresenter(
    private val repository: AccountRepository,
    databaseManager: NicknameDataSource,
    private val schedulers: AppSchedulers
) : BasePresenter<PackageHistoryView>() {

    private val state = PackageHistoryState()

    init {
        // Nickname updates are subscribed for the presenter's whole life, and their errors are
        // ignored.
        addDisposable(
            databaseManager.getAllNicknames()
                .toObservable()
                .compose(schedulers.ioToMainObservable())
                .subscribe(state::updateNicknames, NoOpErrorConsumer)
        )
    }

    override fun attachView(view: PackageHistoryView) {
        super.attachView(view)
        state.attachView(view)

        // Loads only on an attach that finds no data and no request in flight; later attaches just
        // replay the state.
        if (state.packages == null && !state.loading) {
            loadPackages()
        }
    }

    fun loadPackages() {
        addDisposable(
            repository.getPackageHistory()
                .compose(schedulers.ioToMainSingle())
                .doOnSubscribe { state.startLoading() }
                .doFinally { state.hideProgress() }
                .subscribe(state::onPackagesLoaded, state::onError)
        )
    }

    override fun detachView() {
        state.detachView()
        super.detachView()
    }
}
