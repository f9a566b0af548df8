/*
 * Turns load commands into address-list states held in a BehaviorSubject, so each observer
 * receives the latest state. Commands flow through a failure check, a duplicate filter and a
 * switch to either a repository fetch or a plain Loading state, and subscribing re-sends the
 * current counter as a command.
 */
package com.galtaro.shopandshipmobile.addresses

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

class AddressesPresenterImpl(
    repository: AccountRepository,
    private val rxSchedulers: AppSchedulers
) : AddressesPresenter {

    /**
     * Bumped by load and refresh so that new commands differ from repeats.
     */
    private var requestCounter = 0

    private val stateSubject: BehaviorSubject<AddressesState> = BehaviorSubject.createDefault(
        AddressesState.Loading.LOADING
    )

    private val commandSubject: BehaviorSubject<LoadCommand> = BehaviorSubject.create()

    private val disposables = CompositeDisposable()

    init {

        disposables.add(commandSubject

            .flatMapSingle { command ->
                Single.defer {

                    // The subject is created with Loading and so holds a value, which means this
                    // returns at once.
                    val currentState = stateSubject.blockingFirst(
                        AddressesState.Loading.LOADING
                    )

                    // After a failure the counter is bumped so the command is not filtered out as a duplicate
                    if (currentState is AddressesState.Failure) {
                        ++requestCounter

                        return@defer Single.just(
                            LoadCommand(
                                requestCounter,
                                command.waitForNewCommand
                            )
                        )
                    }

                    return@defer Single.just(
                        command
                    )
                }
            }

            .distinctUntilChanged()

            .doOnNext {
                // Commands compare by counter and flag: after load() sent LoadCommand(1,false), a
                // new subscriber's LoadCommand(1,false) is dropped and the state stays.
                stateSubject.onNext(AddressesState.Loading.LOADING)
            }

            .switchMapSingle { command ->

                if (command.waitForNewCommand) {

                    // A refresh only shows Loading; fetching waits for a later command with a
                    // false flag, such as the one the next subscription sends.
                    Single.just<AddressesState>(
                        AddressesState.Loading.LOADING
                    )

                } else {

                    // A newer command that passes the filter disposes this fetch, so only the
                    // latest result is published.
                    repository.getAddresses()

                        .subscribeOn(rxSchedulers.io())

                        .map<AddressesState> {
                            AddressesState.Success(it)
                        }

                        .onErrorReturn {
                            // Errors become Failure rather than ending the stream, so later
                            // commands can retry.
                            AddressesState.Failure(it)
                        }

                        .subscribeOn(
                            rxSchedulers.computation()
                        )
                }
            }

            .subscribeOn(rxSchedulers.computation())

            .subscribe(
                { stateSubject.onNext(it) },
                { stateSubject.onError(it) }
            )
        )
    }

    override fun observeState(): Observable<AddressesState> {
        return stateSubject
            .compose(rxSchedulers.computationToMainObservable())
            .doOnSubscribe {
                // On the first subscription this sends LoadCommand(0,false), which passes the
                // filter and fetches.
                emitCurrentCommand()
            }
    }

    override fun load() {
        commandSubject.onNext(
            LoadCommand(
                ++requestCounter,
                false
            )
        )
    }

    override fun refresh() {
        commandSubject.onNext(
            LoadCommand(
                ++requestCounter,
                true
            )
        )
    }

    private fun emitCurrentCommand() {
        commandSubject.onNext(
            LoadCommand(
                requestCounter,
                false
            )
        )
    }

    /**
     * Equality of this data class drives the duplicate filter.
     */
    private data class LoadCommand(
        val loadCounter: Int,
        val waitForNewCommand: Boolean
    )
}
