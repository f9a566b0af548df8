package com.galtaro.shopandshipmobile.schedulers

import h.d.a0
import h.d.b
import h.d.b0
import h.d.e0
import h.d.g_2
import h.d.s
import h.d.y

/**
 * Subclasses supply the three schedulers; every transformer below is built only from them, so
 * swapping the provider changes threading at every call site.
 */
abstract class BaseSchedulerProvider {
    abstract fun mainThread(): a0
    abstract fun computation(): a0
    abstract fun io(): a0
    /**
     * Upstream work runs on computation(); emissions reach subscribers on mainThread().
     */
    fun <T> computationToMainObservable(): y<T, T> = object : y<T, T> {
        override fun a(objectObservable: s<T>): s<T> {
            return objectObservable.subscribeOn(computation()).observeOn(mainThread())
        }
    }

    fun <T> ioToMainSingle(): e0<T, T> = object : e0<T, T> {
        override fun a(source: b0<T>): b0<T> {
            return source.B(io()).u(mainThread())
        }
    }
    fun <T> computationToMainSingle(): e0<T, T> = object : e0<T, T> {
        override fun a(source: b0<T>): b0<T> {
            return source.B(computation()).u(mainThread())
        }
    }

    fun <T> ioToMainObservable(): y<T, T> = object : y<T, T> {
        override fun a(objectObservable: s<T>): s<T> {
            return objectObservable.subscribeOn(io()).observeOn(mainThread())
        }
    }

    fun ioToMainCompletable(): g_2 = object : g_2 {
        override fun a(objectObservable: b): b {
            return objectObservable.A(io()).s(mainThread())
        }
    }
}
