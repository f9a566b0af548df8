/*
 * Loads the lockers for one country code as soon as it is constructed. It hands loading, results
 * and errors to a LockerViewState, which keeps them until a LockerView is attached. Attach and
 * detach calls are passed on to that state, and a selected item goes straight back to the attached
 * view.
 */
package com.galtaro.shopandshipmobile.ui.locker

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import mvp.BasePresenter

class LockerPresenter constructor(
        private val countryCode: String,
        private val repository: AccountRepository,
        private val rxSchedulers: AppSchedulers) : BasePresenter<LockerView>() {

    private val viewState: LockerViewState = LockerViewState()

    init {
        // The request starts in the constructor, before any view exists, so results can arrive
        // while nothing is attached. LockerViewState stores them until then.
        addDisposable(repository.getLockers(countryCode)
                .compose<Array<OfficeClusterItem>>(rxSchedulers.ioToMainSingle())
                .doOnSubscribe{viewState.setLoading()}
                .subscribe({
                    viewState.setOffices(it)
                },
                        {
                            viewState.setError(it)
                        }))
    }

    override fun attachView(view: LockerView) {
        // super.attachView runs first, so view is already set when the state replays stored
        // offices and their rows become tappable.
        super.attachView(view)
        viewState.attachView(view)
    }

    fun selectItem(officeClusterItem: OfficeClusterItem) {
        // Does nothing if no view is attached.
        view?.returnResult(officeClusterItem)
    }


    override fun detachView() {
        viewState.detachView()
        super.detachView()
    }
}
