/*
 * Wraps Retrofit's RxJava2 call adapters so that errors from Single, Observable and Completable
 * service calls reach subscribers as ApiException rather than as raw Retrofit or IO exceptions.
 * get asks the stored RxJava2CallAdapterFactory for the adapter matching the return type and wraps
 * it. adapt lets that adapter build the stream, then appends an error mapping. HttpException goes
 * to fromResponse with the failed response, IOException to fromIOException and anything else to
 * fromThrowable. The Context is passed down so that fromResponse can resolve message resources.
 */
package com.galtaro.shopandshipmobile.data.repository.network

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.IOException
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Built only through create, which fixes the Context for every adapter this factory hands out.
 */
class ErrorHandlingCallAdapterFactory private constructor(private val context: Context) :
    CallAdapter.Factory() {
    private val rxAdapterFactory: RxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        return ErrorHandlingCallAdapter(
            context,
            rxAdapterFactory[returnType, annotations, retrofit] as CallAdapter<Any?, Any>
        )
    }

    private class ErrorHandlingCallAdapter<R>(
        private val context: Context,
        private val wrapped: CallAdapter<R, Any>,
    ) : CallAdapter<R, Any> {
        /**
         * Any other stream type, such as Flowable or Maybe, takes the else branch and keeps its
         * raw errors.
         */
        override fun adapt(call: Call<R>): Any {
            // Delegate to the wrapped RxJava2 adapter, then map its errors
            return when (val result = wrapped.adapt(call)) {
                is Single<*> -> (result as Single<Any?>)
                    .onErrorResumeNext {
                        val e = it as Throwable
                        Single.error(e.toApiException())
                    }
                is Observable<*> -> (result as Observable<Any?>)
                    .onErrorResumeNext { it: Throwable ->
                        val e = it as Throwable
                        Observable.error(e.toApiException())
                    }
                is Completable -> result.onErrorResumeNext { Completable.error(it.toApiException()) }
                else -> result //can not intercept
            }
        }

        /**
         * Reports the wrapped adapter's body type, so Retrofit converts responses just as it would
         * without the wrapper.
         */
        override fun responseType(): Type = wrapped.responseType()

        /**
         * Chooses the factory by exception type; an HttpException carries the failed response,
         * whose status and error body fromResponse reads.
         */
        private fun Throwable.toApiException(): ApiException {
            return when (this) {
                is HttpException -> {
                    ApiException.fromResponse(context, response()!!)
                }

                is IOException -> ApiException.fromIOException(this)
                else -> ApiException.fromThrowable(this)
            }
        }
    }

    companion object Factory {
        fun create(context: Context): CallAdapter.Factory = ErrorHandlingCallAdapterFactory(context)
    }
}
