/*
 * Builds the app's own network stack for tests and exposes three things: the repository, the
 * session holder, and the recorded request lines. The holder is shared by the session interceptor,
 * the repository and the in-memory SessionService, so a login or token refresh made through the
 * repository is visible to the interceptor on later calls. The constructor sets the ags.server
 * property before it asks the module for its base URL. clearSetting has to run after each test
 * because the property outlives the instance.
 */
package com.galtaro.shopandshipmobile.mock;

import android.content.Context;
import android.provider.Settings;

import com.galtaro.shopandshipmobile.data.repository.network.SnsApi;
import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.session.SessionService;

import io.reactivex.Completable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * The app's network layer as NetworkModule joins it (AuthInterceptor, TLS client, Gson, error-mapping call adapter,
 * SnsApi, SnsRepositoryImpl), pointed by the ags.server setting at a test server. Every request that leaves the
 * client is recorded as "METHOD path".
 */
public final class StubBackend {
    public final SessionHolder sessionHolder = new SessionHolder();
    /**
     * Synchronized because the interceptor adds entries on OkHttp's threads while the test reads
     * the list on its own thread.
     */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public final AccountRepository repository;
    public final Context context;

    /** Session storage without PubNub or preferences: the login response becomes the session user. */
    private final SessionService sessions = new SessionService() {
        @Override public void login(LoginResponse loginResponse) {
            sessionHolder.setUser(loginResponse);
        }

        @Override public Completable logout() {
            return Completable.fromAction(() -> sessionHolder.setUser(null));
        }

        @Override public void clearSession() {
            sessionHolder.setUser(null);
        }
    };

    public StubBackend(String server) {
        System.setProperty("ags.server", server);
        context = RuntimeEnvironment.getApplication();
        // Puts a fixed ANDROID_ID into Robolectric's secure settings, so every run sees the same
        // device id.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device-1");
        NetworkModule module = new NetworkModule();
        OkHttpClient client = module.provideOkHttpClient(module.provideSessionInterceptor(sessionHolder))
                .newBuilder()
                .addNetworkInterceptor(chain -> {
                    Request request = chain.request();
                    requests.add(request.method() + " " + request.url().encodedPath());
                    return chain.proceed(request);
                })
                .build();
        Retrofit retrofit = module.provideRetrofit(context, module.getBaseUrl(), client, module.provideGson());
        SnsApi api = module.provideSnsApi(retrofit);
        repository = module.provideSnsApiService(context, api, sessionHolder, sessions);
    }

    public static void clearSetting() {
        // Without this, the next test's backend would still be pointed at this test's stopped
        // server.
        System.clearProperty("ags.server");
    }
}
