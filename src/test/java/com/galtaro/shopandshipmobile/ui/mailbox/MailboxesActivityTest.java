/*
 * Opens the seeded member's mailbox list against the stub server from ToolsTestBase, taps a
 * country row to start its mailbox screen, and checks both what the screens show and what the
 * server holds. The helpers build on each other: openList signs in and waits until loading ends
 * and rows are bound. openMailbox needs that list and builds the screen from the intent the tap
 * started. toggle clicks the protection switch and answers its dialog. protection reads a
 * mailbox's first available service from the server's copy of the same account. The tests cover
 * row order with section headers, copy and share, switching protection on and off, a declined
 * switch, and a failed load.
 */
package com.galtaro.shopandshipmobile.ui.mailbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galtaro.shopandshipmobile.ToolsTestBase;
import com.galtaro.shopandshipmobile.ui.mailbox.mailbox.MailboxActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
// A screen tall enough for every row.
@Config(qualifiers = "h800dp")
public class MailboxesActivityTest extends ToolsTestBase {

    /**
     * Set by openList; openMailbox reads the activity it started from here.
     */
    private MailboxesActivity list;

    private RecyclerView rows;

    private void openList() {
        signInMember();
        list = open(MailboxesActivity.class, MailboxesActivity.Companion.newIntent(context));
        rows = list.findViewById(R.id.recyclerViewMailboxes);
        SwipeRefreshLayout refresh = list.findViewById(R.id.swipeRefreshLayout);
        // Waits for the spinner to stop and for rows to be bound, because counting rows before the
        // load ends would find none.
        idleUntil(() -> !refresh.isRefreshing() && rows.getChildCount() > 0);
    }

    /** Taps the row of the country and opens the mailbox screen it starts. */
    private MailboxActivity openMailbox(String country) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.textViewCountryName);
            if (name != null && name.getText().toString().equals(country)) {
                // Clicks every row whose name matches. With no match nothing is started, and
                // reading the started intent below fails.
                rows.getChildAt(i).performClick();
            }
        }
        // Read as ForResult because the list starts the mailbox screen for a result, which the
        // protection test hands back later.
        return open(MailboxActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
    }

    private JsonObject protection(long mailboxId) {
        // Reads the server's stored account rather than the screen, so the test sees what the
        // server accepted; the first entry of availableServices is treated as the protection
        // service.
        for (var box : server.state().account("amira@sns.test").getAsJsonArray("mailboxes")) {
            if (box.getAsJsonObject().get("mailboxId").getAsLong() == mailboxId) {
                return box.getAsJsonObject().getAsJsonArray("availableServices").get(0).getAsJsonObject();
            }
        }
        // An unknown mailbox id fails the test instead of returning null.
        throw new AssertionError("no mailbox " + mailboxId);
    }

    /** Turns the switch and answers the confirmation dialog it brings. */
    private static void toggle(SwitchCompat protect, int answer) {
        protect.performClick();
        // The switch click must have raised a dialog; the latest shown dialog is cast to the
        // appcompat AlertDialog and one of its buttons is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(answer).performClick();
    }

    @Test
    public void listsPopularThenOtherMailboxesWithFlags() {
        openList();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Section headers are plain TextView rows and country rows hold textViewCountryName,
            // so both kinds are read into one list.
            shown.add(((TextView) (row instanceof TextView ? row : row.findViewById(R.id.textViewCountryName)))
                    .getText().toString());
        }
        // "Popular" and "A - Z" are the header rows, so three popular countries come first, then
        // the alphabetical part.
        assertEquals(Arrays.asList("Popular", "United States", "United Kingdom", "China", "A - Z", "Turkey"), shown);
        // Position 2 is United Kingdom, after the Popular header and United States, so its flag
        // must be built from ic_gb.
        ImageView flag = rows.getChildAt(2).findViewById(R.id.imageViewFlag);
        assertEquals(R.drawable.ic_gb, shadowOf(flag.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void copiesAndSharesTheMailboxAddress() {
        openList();
        MailboxActivity mailbox = openMailbox("United States");
        View line = mailbox.findViewById(R.id.copyViewAddressLine1);
        line.findViewById(R.id.textViewCopyViewCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying one line puts only that line on the clipboard, and the toast names the line's
        // label in the copied message.
        assertEquals("400 Harbour Way, Unit 7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(context.getString(R.string.copied, context.getString(R.string.mailbox_line_address_1)),
                ShadowToast.getTextOfLatestToast());

        mailbox.findViewById(R.id.buttonCopyAll).performClick();
        String all = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // Copy all joins the member's name and each address field with newlines, in this order,
        // ending with the phone.
        assertEquals("Amira Haddad\n400 Harbour Way, Unit 7\nSNS 100001\nWilmington\nDE\n19801\nUnited States\n"
                + "+13020000001", all);
        // The share action sends the same text as copy all in an ACTION_SEND intent.
        mailbox.getMenu().performIdentifierAction(R.id.share, 0);
        Intent share = shadowOf(mailbox).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(all, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void protectionTurnsOnAndOffAfterConfirming() {
        openList();
        MailboxActivity mailbox = openMailbox("China");
        SwitchCompat protect = mailbox.findViewById(R.id.switchSnsProtect);
        toggle(protect, DialogInterface.BUTTON_POSITIVE);
        // The server holds it first; the screen shows it once the answer reaches the main looper.
        SwitchCompat shownSwitch = protect;
        // Mailbox 3 is the one behind the China row in the seeded account; the wait needs both the
        // server's selected flag and the switch's active label.
        idleUntil(() -> protection(3).get("selected").getAsBoolean()
                && context.getString(R.string.sns_func_active).equals(shownSwitch.getText().toString()));

        // Back on the list with the result the screen set; the list reloads and the mailbox opens again on.
        mailbox.finish();
        // Keeps the current adapter so the wait below can tell when the reload has set a new one.
        Object shown = rows.getAdapter();
        // Passes the list the result code the mailbox screen set, as the system would when it
        // finishes; the list answers with a reload.
        shadowOf(list).receiveResult(mailbox.getIntent(), shadowOf(mailbox).getResultCode(), null);
        idleUntil(() -> rows.getAdapter() != shown);
        mailbox = openMailbox("China");
        protect = mailbox.findViewById(R.id.switchSnsProtect);
        assertTrue(protect.isChecked());

        // A second positive answer turns protection off, and the wait then needs the server flag
        // false and the not-active label.
        toggle(protect, DialogInterface.BUTTON_POSITIVE);
        SwitchCompat reopened = protect;
        idleUntil(() -> !protection(3).get("selected").getAsBoolean()
                && context.getString(R.string.sns_func_not_active).equals(reopened.getText().toString()));
    }

    @Test
    public void declinedConfirmationLeavesProtectionOff() {
        openList();
        MailboxActivity mailbox = openMailbox("United States");
        SwitchCompat protect = mailbox.findViewById(R.id.switchSnsProtect);
        toggle(protect, DialogInterface.BUTTON_NEGATIVE);
        // One idle is enough: after a declined dialog the switch stays off and mailbox 1, the
        // United States one, is left unselected on the server.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!protect.isChecked());
        assertTrue(!protection(1).get("selected").getAsBoolean());
    }

    @Test
    public void failedLoadIsToldInAToast() {
        signInMember();
        // With the server stopped before the screen opens, the load must fail, show this toast and
        // leave the spinner off.
        server.stop();
        list = open(MailboxesActivity.class, MailboxesActivity.Companion.newIntent(context));
        idleUntil(() -> "No Internet connection.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!((SwipeRefreshLayout) list.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }
}
