/*
 * Holds the latest payment-methods state in a BehaviorSubject and decides when to fetch again by
 * pushing LoadCommand values through one Rx pipeline built in init. Each command passes a failure
 * check and is dropped if it equals the previous one. Otherwise it sets the state to InProgress
 * and, unless it only waits, fetches methods and options together. Subscribing, reload, refresh
 * and the card changes differ only in the command they send.
 */
package com.galtaro.shopandshipmobile.paymentmethods

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem
import com.galtaro.shopandshipmobile.data.repository.network.model.CreditCardRequest
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

class PaymentMethodsStoreImpl(
    private val repository: AccountRepository,
    private val rxSchedulers: AppSchedulers,
    private val sessionHolder: SessionHolder
) : PaymentMethodsStore {
    /**
     * Data-class equality on both fields drives the deduplication: the same counter and flag mean
     * no new load.
     */
    private data class LoadCommand(val loadCounter: Int, val waitForNewCommand: Boolean)

    private var loadCounter = 0
    /**
     * Starts at InProgress, so new subscribers and blockingFirst get a value at once.
     */
    private val paymentMethodsHolder = BehaviorSubject.createDefault<PaymentMethodsState>(PaymentMethodsState.InProgress)
    private val loadCommands = BehaviorSubject.create<LoadCommand>()
    private val disposables = CompositeDisposable()

    /**
     * Example: the first subscribe sends (0,false) and loads; a second subscribe sends (0,false)
     * again, which is dropped; reload sends (1,false) and loads; refresh sends (1,true), which
     * shows InProgress without a fetch; the next subscribe's (1,false) then differs and loads.
     */
    init {
        disposables.add(
            loadCommands
                .flatMapSingle {
                    Single.defer {
                        // after a failure, bump the counter so an equal command is not filtered out below
                        if (paymentMethodsHolder.blockingFirst(PaymentMethodsState.InProgress) is PaymentMethodsState.Failed) {
                            loadCounter++
                            Single.just(LoadCommand(loadCounter, it.waitForNewCommand))
                        } else {
                            Single.just(it)
                        }
                    }
                }
                .distinctUntilChanged()
                .doOnNext { paymentMethodsHolder.onNext(PaymentMethodsState.InProgress) }
                .switchMapSingle {
                    // switchMapSingle drops a fetch still running when a newer command arrives.
                    if (it.waitForNewCommand) {
                        Single.just<PaymentMethodsState>(PaymentMethodsState.InProgress)
                    } else {
                        // Errors become a Failed state here so the outer stream keeps running;
                        // with no user or country code, options are requested for AE.
                        Single.zip(
                            repository.getPaymentMethods(),
                            repository.getPaymentOptions(sessionHolder.user?.countryCode ?: "AE"),
                            PaymentMethodsCombiner
                        )
                            .subscribeOn(rxSchedulers.io())
                            .onErrorReturn(ErrorToFailedMapper)
                            .subscribeOn(rxSchedulers.computation())
                    }
                }
                .subscribeOn(rxSchedulers.computation())
                .subscribe(paymentMethodsHolder::onNext, paymentMethodsHolder::onError)
        )
    }

    private fun loadIfNotLoaded() {
        loadCommands.onNext(LoadCommand(loadCounter, false))
    }

    override fun observePaymentMethods(): Observable<PaymentMethodsState> {
        return paymentMethodsHolder
            .compose(rxSchedulers.computationToMainObservable())
            .doOnSubscribe { loadIfNotLoaded() }
    }

    override fun reload() {
        loadCommands.onNext(LoadCommand(++loadCounter, false))
    }

    override fun refreshPaymentMethods() {
        loadCommands.onNext(LoadCommand(loadCounter, true))
    }

    /**
     * reload runs only after the card is added, so observers then get the updated list; delete and
     * set-default do the same on completion.
     */
    override fun addCreditCard(creditCard: CreditCardRequest): Single<PaymentMethodItem> {
        return repository.addCreditCard(creditCard)
            .compose(rxSchedulers.ioToMainSingle())
            .map(PaymentMethodItemMapper)
            .doOnSuccess { reload() }
    }

    override fun deleteCreditCard(creditCardId: String): Completable {
        return repository.deleteCreditCard(creditCardId)
            .compose(rxSchedulers.ioToMainCompletable())
            .doOnComplete { reload() }
    }

    override fun setDefaultCreditCard(creditCardId: String): Completable {
        return repository.setDefaultCreditCard(creditCardId)
            .compose(rxSchedulers.ioToMainCompletable())
            .doOnComplete { reload() }
    }
}
