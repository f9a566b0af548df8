/*
 * Wraps failures from network calls in one RuntimeException that carries an ErrorType and an HTTP
 * code. Each Factory function maps one source of failure. IOException becomes NETWORK with code 0.
 * Any other throwable becomes UNEXPECTED, also with code 0. HTTP failures become HTTP with the
 * status code, and fromResponse reads the message from the JSON error body.
 */
package com.galtaro.shopandshipmobile.data.repository.network

import android.content.Context
import com.galtaro.shopandshipmobile.error.ApiErrorMessages
import com.google.gson.Gson
import java.io.IOException
import retrofit2.Response

/**
 * Built only through the Factory companion, so kind and code always come from one of its four
 * mappings.
 */
class ApiException
private constructor(
    msg: String?,
    val kind: ErrorType,
    val code: Int,
    cause: Throwable? = null,
) : RuntimeException(msg, cause) {

    // Lets callers tell a connectivity failure, a non-success HTTP response and any other error
    // apart without inspecting the cause.
    enum class ErrorType {
        NETWORK,
        HTTP,
        UNEXPECTED
    }

    companion object Factory {

        /**
         * One shared Gson instance parses every error body handled by fromResponse.
         */
        private val gson = Gson()

        /**
         * The message is fixed whatever the IOException says; the original exception stays
         * reachable as the cause.
         */
        fun fromIOException(e: IOException): ApiException {
            return ApiException(
                msg = "No Internet connection.",
                kind = ErrorType.NETWORK,
                code = 0,
                cause = e
            )
        }

        /**
         * Keeps the throwable's own message and falls back to a generic text only when that
         * message is null.
         */
        fun fromThrowable(e: Throwable): ApiException {
            return ApiException(
                msg = e.message ?: "Unexpected error",
                kind = ErrorType.UNEXPECTED,
                code = 0,
                cause = e
            )
        }

        /**
         * Has no response body to read, so code 404 gives the message "404: Some http error" and
         * no cause.
         */
        fun fromHttpCode(code: Int): ApiException {
            return ApiException(
                msg = "$code: Some http error",
                kind = ErrorType.HTTP,
                code = code,
            )
        }

        fun fromResponse(context: Context, response: Response<*>): ApiException {
            // The default is the status line, such as "500 Internal Server Error". It stays when
            // there is no error body or when no branch below replaces it.
            var messageToDisplay = "${response.code()} ${response.message()}"
            response.errorBody()?.run {
                try {
                    val errorModel = gson.fromJson(charStream(), ErrorResponse::class.java)
                    // A null parse result, as from an empty body, gives reasonId unexpected_error,
                    // which then goes through the map lookup in the last branch.
                    val reasonId: String = errorModel?.getReasonId() ?: "unexpected_error"
                    val errorData: String? = errorModel?.getErrorData()

                    // These reasonIds show the server's errorData as it is. They are checked
                    // before the description matches, so they win when both apply.
                    if (reasonId == "payment_error" && errorData != null) {
                        messageToDisplay = errorData
                    } else if (reasonId == "invalid_or_missing_content" && errorData != null) {
                        messageToDisplay = errorData
                    }else if (errorModel?.getErrorDescription().equals("Account is inactive")) {
                        messageToDisplay  = errorModel!!.getErrorDescription()!!
                    } else if (errorModel?.getErrorDescription().equals("The user name or password is incorrect.")) {
                        messageToDisplay  = errorModel!!.getErrorDescription()!!
                    } else {
                        // Specific handling for reasonIds
                        val specificMessage = ApiErrorMessages.messagesByCode[reasonId]
                        // A reasonId absent from the map leaves the status-line message in place.
                        specificMessage?.let {
                            messageToDisplay = context.getString(it)
                        }
                    }
                } catch (ex: Exception) {
                    // A parse or lookup failure replaces even the status-line default.
                    messageToDisplay = "Unexpected error."
                }
            }

            // kind is HTTP here because this path is reached only with an HTTP response.
            return ApiException(
                msg = messageToDisplay,
                kind = ErrorType.HTTP,
                code = response.code(),
            )
        }
    }
}
