package com.galtaro.shopandshipmobile.data.repository.network

/**
 * Builds the error a failed HTTP call reports, for code that answers without the network (the
 * mock repository): an HTTP-kind ApiException carrying the status code.
 */
object NetworkExceptionFactory {
    fun create(code: Int): ApiException = ApiException.fromHttpCode(code)
}
