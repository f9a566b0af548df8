/*
 * Maps an ApiException to a domain Throwable. The two exact message texts are tested before the
 * error kind, so either one overrides any status code. HTTP errors are then split by status,
 * network failures become NetworkException, and other kinds return the input as is.
 */
package com.galtaro.shopandshipmobile.validation

import com.galtaro.shopandshipmobile.data.repository.network.ApiException

class ErrorMapper {

    /**
     * These classes carry no message or cause, so callers can tell the outcomes apart only by
     * type.
     */
    class ClientException : Throwable()
    class ServerException : Throwable()
    class AuthException : Throwable()
    class NetworkException : Throwable()
    class UnexpectedException : Throwable()

    companion object {
        fun toDomainError(t: ApiException): Throwable {
            return when {
                t.message == "Account is inactive" -> ClientException()
                t.message == "The user name or password is incorrect." -> AuthException()
                t.kind == ApiException.ErrorType.HTTP -> {
                    val statusCode = t.code
                    // 401 becomes AuthException, any other 4xx ClientException and 5xx
                    // ServerException; any other status returns the original exception unchanged.
                    when {
                        statusCode == 401 -> AuthException()
                        statusCode in 400..499 -> ClientException()
                        statusCode in 500..599 -> ServerException()
                        else -> t
                    }
                }
                t.kind == ApiException.ErrorType.NETWORK -> NetworkException()
                t.kind == ApiException.ErrorType.UNEXPECTED -> t
                else -> t
            }
        }
    }
}
