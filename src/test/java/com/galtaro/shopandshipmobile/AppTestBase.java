package com.galtaro.shopandshipmobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.di.AppModule;
import com.galtaro.shopandshipmobile.di.DaggerAppComponent;
import com.google.firebase.FirebaseApp;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import net.galtaro.ags.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * The app as it starts (App and the component DaggerAppComponent builds), pointed at a fresh stub server through
 * the ags.server setting, with the default FirebaseApp that FirebaseInitProvider would start.
 */
public abstract class AppTestBase {

    protected StubServer server;

    protected Context context;

    protected AppComponent component;

    @Before
    public void startBackend() {
        server = StubServer.start(0);
        System.setProperty("ags.server", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // A device has an id; Robolectric's starts without one.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(context);
        component = App.Companion.getAppComponent();
    }

    @After
    public void stopBackend() {
        // Answers still on their way reach the screens while the server is up, so none lands in the next test.
        long end = System.currentTimeMillis() + 200;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000L);
        }
        System.clearProperty("ags.server");
        server.stop();
    }

    /** A second component over the same app, as after a restart of the process. */
    protected AppComponent restartedComponent() {
        return DaggerAppComponent.builder().appModule(new AppModule(context)).build();
    }

    /** Logs in against the stub server and starts the session, as the login screen does. */
    protected LoginResponse signIn(String email, String password) {
        LoginResponse response = component.getRepository().logIn(email, password).blockingGet();
        component.getSessionManager().login(response);
        return response;
    }

    /** Runs the main looper (where results are delivered) until the condition holds. */
    protected static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }
}
