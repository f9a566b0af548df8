/*
 * Signs in through AppTestBase, then builds a second app component with restartedComponent that
 * reads the same storage. The first test checks that the new component's holder starts with no
 * user. After its session manager's clearSession, the holder must contain the stored login: the
 * same user id, both tokens, phone and the "complete" status. The second test stores a nickname
 * and logs out, then expects no user in either component and no nicknames in the restarted one.
 */
package com.galtaro.shopandshipmobile.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galtaro.shopandshipmobile.AppTestBase;
import com.galtaro.shopandshipmobile.data.database.NicknameDataSource;
import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse;
import com.galtaro.shopandshipmobile.di.AppComponent;

import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The session the login screen starts: kept across a restart, and cleared (with the nicknames) by a logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginSessionManagerTest extends AppTestBase {

    @Test
    public void loginStoresTheSessionThatANewSessionServiceReadsBack() {
        LoginResponse response = signIn("amira@sns.test", "Member123!");
        // The holder's user must be equal to the response signIn returned.
        assertEquals(response, component.getSessionHolder().getUser());

        AppComponent restarted = restartedComponent();
        // The new holder starts empty; the stored login only reaches it through the session
        // manager call below.
        assertNull(restarted.getSessionHolder().getUser());
        restarted.getSessionManager().clearSession();

        LoginResponse restored = restarted.getSessionHolder().getUser();
        assertNotNull(restored);
        assertEquals(response.getUserId(), restored.getUserId());
        assertEquals(response.getAccessToken(), restored.getAccessToken());
        assertEquals(response.getRefreshToken(), restored.getRefreshToken());
        assertEquals(response.getMobilePhone(), restored.getMobilePhone());
        assertEquals("complete", restored.getStatus());
    }

    @Test
    public void logoutClearsTheSessionAndTheNicknames() {
        signIn("amira@sns.test", "Member123!");
        NicknameDataSource nicknames = component.getDatabaseManager();
        // Runs setNickname on the io scheduler and waits up to 10 seconds, so the nickname is
        // written before logout starts.
        Completable.fromAction(() -> nicknames.setNickname("SNS1000001", "Shoes"))
                .subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS);

        TestObserver<Void> logout = component.getSessionManager().logout().test();
        // The Completable is driven on the main looper until it completes or fails, and then it
        // must have completed.
        idleUntil(() -> logout.isTerminated());
        logout.assertComplete();

        assertNull(component.getSessionHolder().getUser());
        AppComponent restarted = restartedComponent();
        restarted.getSessionManager().clearSession();
        assertNull(restarted.getSessionHolder().getUser());
        // Waits up to 10 seconds for the first emission of the nickname stream, which must be
        // empty, so the nickname stored above is gone.
        assertTrue(restarted.getDatabaseManager().getAllNicknames()
                .timeout(10, TimeUnit.SECONDS).blockingFirst().isEmpty());
    }
}
