/*
 * Tests the account hub: its profile texts, the push-notification switch, and sign-out. The switch
 * is checked against the member's devices list on the server, which gains one token when the
 * switch is turned on and empties when it is turned off. Sign-out needs a confirmation, after
 * which the session user is null and onboarding is started.
 */
package com.galtaro.shopandshipmobile.ui.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.galtaro.shopandshipmobile.ui.onboarding.OnBoardingActivity;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account hub shows the profile, turns push notifications on and off, and signs out. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest extends AccountTestBase {

    @Test
    public void showsTheProfileAndTurnsPushNotificationsOnAndOff() {
        signIn(EMAIL, PASSWORD);
        MyAccountActivity a = open(MyAccountActivity.class);
        idleUntil(() -> text(a, R.id.tvUserAddresses).startsWith("2"));
        assertEquals("Amira Haddad", text(a, R.id.tvUserName));
        assertEquals(EMAIL, text(a, R.id.tvUserEmail));
        CompoundButton push = a.findViewById(R.id.switchPushNotifications);
        // The switch is waited on until enabled, both before and after the first tap, so its
        // checked state is read once the screen has settled.
        idleUntil(push::isEnabled);
        assertFalse(push.isChecked());

        push.performClick();
        idleUntil(() -> devices().size() == 1);
        idleUntil(push::isEnabled);
        assertTrue(push.isChecked());
        assertEquals("0123456789abcdef", devices().get(0).getAsString());

        push.performClick();
        // Turning the switch off removes the token, leaving the devices list empty.
        idleUntil(() -> devices().size() == 0);
        assertFalse(push.isChecked());
    }

    @Test
    public void signsOutAfterConfirming() {
        signIn(EMAIL, PASSWORD);
        MyAccountActivity a = open(MyAccountActivity.class);
        click(a, R.id.buttonLogOut);
        confirm();
        idleUntil(a::isFinishing);
        assertNull(component.getSessionHolder().getUser());
        assertNextStarted(OnBoardingActivity.class);
    }

    private com.google.gson.JsonArray devices() {
        return server.state().account(EMAIL).getAsJsonArray("devices");
    }
}
