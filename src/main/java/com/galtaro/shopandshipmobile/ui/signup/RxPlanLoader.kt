/*
 * Implements PlanLoader with an Rx pipeline. requestPlans pushes a request into a subject;
 * repeated requests for the same country are filtered out unless forced, and each surviving
 * request loads payment options from the repository on the io scheduler. The latest result is
 * replayed to subscribers of plans. A newer request cancels one still loading, and a failed load
 * ends plans with that error, after which later requests produce nothing.
 */
package com.galtaro.shopandshipmobile.ui.signup

import com.galtaro.shopandshipmobile.data.repository.network.model.PaymentOptionsResponse
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiPredicate
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

internal class RxPlanLoader(
        repository: AccountRepository,
        rxSchedulers: AppSchedulers
) : PlanLoader {

    private val requests: Subject<PlanRequest> = BehaviorSubject.create()
    private val disposables = CompositeDisposable()

    override val plans: Subject<PaymentOptionsResponse> = BehaviorSubject.create()

    init {
        disposables.add(requests.distinctUntilChanged(PlanRequestFilter)
                .switchMapSingle(PlanRequestMapper(repository, rxSchedulers))
                .subscribe({ plans.onNext(it) }, { plans.onError(it) })
        )
    }

    override fun dispose() {
        disposables.dispose()
    }

    override fun requestPlans(countryCode: String, force: Boolean) {
        requests.onNext(PlanRequest(countryCode, force))
    }

    private class PlanRequestMapper(
            private val repository: AccountRepository,
            private val rxSchedulers: AppSchedulers
    ) : Function<PlanRequest, Single<PaymentOptionsResponse>> {

        override fun apply(it: PlanRequest): Single<PaymentOptionsResponse> {

            return repository.getPaymentOptions(it.countryCode)
                    .subscribeOn(rxSchedulers.io())
        }
    }

    private object PlanRequestFilter : BiPredicate<PlanRequest, PlanRequest> {

        /**
         * Returning true marks next as a duplicate to drop: ("US", false) after ("US", false) is
         * dropped, while ("US", true) always passes.
         */
        override fun test(prev: PlanRequest, next: PlanRequest): Boolean {

            return if (next.forceRefresh) {

                false
            } else {

                prev.countryCode == next.countryCode
            }
        }
    }

    /**
     * Has no equals override, so duplicates are judged only by PlanRequestFilter.
     */
    class PlanRequest(
            val countryCode: String,
            val forceRefresh: Boolean
    )
}
