/*
 * Checks that a CallbackReceiver survives a round trip through a Parcel. A result given to the
 * callback of the copy read back must reach onReceiveResult of the receiver that was written.
 */
package app.callback;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The library on its own, without the app's Application.
@Config(application = android.app.Application.class)
public class CallbackReceiverTest {

    @Test
    public void resultSentThroughTheWrittenBinderReachesOnReceiveResult() throws Exception {
        // Collects the code and then the bundle's "answer" string in call order, so one equality
        // check covers both.
        List<Object> received = new ArrayList<>();
        CallbackReceiver receiver = new CallbackReceiver(Parcel.obtain()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                received.add(resultCode);
                received.add(resultData.getString("answer"));
            }
        };
        Parcel parcel = Parcel.obtain();
        receiver.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the written data rather than where writing
        // stopped.
        parcel.setDataPosition(0);
        CallbackReceiver readBack = CallbackReceiver.CREATOR.createFromParcel(parcel);

        Bundle result = new Bundle();
        result.putString("answer", "done");
        readBack.callback.onResult(7, result);
        assertEquals(Arrays.asList(7, "done"), received);
    }
}
