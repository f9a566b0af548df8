/*
 * Presents the unpaid-packages screen by handing package, selection and nickname state to a
 * PackageSelectionPresenter built from the given array. On construction it subscribes to every
 * nickname list from NicknameDataSource, switched through ioToMainObservable, and passes each list
 * to the delegate. The subscription is registered with addDisposable. The delegate is attached
 * after the base presenter and detached before it.
 */
package com.galtaro.shopandshipmobile.ui.main.unpaid

import com.galtaro.shopandshipmobile.data.database.NicknameDataSource
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import io.reactivex.functions.Consumer
import mvp.BasePresenter

class UnpaidPackagesPresenter(
    packages: Array<PackageItem>,
    rxSchedulers: AppSchedulers,
    databaseManager: NicknameDataSource
) : BasePresenter<UnpaidPackagesView>() {

    private val dataPresenter = PackageSelectionPresenter(packages.asList())

    init {
        addDisposable(
            databaseManager.getAllNicknames().toObservable()
                .compose(rxSchedulers.ioToMainObservable())
                .subscribe( { it -> dataPresenter.setNicknames(it) }, ErrorConsumer  )
        )
    }

    fun setSelection(selectedPackages: Set<String>, total: Float)  {
        dataPresenter.setSelection(selectedPackages, total)
    }

    /**
     * Turns the stored shipment numbers back into PackageItems in their original order, and sends
     * them only if a view is attached.
     */
    fun pushSelectedPackages() {
        val selectedPackages = dataPresenter.getSelectedPackages()
        view?.showSelectedPackages(selectedPackages)
    }

    override fun attachView(view: UnpaidPackagesView) {
        super.attachView(view)
        dataPresenter.attachView(view)
    }

    override fun detachView() {
        dataPresenter.detachView()
        super.detachView()
    }

    // Errors while loading nicknames are ignored
    private object ErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
        }
    }
}
