/*
 * Signs each seeded account in and passes its LoginResponse to the login of
 * getNotificationsDataSource, which returns the SessionState to route on. The tests fix the state
 * each account yields. The first two accounts give single object states, and the last two give
 * SignedIn with or without a session.
 */
package com.galtaro.shopandshipmobile.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galtaro.shopandshipmobile.AppTestBase;
import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse;
import com.galtaro.shopandshipmobile.session.SessionService.SessionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The session state the splash screen and the login screen route on, from the account's status. */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceImplTest extends AppTestBase {

    private SessionState stateAfterLogin(String email, String password) {
        // signIn also starts the session manager's session before the state is requested.
        LoginResponse response = signIn(email, password);
        return component.getNotificationsDataSource().login(response).blockingGet();
    }

    @Test
    public void aCompleteAccountGoesToTheMainScreen() {
        // assertSame works here because SignedOut and Expired are single INSTANCE objects.
        assertSame(SessionState.SignedOut.INSTANCE, stateAfterLogin("amira@sns.test", "Member123!"));
    }

    @Test
    public void aCompleteAccountThatOwesAnIdDocumentGoesToTheUpload() {
        assertSame(SessionState.Expired.INSTANCE, stateAfterLogin("idcheck@sns.test", "IdCheck123!"));
    }

    @Test
    public void anIncompleteAccountResumesTheSignUpWithItsPrimaryAddress() {
        SessionState state = stateAfterLogin("incomplete@sns.test", "Incomplete123!");
        assertTrue(state instanceof SessionState.SignedIn);
        assertNotNull(((SessionState.SignedIn) state).getSession());
        // The incomplete account's session is present and flagged primary; the draft account's
        // SignedIn below holds none.
        assertTrue(((SessionState.SignedIn) state).getSession().getPrimary());
    }

    @Test
    public void aDraftAccountResumesTheSignUpWithoutAnAddress() {
        SessionState state = stateAfterLogin("draft@sns.test", "Draft123!");
        assertTrue(state instanceof SessionState.SignedIn);
        assertNull(((SessionState.SignedIn) state).getSession());
    }
}
