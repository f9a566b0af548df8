/*
 * Builds the networking chain. An OkHttpClient gets the given interceptor, basic logging, a custom
 * TLS socket factory and timeouts, and a Gson handles JSON. A Retrofit combines both with a base
 * URL; provideSnsApi makes an SnsApi from it, which provideSnsApiService wraps into an
 * AccountRepository. The client and Gson must exist before Retrofit, and Retrofit before the API.
 */
package com.galtaro.shopandshipmobile.mock

import android.content.Context
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.session.SessionService
import com.galtaro.shopandshipmobile.data.repository.network.AuthInterceptor
import com.galtaro.shopandshipmobile.data.repository.network.ErrorHandlingCallAdapterFactory
import com.galtaro.shopandshipmobile.data.repository.network.GsonUTCDateAdapter
import com.galtaro.shopandshipmobile.data.repository.network.SnsApi
import com.galtaro.shopandshipmobile.data.repository.network.TlsSocketFactory
import com.galtaro.shopandshipmobile.data.repository.network.serverUrl
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.util.Arrays
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class NetworkModule {

    /**
     * Initialising the default factory with a null KeyStore makes it use the system's default
     * trust store. Exactly one X509TrustManager is required: any other result throws
     * IllegalStateException listing what was found, and a GeneralSecurityException becomes an
     * AssertionError.
     */
    private fun createTrustManager(): X509TrustManager {
        try {
            // Get the default TrustManager
            val trustManagerFactory: TrustManagerFactory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers: Array<TrustManager> = trustManagerFactory.getTrustManagers()
            check(!(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)) {
                ("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers))
            }
            return trustManagers[0] as X509TrustManager
        } catch (e: GeneralSecurityException) {
            throw AssertionError()
        }
    }

    fun provideOkHttpClient(interceptor: Interceptor): OkHttpClient {
        val httpClient = OkHttpClient.Builder()

        // Application interceptors run in the order added, so the log shows each request after
        // this interceptor has handled it.
        httpClient.addInterceptor(interceptor)

        // Request bodies and headers carry credentials and session tokens, so only request and response lines are logged
        val logging = HttpLoggingInterceptor()
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC)
        httpClient.addInterceptor(logging)

        // The trust manager from createTrustManager checks server certificates against the
        // system's default trust store.
        httpClient.sslSocketFactory(TlsSocketFactory(), createTrustManager())

        // The 90 seconds applies separately to connecting, reading and writing, so one call can
        // take longer than 90 seconds in total.
        val timeout = 90L
        httpClient.connectTimeout(timeout, TimeUnit.SECONDS)
        httpClient.readTimeout(timeout, TimeUnit.SECONDS)
        httpClient.writeTimeout(timeout, TimeUnit.SECONDS)

        return httpClient.build()
    }

    fun provideSessionInterceptor(sessionHolder: SessionHolder): Interceptor {
        return AuthInterceptor(sessionHolder)
    }

    fun provideGson(): Gson {
        val builder = GsonBuilder()
        builder.serializeNulls()
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        // Gson consults this registered adapter for java.util.Date ahead of the pattern set above,
        // so Date fields pass through GsonUTCDateAdapter.
        builder.registerTypeAdapter(Date::class.java, GsonUTCDateAdapter())
        return builder.create()
    }

    fun provideSnsApiService(context: Context, api: SnsApi, sessionHolder: SessionHolder, sessionManager: SessionService): AccountRepository {
        return if ("mock" == "AGSLive")
            MockRepository(sessionManager)
        else
            SnsRepositoryImpl(context, api, sessionHolder, sessionManager)
    }

    fun provideSnsApi(retrofit: Retrofit): SnsApi {
        return retrofit.create(SnsApi::class.java)
    }

    fun provideRetrofit(context: Context, url: String, client: OkHttpClient, gson: Gson): Retrofit {
        // The Gson converter encodes and decodes bodies, and Retrofit rejects a base URL that does
        // not end with a slash.
        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(ErrorHandlingCallAdapterFactory.create(context))
            .client(client)
            .build()
    }

    fun getBaseUrl(): String {
        // The literal ends with a slash; serverUrl decides the address actually returned.
        return serverUrl("https://ws.delivery-service.example/AppApi/")
    }
}
