package com.galtaro.shopandshipmobile.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.galtaro.shopandshipmobile.data.database.DatabaseModule_ProvideDatabaseFactory;
import com.galtaro.shopandshipmobile.data.database.NicknameDataSource;
import com.galtaro.shopandshipmobile.data.database.NicknameProvider;
import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse;
import com.galtaro.shopandshipmobile.di.AppModule;
import com.galtaro.shopandshipmobile.preferences.AppPreferencesModule;
import com.galtaro.shopandshipmobile.schedulers.ProvidesFactory;
import com.galtaro.shopandshipmobile.schedulers.SchedulerProviderFactory;
import com.google.firebase.FirebaseApp;
import com.pubnub.api.PubNub;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The session the login screen starts, built from the providers the app component joins (SessionModule over
 * AppModule's PubNub, the app preferences, the nickname store and the schedulers): it outlives a restart, and a
 * logout clears it together with the nicknames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginSessionManagerTest {

    private Context context;

    private PubNub pubNub;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // What FirebaseInitProvider does in the app (Robolectric runs no content provider).
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(context);
        pubNub = new AppModule(context).providePubNub();
    }

    @After
    public void tearDown() {
        pubNub.forceDestroy();
    }

    private SessionHolder holder;

    /** A new holder and session service over the app's stores, as after a restart of the process. */
    private SessionService newSessionService() {
        SessionModule module = new SessionModule();
        holder = module.createSessionHolder();
        return module.createSessionService(
                context,
                ProvidesFactory.create(new SchedulerProviderFactory()).get(),
                nicknames(),
                new AppPreferencesModule().provideAppPreferences(context),
                pubNub,
                holder);
    }

    private NicknameDataSource nicknames() {
        return DatabaseModule_ProvideDatabaseFactory.create(new NicknameProvider(), () -> context).get();
    }

    private static LoginResponse member() {
        return new LoginResponse("access-token-1", "bearer", 3600, "refresh-token-1", "amira@sns.test",
                "0b6f3c52-6a1e-4f3e-9c4e-5a7d2f000001", "complete", "+971501234567", "Amira", "Haddad", "AE",
                true, false, 2L, new Date(1_900_000_000_000L));
    }

    private static void idleUntil(TestObserver<?> observer) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!observer.isTerminated()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            // The Firebase token lookup answers on the main looper, and the logout reports there.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Test
    public void loginStoresTheSessionThatANewSessionServiceReadsBack() {
        LoginResponse response = member();
        SessionService sessions = newSessionService();
        sessions.login(response);
        assertEquals(response, holder.getUser());

        SessionService restarted = newSessionService();
        assertNull(holder.getUser());
        restarted.clearSession();

        LoginResponse restored = holder.getUser();
        assertNotNull(restored);
        assertEquals(response.getUserId(), restored.getUserId());
        assertEquals(response.getAccessToken(), restored.getAccessToken());
        assertEquals(response.getRefreshToken(), restored.getRefreshToken());
        assertEquals(response.getMobilePhone(), restored.getMobilePhone());
        assertEquals(response.getSubscriptionExpiryDate(), restored.getSubscriptionExpiryDate());
    }

    @Test
    public void logoutClearsTheSessionAndTheNicknames() {
        SessionService sessions = newSessionService();
        sessions.login(member());
        NicknameDataSource nicknames = nicknames();
        assertTrue(Completable.fromAction(() -> nicknames.setNickname("SNS1000001", "Shoes"))
                .subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS));

        TestObserver<Void> logout = sessions.logout().test();
        idleUntil(logout);
        logout.assertComplete();
        assertNull(holder.getUser());

        SessionService restarted = newSessionService();
        restarted.clearSession();
        assertNull(holder.getUser());
        assertTrue(nicknames().getAllNicknames().timeout(10, TimeUnit.SECONDS).blockingFirst().isEmpty());
    }
}
