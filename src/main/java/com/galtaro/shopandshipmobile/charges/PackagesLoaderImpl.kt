/*
 * Turns load commands into a stream of package-loading states. refresh, loadNext and each
 * subscription to packages push a LoadCommand. The pipeline in init drops a command equal to the
 * previous one and publishes InProgress. It then either waits or fetches active packages and
 * publishes Loaded or Failed into mailboxes. Only a changed loadCounter or flag lets a command
 * through.
 */
package com.galtaro.shopandshipmobile.charges

import com.galtaro.shopandshipmobile.charges.PackagesHolder.Failed
import com.galtaro.shopandshipmobile.charges.PackagesHolder.InProgress
import com.galtaro.shopandshipmobile.charges.PackagesHolder.Loaded
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

class PackagesLoaderImpl(
    private val rxSchedulers: AppSchedulers,
    repository: AccountRepository
) : PackagesLoader {

    /**
     * Holds the latest state, replays it to new subscribers, and starts as InProgress.
     */
    private val mailboxes = BehaviorSubject.createDefault<PackagesHolder>(InProgress)
    private val commandSubject = BehaviorSubject.create<LoadCommand>()
    private var loadCounter: Int = 0

    /**
     * Each subscription requests a load, but the command is dropped if it matches the last one.
     */
    override val packages: Observable<PackagesHolder>
        get() = mailboxes.compose(rxSchedulers.computationToMainObservable())
            .doOnSubscribe {
                loadIfNotLoaded()
            }

    init {
        commandSubject
            .flatMapSingle { command ->
                Single.defer {
                    // After a failure the counter is bumped so the command is not filtered out as a duplicate
                    if (mailboxes.blockingFirst(InProgress) is Failed) {
                        Single.just(LoadCommand(++loadCounter, command.waitForNewCommand))
                    } else {
                        Single.just(command)
                    }
                }
            }
            .distinctUntilChanged()
            .doOnNext {
                mailboxes.onNext(InProgress)
            }
            .switchMapSingle { command ->
                if (command.waitForNewCommand) {
                    Single.just<PackagesHolder>(InProgress)
                } else {
                    // Errors become Failed, so the pipeline stays alive for later retries.
                    repository.getActivePackages()
                        .compose(rxSchedulers.ioToMainSingle())
                        .map { Loaded(it) as PackagesHolder }
                        .onErrorReturn { Failed(it) }
                        .subscribeOn(rxSchedulers.computation())
                }
            }
            .subscribeOn(rxSchedulers.computation())
            .subscribe(mailboxes::onNext, mailboxes::onError)
    }

    override fun refresh() {
        // Same counter with the wait flag: state goes to InProgress without fetching. The next
        // subscription's (counter, false) command then differs and fetches.
        commandSubject.onNext(LoadCommand(loadCounter, true))
    }

    override fun loadNext() {
        commandSubject.onNext(LoadCommand(++loadCounter, false))
    }

    private fun loadIfNotLoaded() {
        // Example: with counter 0, the first subscribe sends (0, false) and fetches; a second
        // subscribe sends the same command, which is dropped.
        commandSubject.onNext(LoadCommand(loadCounter, false))
    }

    private data class LoadCommand(val loadCounter: Int, val waitForNewCommand: Boolean)
}
