package com.galtaro.shopandshipmobile;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

/** The seeded member, signed in through the app's session, and the screens started as the app starts them. */
public abstract class ToolsTestBase extends AppTestBase {

    /** Signs in as the stub server's seeded member. */
    protected void signInMember() {
        signIn("amira@sns.test", "Member123!");
    }

    /** Creates, starts and resumes the activity an intent names, as Android does. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
