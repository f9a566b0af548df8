package com.galtaro.shopandshipmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galtaro.shopandshipmobile.ui.main.MainActivity;
import com.galtaro.shopandshipmobile.ui.membership.MembershipPlanActivity;
import com.galtaro.shopandshipmobile.ui.splash.SplashActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.galtaro.ags.R;
import net.galtaro.ags.stubserver.StubAccounts;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The seeded member, signed in, from the launcher on: screens followed one to the next, dialogs answered. */
public abstract class MemberTestBase extends AppTestBase {

    protected static final String EMAIL = "amira@sns.test";

    /**
     * Frames run only when a test lays a view out itself: the packages list re-lays its app bar out on every frame
     * (onOffsetChanged posts new layout params), which would keep the looper busy for ever.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** As AppTestBase's, but the clock moves on a little each round, so frames and delayed messages run. */
    protected static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting on the main looper", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Sets what the server holds for the member before the app signs in. */
    protected void account(Consumer<JsonObject> change) {
        StubAccounts.edit(server, EMAIL, change);
    }

    protected JsonObject stored() {
        return server.state().account(EMAIL);
    }

    /** Signs in, starts the launcher, follows it to the packages list and declines the push prompt there. */
    protected MainActivity openMain() {
        signIn(EMAIL, "Member123!");
        MainActivity main = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        answer("Do you want to enable push notifications?", DialogInterface.BUTTON_NEGATIVE);
        return main;
    }

    /** Opens the membership screen from the drawer of the packages list, once the plans have loaded. */
    protected static MembershipPlanActivity openMembership(MainActivity main, int menuItem) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(menuItem, 0);
        MembershipPlanActivity screen = next(main, MembershipPlanActivity.class);
        idleUntil(() -> screen.findViewById(R.id.membershipPlanMain).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Waits for the activity to start the next screen, checks it is the expected one, and starts it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started = nextIntent(from);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    protected static Intent nextIntent(Activity from) {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits for the dialog that shows the message and presses one of its buttons (DialogInterface.BUTTON_*). */
    protected static void answer(String message, int button) {
        Dialog[] found = new Dialog[1];
        idleUntil(() -> (found[0] = showing(message)) != null);
        Dialog dialog = found[0];
        View pressed = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(button)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(button);
        pressed.performClick();
        idleUntil(() -> !dialog.isShowing());
    }

    private static Dialog showing(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView shown = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && shown != null && message.equals(shown.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }
}
