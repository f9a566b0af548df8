/*
 * Robolectric tests of the office locator screen, run on an 800dp-tall screen. The first test
 * fakes Play services with MapsHost.PlayServicesPresent and hands the screen a map from
 * MapsHost.map(). It then refuses the location permission and walks the screen in order: search
 * tabs, query filtering, an office's details and week of hours, the dial intent, and directions
 * before and after a maps app is installed. The second test runs without that fake, so the real
 * availability check fails and the screen must give up behind an error dialog.
 */
package com.galtaro.shopandshipmobile.ui.officelocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.galtaro.shopandshipmobile.ToolsTestBase;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen matters because names() and the row-count waits read the views the RecyclerView
 * has laid out, not its adapter items, so all four offices must fit at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class OfficeLocatorActivityTest extends ToolsTestBase {

    /**
     * Reads the office name of each row view in layout order; a row scrolled out of view is not a
     * child and would be missed.
     */
    private static List<String> names(RecyclerView rows) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.tvOfficeName)).getText().toString());
        }
        return shown;
    }

    @Test
    @Config(shadows = MapsHost.PlayServicesPresent.class)
    public void findsAnOfficeOfTheCountryAndShowsItsHoursCallAndDirections() {
        // The screen is opened only after a member is signed in.
        signInMember();
        // The device is on a network in the Emirates.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("ae");
        OfficeLocatorActivity screen = open(OfficeLocatorActivity.class, OfficeLocatorActivity.Companion.createIntent(context));
        // Play services' maps module hands the screen the map it asked for.
        screen.onMapReady(MapsHost.map());
        // The user refuses the location permission.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // The permission request is read only after the map has been handed over, and must ask
        // first for fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // Answering with a denial is what lets the flow go on to the search menu item, which is
        // awaited rather than assumed.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        MenuItem search = screen.getMenu().findItem(R.id.search);
        idleUntil(search::isVisible);

        // The tab bar exists only once search has been opened, hence the wait before selecting a
        // tab.
        screen.getMenu().performIdentifierAction(R.id.search, 0);
        idleUntil(() -> screen.findViewById(R.id.tabs) != null);
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView rows = screen.findViewById(R.id.rvSearchResults);
        // The second tab must list exactly four offices, in the order asserted below.
        idleUntil(() -> rows.getChildCount() == 4);
        assertEquals(List.of("Dubai Al Quoz Service Centre", "Abu Dhabi Mussafah Service Centre",
                "Dubai Marina Locker", "Sharjah City Centre Locker"), names(rows));
        // A query that matches nothing shows the no-results text, not the hint to type one.
        ((SearchView) search.getActionView()).setQuery("zzqx", false);
        idleUntil(() -> rows.getChildCount() == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyQuery).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.empty).getVisibility());
        ((SearchView) search.getActionView()).setQuery("dubai", false);
        // "dubai" in lower case still keeps the two "Dubai" offices, in their earlier relative
        // order, so the filter ignores case at least here.
        idleUntil(() -> rows.getChildCount() == 2);
        assertEquals(List.of("Dubai Al Quoz Service Centre", "Dubai Marina Locker"), names(rows));

        // Tapping the first filtered row opens its details; the name field is empty until the
        // details have loaded.
        rows.getChildAt(0).performClick();
        TextView name = screen.findViewById(R.id.tvOfficeName);
        idleUntil(() -> name.getText().length() > 0);
        assertEquals("Dubai Al Quoz Service Centre", name.getText().toString());
        RecyclerView hours = screen.findViewById(R.id.rvWorkingHours);
        // Seven rows, one per day, each checked as day name plus hours text.
        idleUntil(() -> hours.getChildCount() == 7);
        List<String> week = new ArrayList<>();
        for (int i = 0; i < hours.getChildCount(); i++) {
            week.add(((TextView) hours.getChildAt(i).findViewById(R.id.tvDayName)).getText() + " "
                    + ((TextView) hours.getChildAt(i).findViewById(R.id.tvWorkingHours)).getText());
        }
        // The week starts on the first day of the office's country, not of the device's locale.
        assertEquals(List.of("Monday 08:00 - 20:00", "Tuesday 08:00 - 20:00", "Wednesday 08:00 - 20:00",
                "Thursday 08:00 - 20:00", "Friday CLOSED", "Saturday 09:00 - 14:00", "Sunday 08:00 - 20:00"), week);

        // The phone number starts ACTION_DIAL with a tel: URI, which only opens the dialer and
        // places no call.
        screen.findViewById(R.id.tvOfficePhone).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:+97140000101"), dial.getData());
        // No application on the device opens a place on a map; then Google Maps is installed.
        View directions = screen.findViewById(R.id.tvOfficeGetDirections);
        // With no app that can show a place, the click only shows a toast and starts nothing.
        directions.performClick();
        assertEquals(context.getString(R.string.error_no_map_application), ShadowToast.getTextOfLatestToast());
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        // After a package with the Google Maps name is installed, the same click starts a
        // google.navigation intent carrying q=25.142,55.231.
        shadowOf(context.getPackageManager()).installPackage(maps);
        directions.performClick();
        assertEquals(Uri.parse("google.navigation:q=25.142,55.231"), shadowOf(screen).getNextStartedActivity().getData());
    }

    /**
     * With no shadow, Play services counts as missing: the map view stays INVISIBLE and an error
     * dialog is shown.
     */
    @Test
    public void withoutPlayServicesAnErrorDialogClosesTheScreen() {
        signInMember();
        OfficeLocatorActivity screen = open(OfficeLocatorActivity.class, OfficeLocatorActivity.Companion.createIntent(context));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.map).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper after the button click lets the dialog's handler run and finish
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
