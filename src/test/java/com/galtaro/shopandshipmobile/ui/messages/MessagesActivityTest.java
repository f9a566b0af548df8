/*
 * Tests the messages list on a tall screen (h800dp), so that all three rows are laid out and
 * counted as children. openList starts the activity and waits until refreshing stops and the
 * expected number of rows exist. subjects, readIcon and stored read back the shown subjects, a
 * row's read icon resource and the server's copy of a message by its guid. The tests open an
 * unread message and check that it becomes read on the server and in the list. They also swipe a
 * row and tap its delete button, and stop the server to check the error toast and the empty view.
 */
package com.galtaro.shopandshipmobile.ui.messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galtaro.shopandshipmobile.ToolsTestBase;
import com.galtaro.shopandshipmobile.ui.messages.details.MessageActivity;
import com.google.gson.JsonElement;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MessagesActivityTest extends ToolsTestBase {

    private static final String UNREAD = "a9e8d7c6-0000-4000-8000-000000000003";

    private static final String ON_HOLD = "a9e8d7c6-0000-4000-8000-000000000002";

    /**
     * Set by openList and used by every other helper, so openList must run first.
     */
    private RecyclerView rows;

    private MessagesActivity openList(int count) {
        MessagesActivity list = open(MessagesActivity.class, MessagesActivity.IntentFactory.createIntent(context));
        rows = list.findViewById(R.id.recyclerViewMessages);
        SwipeRefreshLayout refresh = list.findViewById(R.id.swipeRefreshLayout);
        // getChildCount counts laid-out rows, so the wait covers both the load and the layout.
        idleUntil(() -> !refresh.isRefreshing() && rows.getChildCount() == count);
        return list;
    }

    private List<String> subjects() {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.textViewMessageSubject)).getText().toString());
        }
        return shown;
    }

    private int readIcon(int row) {
        ImageView icon = rows.getChildAt(row).findViewById(R.id.imageViewReadStatus);
        // Drawables are compared by the resource id they were created from, read through the
        // Robolectric shadow.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private JsonElement stored(String guid) {
        for (JsonElement m : server.state().account("amira@sns.test").getAsJsonArray("messages")) {
            if (m.getAsJsonObject().get("guid").getAsString().equals(guid)) {
                return m;
            }
        }
        // Null means the server no longer holds the message, which is what the delete test waits
        // for.
        return null;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now and meta state is 0; each event goes straight to
        // the list.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Draws the list, as a frame would: the swipe callback follows the finger and draws its button then. */
    private void draw() {
        // The bitmap takes the list's own size, so the list must already be laid out.
        rows.draw(new Canvas(Bitmap.createBitmap(rows.getWidth(), rows.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Swipes the row to the right past the delete button, lets go, and taps the button it leaves open. */
    private void swipeAndTapDelete(int row) {
        View item = rows.getChildAt(row);
        // Touches run along the vertical middle of the row.
        float y = item.getTop() + item.getHeight() / 2f;
        float button = context.getResources().getDimension(R.dimen.swipe_button_size);
        touch(MotionEvent.ACTION_DOWN, 10, y);
        // Two moves, half a button width and then one and a half, carry the drag past the button
        // size.
        touch(MotionEvent.ACTION_MOVE, 10 + button / 2, y);
        touch(MotionEvent.ACTION_MOVE, 10 + button * 1.5f, y);
        draw();
        touch(MotionEvent.ACTION_UP, 10 + button * 1.5f, y);
        // Advances the main looper clock by one second so the release is fully handled before the
        // next frame is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        draw();
        // The tap lands half a button size from the left edge, inside the button the swipe left
        // open.
        touch(MotionEvent.ACTION_DOWN, button / 2, y);
        touch(MotionEvent.ACTION_UP, button / 2, y);
    }

    @Test
    public void readingAMessageMarksItRead() {
        signInMember();
        MessagesActivity list = openList(3);
        assertEquals(Arrays.asList("New mailbox in Turkey", "SNS1000001 is on hold", "Welcome to AGS, Amira"),
                subjects());
        assertEquals(R.drawable.message, readIcon(0));
        assertEquals(R.drawable.message_read, readIcon(2));

        rows.getChildAt(0).performClick();
        // The message is opened for a result, so the list only learns of the read state when that
        // result comes back.
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        MessageActivity message = open(MessageActivity.class, started);
        assertEquals("You can now shop from Turkey with your Istanbul mailbox.",
                ((TextView) message.findViewById(R.id.textViewMessage)).getText().toString().trim());
        // The result intent is set once the message screen has handled the read; only then is the
        // server flag checked.
        idleUntil(() -> shadowOf(message).getResultIntent() != null);
        assertEquals(true, stored(UNREAD).getAsJsonObject().get("markedRead").getAsBoolean());

        message.finish();
        // Finishing the message and delivering its result by hand stands for returning to the
        // list, after which row 0 should switch to the read icon.
        shadowOf(list).receiveResult(started, shadowOf(message).getResultCode(), shadowOf(message).getResultIntent());
        idleUntil(() -> readIcon(0) == R.drawable.message_read);
    }

    @Test
    public void swipeDeletesTheMessageAndTheHintShowsOnlyUntilThen() {
        signInMember();
        MessagesActivity list = openList(3);
        View hint = list.findViewById(R.id.viewSwipeToDismiss);
        assertEquals(View.VISIBLE, hint.getVisibility());

        swipeAndTapDelete(1);
        // Waits for both the server removal and the list shrinking to two rows.
        idleUntil(() -> stored(ON_HOLD) == null && rows.getChildCount() == 2);
        assertEquals(Arrays.asList("New mailbox in Turkey", "Welcome to AGS, Amira"), subjects());
        assertEquals(View.GONE, hint.getVisibility());

        // A new list opened after a delete still hides the hint, so its hidden state lasts beyond
        // the activity.
        MessagesActivity again = openList(2);
        assertEquals(View.GONE, again.findViewById(R.id.viewSwipeToDismiss).getVisibility());
    }

    @Test
    public void failedLoadIsToldAndLeavesTheListEmpty() {
        signInMember();
        // With the server stopped, the message load fails.
        server.stop();
        MessagesActivity list = open(MessagesActivity.class, MessagesActivity.IntentFactory.createIntent(context));
        idleUntil(() -> "No Internet connection.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());
    }
}
