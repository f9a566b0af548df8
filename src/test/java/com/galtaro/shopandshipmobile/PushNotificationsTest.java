/*
 * Drives both push routes into the app after a member has signed in and reached the packages list,
 * then checks the notification that is posted. A Firebase message goes straight to the app's
 * messaging service. A PubNub message is announced to the listeners inside the component's PubNub
 * client, reached by reflection. Both carry the same payload, title and text, and both must end in
 * a tap intent that opens PackageActivity for the package.
 */
package com.galtaro.shopandshipmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.galtaro.shopandshipmobile.ui.main.packagedetails.PackageActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonParser;
import com.pubnub.api.PubNub;
import com.pubnub.api.managers.ListenerManager;
import com.pubnub.api.models.consumer.pubsub.BasePubSubResult;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;

import java.lang.reflect.Field;
import java.util.List;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A push about a package, by Firebase or by PubNub, posts a notification whose tap opens that package. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest extends MemberTestBase {

    private static final String PAYLOAD = "{\"identifier\":\"880001\",\"type\":\"shipment\"}";

    @Test
    public void aFirebaseMessageOpensThePackageFromItsNotification() {
        openMain();
        Robolectric.setupService(GaltaroFirebaseMessagingService.class).onMessageReceived(
                new RemoteMessage.Builder("sender@gcm.googleapis.com").addData("payload", PAYLOAD)
                        .addData("title", "Package update").addData("message", "SNS1000001 is on hold").build());
        tapOpensThePackage();
    }

    @Test
    public void aPubNubMessageOpensThePackageFromItsNotification() throws Exception {
        openMain();
        // The host's part: the PubNub client hands a message on the member's channel to the listeners App added.
        PubNub pubNub = component.getPubNub();
        // Walks two private fields, subscriptionManager then listenerManager, to reach the object
        // that hands messages to the added listeners.
        ListenerManager listeners = (ListenerManager) field(field(pubNub, "subscriptionManager"), "listenerManager");
        listeners.announce(new PNMessageResult(BasePubSubResult.builder().channel("+971501234567").build(),
                JsonParser.parseString("{\"pn_gcm\":{\"data\":{\"payload\":" + PAYLOAD
                        + ",\"title\":\"Package update\",\"message\":\"SNS1000001 is on hold\"}}}")));
        tapOpensThePackage();
    }

    /**
     * getDeclaredField sees only fields declared on the runtime class itself, not inherited ones,
     * so each name must belong to the exact class of its owner.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private void tapOpensThePackage() {
        List<Notification> posted = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification: nothing else is posted by the time of this check, and the
        // message is not posted twice.
        assertEquals(1, posted.size());
        assertEquals("Package update", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        // Android 12 and later refuse a PendingIntent that is neither immutable nor mutable.
        assertTrue(shadowOf(posted.get(0).contentIntent).isImmutable());
        Intent[] stack = shadowOf(posted.get(0).contentIntent).getSavedIntents();
        // The last saved intent is the one a tap shows; any intents before it form the back stack
        // beneath it.
        Intent tapped = stack[stack.length - 1];
        assertEquals(PackageActivity.class.getName(), tapped.getComponent().getClassName());
        PackageActivity screen = Robolectric.buildActivity(PackageActivity.class, tapped).setup().get();
        // The package screen loads the package itself, so the test runs the main looper until its
        // number view reads SNS1000001.
        idleUntil(() -> "SNS1000001".equals(text(screen.getWindow().getDecorView(), R.id.tvPackageNumber)));
    }
}
