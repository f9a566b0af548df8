/*
 * Turns load commands into a stream of plan states. Each public call pushes a LoadCommand into
 * commandSubject. The pipeline built in init drops a command equal to the previous one, marks the
 * state InProgress, then fetches and filters plans for the command's country. It publishes the
 * result as Success or Error into plans.
 */
package com.galtaro.shopandshipmobile.plans

import com.galtaro.shopandshipmobile.data.repository.network.model.MembershipPlanResponse
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

internal class PlansLoaderImpl(
    repository: AccountRepository,
    private val rxSchedulers: AppSchedulers
) : PlansLoader {
    /**
     * Replays the latest state to new subscribers and starts as InProgress before any command.
     */
    private val plans: Subject<PlansState> = BehaviorSubject.createDefault(PlansState.InProgress)
    /**
     * Holds no initial value, so nothing loads until a command is sent.
     */
    private val commandSubject: Subject<LoadCommand> = BehaviorSubject.create()
    private val disposables = CompositeDisposable()
    private var loadCounter = 0
    private var countryCode = ""

    private data class LoadCommand(
        val loadCounter: Int,
        val countryCode: String,
        val waitForNewCommand: Boolean
    )

    init {
        disposables.add(
            commandSubject
                .flatMapSingle { command ->
                    Single.defer {
                        // Reads the current state at once, since the subject was created with a
                        // value.
                        when (plans.blockingFirst(PlansState.InProgress)) {
                            is PlansState.Error -> {
                                // to trigger a new load of the list of plans
                                // in case of Error state
                                loadCounter++
                                Single.just(command.copy(loadCounter))
                            }
                            else -> Single.just(command)
                        }
                    }
                }
                .distinctUntilChanged()
                .doOnNext { plans.onNext(PlansState.InProgress) }
                .switchMapSingle { command ->
                    if (command.waitForNewCommand) {
                        // Emits InProgress without making a request.
                        return@switchMapSingle Single.just<PlansState>(PlansState.InProgress)
                    }
                    // A newer command disposes this request, so only the latest command's result
                    // is published; onErrorReturn keeps a failed request from ending the stream.
                    repository.getMembershipPlans(command.countryCode)
                        .subscribeOn(rxSchedulers.io())
                        .toObservable()
                        .flatMap { Observable.fromArray(*it) }
                        .toList()
                        .map { list ->
                            // keeps plans 1, 3, 2 and 5 in this order, when present
                            val selection = mutableListOf<MembershipPlanResponse>()

                            // Missing ids are skipped and only the first match per id is kept,
                            // e.g. ids [5, 1, 1] give [1, 5].
                            list.firstOrNull { it.planId == 1L }?.let { selection.add(it) }
                            list.firstOrNull { it.planId == 3L }?.let { selection.add(it) }
                            list.firstOrNull { it.planId == 2L }?.let { selection.add(it) }
                            list.firstOrNull { it.planId == 5L }?.let { selection.add(it) }

                            selection
                        }
                        .map<PlansState> { PlansState.Success(it.toTypedArray()) }
                        .onErrorReturn { PlansState.Error(it) }
                }
                .doOnSubscribe { plans.onNext(PlansState.InProgress) }
                .subscribe(plans::onNext, plans::onError)
        )
    }

    // public API

    override fun loadAndWait() {
        // Bumps the counter so the command differs from the last one and passes the duplicate
        // filter.
        commandSubject.onNext(
            LoadCommand(++loadCounter, countryCode, true)
        )
    }

    /**
     * A new counter forces a fresh request even when the country is unchanged.
     */
    override fun loadPlans() {
        commandSubject.onNext(
            LoadCommand(++loadCounter, countryCode, false)
        )
    }

    /**
     * Leaves the counter unchanged, so setting the current country again is filtered out as a
     * duplicate.
     */
    override fun setCountryCode(countryCode: String) {
        this.countryCode = countryCode
        commandSubject.onNext(
            LoadCommand(loadCounter, countryCode, false)
        )
    }

    override fun observePlans(): Observable<PlansState> {
        return plans
            .compose(rxSchedulers.computationToMainObservable())
            .doOnSubscribe { loadIfNeeded() }
    }

    // implementation

    private fun loadIfNeeded() {
        // Reuses the current counter and country. After loadPlans with counter 2 and country GB, a
        // new subscriber sends the same command, which is dropped, so no request runs.
        commandSubject.onNext(
            LoadCommand(loadCounter, countryCode, false)
        )
    }
}
