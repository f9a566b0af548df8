package com.galtaro.shopandshipmobile

import android.util.Log

/**
 * Logs an uncaught exception, then hands it to the handler that was in place before, which
 * reports it and ends the process as usual.
 */
class ExceptionHandler(
    private val previousHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e("ExceptionHandler", "Uncaught exception in thread ${thread.name}", throwable)
        previousHandler?.uncaughtException(thread, throwable)
    }
}
