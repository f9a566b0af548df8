/*
 * Drives the repository that StubBackend builds against a StubServer started fresh for each test,
 * and checks two things: the request lines that reached the wire and what the session holder
 * keeps. The login test expects a single POST to the oauth path to both answer and fill the
 * session, whose token then opens the account profile. The refresh test makes the server expire
 * tokens after login, so the profile call is answered 401 and must be repeated once after a token
 * POST. tearDown stops the server and clears the ags.server property, so each test's backend
 * reaches only its own server.
 */
package com.galtaro.shopandshipmobile.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse;
import com.galtaro.shopandshipmobile.data.repository.network.model.ProfileResponse;

import java.util.Arrays;

import net.galtaro.ags.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** SnsRepositoryImpl against the stub backend: password-grant login, and refresh-and-retry on a 401. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SnsRepositoryImplTest {

    private StubServer server;
    private StubBackend backend;

    @Before
    public void setUp() {
        // Port 0 lets the server take any free port, and baseUrl carries the chosen one, so the
        // backend can only be built after start.
        server = StubServer.start(0);
        backend = new StubBackend(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        StubBackend.clearSetting();
    }

    @Test
    public void logsInWithThePasswordGrantAndKeepsTheSession() {
        LoginResponse login = backend.repository.logIn("amira@sns.test", "Member123!").blockingGet();

        assertEquals("amira@sns.test", login.getEmail());
        assertEquals("complete", login.getStatus());
        assertEquals(Arrays.asList("POST /AppApi/oauth"), backend.requests);
        assertTrue(backend.sessionHolder.getHasCompleteProfile());
        assertEquals(login.getUserId(), backend.sessionHolder.getEmail());

        // The session's token opens the account's own resources.
        ProfileResponse profile = backend.repository.getAccountProfile().blockingGet();
        assertEquals("amira@sns.test", profile.getEmail());
        // Index 1, because the login POST is entry 0 of the same record.
        assertEquals("GET /AppApi/v1/accounts/" + login.getUserId(), backend.requests.get(1));
    }

    @Test
    public void aCallAnswered401RefreshesTheTokenAndIsRetriedOnce() {
        LoginResponse login = backend.repository.logIn("amira@sns.test", "Member123!").blockingGet();
        String firstToken = login.getAccessToken();
        server.state().expireAccessTokens();
        // Emptying the record after login leaves only the calls the profile fetch makes, so the
        // exact three-entry list below can be compared.
        backend.requests.clear();

        ProfileResponse profile = backend.repository.getAccountProfile().blockingGet();

        assertEquals("amira@sns.test", profile.getEmail());
        String profilePath = "GET /AppApi/v1/accounts/" + login.getUserId();
        // First attempt refused, then the token POST, then the retried call; a second retry would
        // add a fourth entry and fail this check.
        assertEquals(Arrays.asList(profilePath, "POST /AppApi/oauth", profilePath), backend.requests);
        String newToken = backend.sessionHolder.getUser().getAccessToken();
        assertNotEquals(firstToken, newToken);
        assertEquals("Bearer " + newToken, backend.sessionHolder.getDisplayName());
    }
}
