package com.galtaro.shopandshipmobile.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galtaro.shopandshipmobile.AppTestBase;
import com.galtaro.shopandshipmobile.ui.splash.SplashActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

/** Starts the app from its launcher with a session the app stored itself, and follows it from screen to screen. */
public abstract class PackagesTestBase extends AppTestBase {

    /**
     * The packages list moves its views on every app bar offset, which lays the screen out again on the next frame:
     * frames run only as the clock moves on, one a step while waiting.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Runs the main looper, a frame at a time, until the condition holds. */
    protected static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting on the main looper", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in, starts the launcher (with the given extras) and opens the packages list it routes to. */
    protected MainActivity openMain(String email, String password, Intent launch) {
        signIn(email, password);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        return next(splash, MainActivity.class);
    }

    /** The packages list of the seeded member, once its packages have loaded. */
    protected MainActivity openMain() {
        MainActivity main = openMain("amira@sns.test", "Member123!", null);
        RecyclerView list = main.findViewById(net.galtaro.ags.R.id.rvPackages);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return main;
    }

    /** Waits for the activity to start the next screen and checks it is the expected one. */
    protected static Intent nextIntent(Activity from, Class<?> type) {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Waits for the activity to start the next screen, checks it is the expected one, and starts it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, nextIntent(from, type)).setup().get();
    }

    protected static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }

    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 10000));
        return list.getLayoutManager().findViewByPosition(position);
    }

    protected static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
    }

    /** The dialog the activity shows under the tag, once it is shown. */
    protected static AlertDialog dialog(FragmentActivity activity, String tag) {
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        idleUntil(() -> fragment.getDialog() != null);
        return (AlertDialog) fragment.getDialog();
    }

    protected static void confirm(AlertDialog dialog) {
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
