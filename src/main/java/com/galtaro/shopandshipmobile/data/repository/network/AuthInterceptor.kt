package com.galtaro.shopandshipmobile.data.repository.network

import com.galtaro.shopandshipmobile.session.SessionHolder
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Runs on every outgoing request.
 */
class AuthInterceptor(
    private val sessionHolder: SessionHolder,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()

        // Attach the Authorization header with the user key when the profile is complete and no explicit header exists
        if (sessionHolder.hasCompleteProfile && request.header("Authorization") == null) {
            request = request.newBuilder()
                .header("Authorization", sessionHolder.displayName!!)
                .build()
        }

        // This runs after the header step, so rewritten payment requests also carry the user key.
        // Every '*' in the URL is removed, not only the first.
        if (request.url.toString().contains("*")) {
            // Drop the '*' marker and point the request at the payment host
            val finalurl =   request.url.toString().replace("*","").replace(request.url.host, "checkout.example")
            request = request.newBuilder()
                .url(finalurl)
                .build()
        }

        // The ags.server setting, when given, sends every request (REST, payment host, what3words) to that server
        request = request.newBuilder().url(serverUrl(request.url.toString())).build()
        return chain.proceed(request)
    }
}
