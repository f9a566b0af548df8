/*
 * Stores a session by signing in one of the backend's seeded accounts, then launches the splash
 * screen. Each case checks which screen opens next and whether the stored session is kept.
 */
package com.galtaro.shopandshipmobile.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galtaro.shopandshipmobile.ExceptionHandler;
import com.galtaro.shopandshipmobile.ui.main.MainActivity;
import com.galtaro.shopandshipmobile.ui.onboarding.OnBoardingActivity;
import com.galtaro.shopandshipmobile.ui.onboarding.OnboardingTestBase;
import com.galtaro.shopandshipmobile.ui.signup.uploadId.UploadIdActivity;

import net.galtaro.ags.R;
import net.galtaro.ags.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The launcher routes by the session the app stored. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends OnboardingTestBase {

    @Test
    public void freshInstallOpensOnboarding() {
        // On a fresh install the app's own handler is already the default for uncaught exceptions.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
        assertOpens(OnBoardingActivity.class, launch());
    }

    @Test
    public void storedCompleteSessionOpensTheMainScreenOrTheIdUpload() {
        signIn("amira@sns.test", "Member123!");
        assertOpens(MainActivity.class, launch());
        // This account must still upload an ID, so a stored session for it leads to the upload
        // instead of the main screen.
        signIn("idcheck@sns.test", "IdCheck123!");
        assertOpens(UploadIdActivity.class, launch());
    }

    @Test
    public void draftAccountLogsOutAndOpensOnboarding() {
        signIn("draft@sns.test", "Draft123!");
        // A draft account has not finished sign-up; its session is dropped, not kept.
        assertOpens(OnBoardingActivity.class, launch());
        assertNull(component.getPreferencesManager().getSession());
    }

    @Test
    public void sessionTheServerNoLongerAcceptsShowsTheMessage() {
        signIn("amira@sns.test", "Member123!");
        // A new server starts with fresh data at a new base URL, so the tokens stored for the old
        // one are unknown to it.
        server.stop();
        server = StubServer.start(0);
        System.setProperty("ags.server", server.baseUrl());
        assertOpens(OnBoardingActivity.class, launch());
        assertEquals(context.getString(R.string.on_restoring_session_has_been_failed), ShadowToast.getTextOfLatestToast());
        assertNull(component.getPreferencesManager().getSession());
    }
}
