/*
 * Binds the provider's three schedulers to RxJava's computation and io pools and to RxAndroid's
 * Android main thread.
 */
package com.galtaro.shopandshipmobile.schedulers

import io.reactivex.Scheduler

class AppSchedulers : BaseSchedulerProvider() {
    override fun computation(): Scheduler = io.reactivex.schedulers.Schedulers.computation()
    override fun io(): Scheduler = io.reactivex.schedulers.Schedulers.io()
    override fun mainThread(): Scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
}
