package com.galtaro.shopandshipmobile.ui.splash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galtaro.shopandshipmobile.AppTestBase;

import net.galtaro.ags.stubserver.StubServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashExploreTest extends AppTestBase {

    private void launch(String label) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        long end = System.currentTimeMillis() + 8000;
        while (shadowOf((Application) context).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try { Thread.sleep(5); } catch (InterruptedException e) {}
        }
        System.out.println(label + " -> " + shadowOf((Application) context).getNextStartedActivity()
            + " toast " + ShadowToast.getTextOfLatestToast() + " user " + component.getSessionHolder().getUser());
    }

    @Test public void complete() { signIn("amira@sns.test", "Member123!"); launch("complete"); }
    @Test public void idcheck() { signIn("idcheck@sns.test", "IdCheck123!"); launch("idcheck"); }
    @Test public void draft() { signIn("draft@sns.test", "Draft123!"); launch("draft"); }
    @Test public void incomplete() { signIn("incomplete@sns.test", "Incomplete123!"); launch("incomplete"); }
    @Test public void rejected() {
        signIn("amira@sns.test", "Member123!");
        server.stop();
        server = StubServer.start(0);
        System.setProperty("ags.server", server.baseUrl());
        launch("rejected");
    }
}
