package com.galtaro.shopandshipmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galtaro.shopandshipmobile.ui.main.MainActivity;
import com.galtaro.shopandshipmobile.ui.main.PackagesTestBase;
import com.galtaro.shopandshipmobile.ui.membership.MembershipPlanActivity;
import com.galtaro.shopandshipmobile.ui.splash.SplashActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import java.util.function.Consumer;

import net.galtaro.ags.R;
import net.galtaro.ags.stubserver.StubAccounts;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The seeded member, signed in, from the launcher on: screens followed one to the next, dialogs answered. */
public abstract class MemberTestBase extends PackagesTestBase {

    protected static final String EMAIL = "amira@sns.test";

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
