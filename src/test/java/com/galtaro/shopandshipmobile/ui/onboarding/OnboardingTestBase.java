package com.galtaro.shopandshipmobile.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galtaro.shopandshipmobile.AppTestBase;
import com.galtaro.shopandshipmobile.util.view.EditTextWithIcon;

import net.galtaro.ags.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** The program from its launcher: the screens it opens, the onboarding panels, and typing into them. */
public abstract class OnboardingTestBase extends AppTestBase {

    protected ShadowApplication app() {
        return shadowOf((Application) context);
    }

    /** Starts the manifest's launcher activity and answers the screen it opens. */
    protected Intent launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        start(launcher);
        return nextStarted();
    }

    /** Runs the activity the intent names through its whole start. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the app starts, once it has started one. */
    protected Intent nextStarted() {
        idleUntil(() -> app().peekNextStartedActivity() != null);
        return app().getNextStartedActivity();
    }

    protected static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From a fresh start: the onboarding screen, skipped to its last page, with the login panel open. */
    protected OnBoardingActivity openLogin() {
        OnBoardingActivity onboarding = start(launch());
        onboarding.findViewById(R.id.textViewSkip).performClick();
        idle();
        onboarding.findViewById(R.id.textViewLogIn).performClick();
        idle();
        return onboarding;
    }

    protected static void type(Activity activity, int field, String text) {
        EditTextWithIcon view = activity.findViewById(field);
        view.getEditText().setText(text);
    }

    protected static String fieldError(Activity activity, int field) {
        TextView error = activity.findViewById(field).findViewById(R.id.textViewError);
        return String.valueOf(error.getText());
    }

    protected void logIn(Activity onboarding, String email, String password) {
        type(onboarding, R.id.editTextLogin, email);
        type(onboarding, R.id.editTextPassword, password);
        onboarding.findViewById(R.id.btnLogIn).performClick();
        idle();
    }

    /** The message of the dialog shown last, once one is showing. */
    protected static String dialogMessage() {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }
}
