/*
 * Loads mailbox cities through a command stream. Commands pass distinctUntilChanged, so a repeated
 * equal command is dropped. Each accepted command publishes LoadingState and then either waits or
 * fetches mailboxes, keeps active ones, sorts them by country and maps the result to a loaded or
 * error state. States live in a BehaviorSubject, so subscribers get the latest state at once.
 */
package com.galtaro.shopandshipmobile.cityload

import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.mock.AccountRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

class CityLoaderImpl(
    repository: AccountRepository,
    private val schedulers: AppSchedulers
) : CityLoader {

  /**
   * Incremented to make a command differ from the previous one so it is not filtered out.
   */
  private var loadCounter = 0

  private data class LoadCommand(val loadCounter: Int, val waitForNewCommand: Boolean)

  private val states: BehaviorSubject<CitiesState> =
      BehaviorSubject.createDefault(CitiesState.LoadingState)

  private val commands: BehaviorSubject<LoadCommand> = BehaviorSubject.create()

  private val disposables = CompositeDisposable()

  init {
    disposables.add(
      commands
          .flatMapSingle { command ->
            Single.defer {
              // states always holds a value from its default, so this returns the current state
              // without waiting.
              val isError = states.blockingFirst(CitiesState.LoadingState) is CitiesState.ErrorState

              // after an error, bump the counter so the command passes distinctUntilChanged
              if (isError) {
                // After an error, a counter of 3 becomes 4, so a repeated command still triggers a
                // reload.
                Single.just(command.copy(loadCounter = (++loadCounter)))
              } else {
                Single.just(command)
              }
            }
          }
          .distinctUntilChanged()
          .doOnNext {
            states.onNext(CitiesState.LoadingState)
          }
          .switchMapSingle { command ->
            if (command.waitForNewCommand) {
              Single.just<CitiesState>(CitiesState.LoadingState)
            } else {
              repository.getMailboxes()
                  .subscribeOn(schedulers.io())
                  .toObservable()
                  .switchMap(CityArrayToObservable)
                  .filter(AvailableCityFilter)
                  .toSortedList(CityNameComparator)
                  .map(LoadedStateMapper)
                  .onErrorReturn(ErrorStateMapper)
                  .subscribeOn(schedulers.computation())
            }
          }
          .subscribeOn(schedulers.computation())
          .subscribe(
              { states.onNext(it) },
              { states.onError(it) }
          )
    )
  }

  override fun refresh() {
    // Bumps the counter and shows LoadingState without fetching, leaving the list loading until
    // requestLoad or an error-bumped command.
    commands.onNext(LoadCommand(loadCounter = ++loadCounter, waitForNewCommand = true))
  }

  override fun observeStates(): Observable<CitiesState> {
    return states
        .compose(schedulers.computationToMainObservable())
        .doOnSubscribe { emitLoadCommand() }
  }

  private fun emitLoadCommand() {
    // Reuses the current counter, so a second subscriber sending (3, false) after (3, false) is
    // dropped instead of reloading.
    commands.onNext(LoadCommand(loadCounter = loadCounter, waitForNewCommand = false))
  }

  override fun requestLoad() {
    // Bumping the counter makes every call pass the distinct check and start a fetch.
    commands.onNext(LoadCommand(loadCounter = ++loadCounter, waitForNewCommand = false))
  }
}
