// Stand-in for com.crashlytics.android.Crashlytics (Crashlytics SDK, not served here): accepts the calls and does nothing else.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void log(String message) {
    }
}
