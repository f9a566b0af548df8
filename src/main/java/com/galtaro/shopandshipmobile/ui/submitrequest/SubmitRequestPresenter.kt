/*
 * Runs the submit-request form: two text streams copy the subject and description into a
 * SubmitRequestState and enable the submit button, and each button click sends one request.
 * configure must be called before the first click, because submit reads the request id and extra
 * parameters it stores. The state object owns progress and result delivery. attachView and
 * detachView forward the view to it, so a result that arrives while no view is attached is handed
 * over on the next attach.
 */
package com.galtaro.shopandshipmobile.ui.submitrequest

import com.galtaro.shopandshipmobile.data.repository.network.model.SubmitRequestBody
import com.galtaro.shopandshipmobile.data.repository.network.model.SubmitRequestResponse
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import mvp.BasePresenter

class SubmitRequestPresenter(
    private val repository: AccountRepository,
    private val rxSchedulers: AppSchedulers
) : BasePresenter<SubmitRequestView>() {

    private val state = SubmitRequestState()
    /**
     * Extra key/value pairs from configure, copied into the request body. While this map is empty,
     * the body's map is null and no duplicate check runs.
     */
    private var requestParameters: Map<String, String> = HashMap()

    fun configure(requestId: Long, additionalParameters: Map<String, String>) {
        state.requestId = requestId
        requestParameters = additionalParameters
    }

    override fun attachView(view: SubmitRequestView) {
        super.attachView(view)
        state.attachView(view)
    }

    /**
     * Every click starts a new submit chain. Each chain's disposable is added to the presenter's
     * set.
     */
    fun bind(subject: Observable<TextViewTextChangeEvent>, description: Observable<TextViewTextChangeEvent>, clicks: Observable<Any>) {
        clicks.subscribe { submit() }.let { addDisposable(it) }
        // combineLatest emits only after both fields have emitted once. Example: subject "Box",
        // description "" gives false; after any description text it gives true.
        Observable.combineLatest(
            subject.distinctUntilChanged()
                .doOnNext { state.subject = it.text().toString() }
                .map { it.text().toString() },
            description.distinctUntilChanged()
                .doOnNext { state.description = it.text().toString() }
                .map { it.text().toString() },
            BiFunction<String, String, Boolean> { s, d -> s.isNotEmpty() && d.isNotEmpty() }
        ).subscribe {
            view?.setSubmitButtonEnabled(it)
        }.let { addDisposable(it) }
    }

    private fun submit() {
        var requestMap: MutableMap<String, String>? = null
        // The duplicate check runs only when the parameters include "shipmentNumber"; otherwise
        // the result is false and the request is always sent.
        val shipmentNumberExist = if (requestParameters.isNotEmpty()) {
            requestMap = HashMap(requestParameters)
            requestParameters["shipmentNumber"]?.let {
                repository.hasSubmittedRequest(it)
            } ?: Single.just(false)
        } else {
            Single.just(false)
        }
        shipmentNumberExist.flatMap {
            // If a request for this shipment number was already submitted, the network call is
            // skipped. A placeholder response with -1 ids and empty strings is passed to onSuccess
            // instead.
            if (it) {
                Single.just(
                    SubmitRequestResponse(
                        -1,
                        "",
                        "",
                        "",
                        "",
                        -1,
                        "",
                        "",
                        null,
                        null
                    )
                )
            } else {
                repository.submitRequest(
                    SubmitRequestBody(
                        state.subject,
                        state.description,
                        state.requestId,
                        requestMap
                    )
                )
            }
        }.compose(rxSchedulers.ioToMainSingle())
            .doOnSubscribe {
                state.submit()
            }.subscribe({
            state.onSuccess(it)
        }, {
            state.onError(it)
        }).let { addDisposable(it) }
    }

    /**
     * The state drops its view before the base presenter does.
     */
    override fun detachView() {
        state.detachView()
        super.detachView()
    }
}
