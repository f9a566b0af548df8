/*
 * Helpers shared by the account tests for driving screens under Robolectric. They open an activity
 * through its lifecycle, follow the activity that a tap started, click views, answer dialogs, and
 * read texts, dialog contents and toasts. The helpers that act on the UI run the main looper
 * afterwards, so posted work and listeners settle before the caller asserts. openNext needs the
 * previous screen to have started an activity, and assertNextStarted takes that start off the
 * application's queue, so each started screen can be followed once.
 */
package com.galtaro.shopandshipmobile.ui.myaccount;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galtaro.shopandshipmobile.AppTestBase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screens, opened as the app opens them, signed in as the seeded member. */
public abstract class AccountTestBase extends AppTestBase {

    /**
     * Passed to signIn by most tests; EMAIL is also the key the tests use to read this member's
     * record from server.state().
     */
    protected static final String EMAIL = "amira@sns.test";
    protected static final String PASSWORD = "Member123!";

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(context, screen));
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() drives create, start, post-create, resume and visible, and idle() then lets the
        // screen's posted work run before the activity is returned.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected android.content.Intent assertNextStarted(Class<?> screen) {
        // getNextStartedActivity removes the intent from the application's queue, so a second call
        // sees the following start.
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the screen the last one started, with the intent it started it with. */
    protected <T extends Activity> T openNext(Class<T> screen) {
        return open(screen, assertNextStarted(screen));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static AlertDialog dialog() {
        // The cast needs the latest dialog to be a platform AlertDialog; AddressesTest reads its
        // AppCompat dialogs through ShadowDialog instead.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void answer(int button) {
        // The click runs the button's listener, and idle lets whatever that listener posts, such
        // as a request or a screen change, go ahead before the caller checks.
        dialog().getButton(button).performClick();
        idle();
    }

    protected static void confirm() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    protected static String shadowDialogTitle() {
        return org.robolectric.Shadows.shadowOf(dialog()).getTitle().toString();
    }

    protected static String shadowDialogMessage() {
        return org.robolectric.Shadows.shadowOf(dialog()).getMessage().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
