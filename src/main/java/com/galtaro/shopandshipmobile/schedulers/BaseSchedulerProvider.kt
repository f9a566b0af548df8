/*
 * Supplies reusable RxJava transformers that run upstream work on a background scheduler and
 * deliver results on the main thread. Subclasses choose the concrete schedulers through the three
 * abstract methods, and each transformer reads them when it is applied. For example, a stream
 * passed through compose() with ioToMainSingle() subscribes on io() and emits on mainThread().
 */
package com.galtaro.shopandshipmobile.schedulers

import io.reactivex.Scheduler
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.CompletableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

abstract class BaseSchedulerProvider {
    abstract fun mainThread(): Scheduler
    abstract fun computation(): Scheduler
    abstract fun io(): Scheduler
    fun <T> computationToMainObservable(): ObservableTransformer<T, T> = object : ObservableTransformer<T, T> {
        override fun apply(objectObservable: Observable<T>): Observable<T> {
            // subscribeOn sets where the source runs wherever it sits in the chain, while
            // observeOn moves only downstream emissions, so this order keeps callers' subscribers
            // on the main thread.
            return objectObservable.subscribeOn(computation()).observeOn(mainThread())
        }
    }

    fun <T> ioToMainSingle(): SingleTransformer<T, T> = object : SingleTransformer<T, T> {
        override fun apply(source: Single<T>): Single<T> {
            return source.subscribeOn(io()).observeOn(mainThread())
        }
    }
    fun <T> computationToMainSingle(): SingleTransformer<T, T> = object : SingleTransformer<T, T> {
        override fun apply(source: Single<T>): Single<T> {
            return source.subscribeOn(computation()).observeOn(mainThread())
        }
    }

    fun <T> ioToMainObservable(): ObservableTransformer<T, T> = object : ObservableTransformer<T, T> {
        override fun apply(objectObservable: Observable<T>): Observable<T> {
            return objectObservable.subscribeOn(io()).observeOn(mainThread())
        }
    }

    fun ioToMainCompletable(): CompletableTransformer = object : CompletableTransformer {
        override fun apply(objectObservable: Completable): Completable {
            return objectObservable.subscribeOn(io()).observeOn(mainThread())
        }
    }
}
