package com.galtaro.shopandshipmobile.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtaro.shopandshipmobile.AppTestBase;
import com.galtaro.shopandshipmobile.ui.splash.SplashActivity;

import org.robolectric.Robolectric;

/** Starts the app from its launcher with a session the app stored itself, and follows it from screen to screen. */
public abstract class PackagesTestBase extends AppTestBase {

    /** Signs in, starts the launcher and opens the packages list it routes to, once the packages have loaded. */
    protected MainActivity openMain(String email, String password) {
        signIn(email, password);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = next(splash, MainActivity.class);
        RecyclerView list = main.findViewById(net.galtaro.ags.R.id.rvPackages);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return main;
    }

    /** Waits for the activity to start the next screen, checks it is the expected one, and starts it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    protected static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }

    protected static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
