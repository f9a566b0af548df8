/*
 * Drives the addresses screen reached from the account hub and checks each change against the
 * member's record, read directly through server.state(). The member starts with two delivery
 * addresses; the second is aliased Office and has id 5002. Row actions go through each row's popup
 * menu, which menu() reaches by calling the popup's item listener. Form fields are filled through
 * EditTextWithIcon's inner text field. The city picker is followed by hand: its start intent is
 * captured, the picker is opened with it, and its result is delivered back to the form with
 * receiveResult.
 */
package com.galtaro.shopandshipmobile.ui.myaccount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.galtaro.shopandshipmobile.ui.myaccount.addresses.AddressesActivity;
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.deliverydetails.AddressActivity;
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.newaddress.AddNewAddressActivity;
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.officedetails.OfficeDetailsActivity;
import com.galtaro.shopandshipmobile.ui.picker.PickerActivity;
import com.galtaro.shopandshipmobile.util.view.EditTextWithIcon;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.galtaro.ags.R;
import net.galtaro.ags.stubserver.StubAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The addresses tabs, the default, deleting, adding and editing a delivery address, an office's details. */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest extends AccountTestBase {

    @Test
    public void setsTheDefaultDeliveryAddressAndDeletesAnotherButNotThePrimary() {
        AddressesActivity addresses = openAddresses();
        RecyclerView list = addresses.findViewById(R.id.recyclerView);
        // Both addresses must be bound as rows before menu() can reach row 1.
        idleUntil(() -> list.getChildCount() == 2);

        menu(list, 1, R.id.defaultAddress);
        // Making row 1 the default moves the account's addressId to 5002, the id that the delete
        // check below finds left over.
        idleUntil(() -> account().get("addressId").getAsLong() == 5002);
        assertEquals("Office is now set as your delivery address.", toast());

        // Row 1 is now the primary address. The first positive answer confirms the deletion, the
        // refusal comes back as a second dialog, and the second answer only dismisses it, so both
        // addresses remain.
        menu(list, 1, R.id.deleteAddress);
        answerLatest(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Primary address cannot be deleted.", latestMessage());
        answerLatest(DialogInterface.BUTTON_POSITIVE);

        // Row 0 is not primary, so this deletion goes through and only the address with id 5002
        // remains, now at index 0.
        menu(list, 0, R.id.deleteAddress);
        answerLatest(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> addresses().size() == 1 && list.getChildCount() == 1);
        assertEquals(5002, addresses().get(0).getAsJsonObject().get("id").getAsLong());
    }

    @Test
    public void editsADeliveryAddressAndAddsOneThroughTheCityPicker() {
        AddressesActivity addresses = openAddresses();
        RecyclerView list = addresses.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getChildCount() == 2);
        menu(list, 1, R.id.editAddress);
        // The edit form opens with the row's alias, Office, and the new alias is saved at index 1
        // of the server's list, so editing keeps the address in place.
        AddressActivity edit = openNext(AddressActivity.class);
        assertEquals("Office", field(edit, R.id.editTextNickname).getText().toString());
        type(edit, R.id.editTextNickname, "Work");
        click(edit, R.id.btnSave);
        idleUntil(edit::isFinishing);
        assertEquals("Address successfully edited", toast());
        assertEquals("Work", addresses().get(1).getAsJsonObject().get("alias").getAsString());

        // New addresses are appended: after the edit there are two, so the one added here lands at
        // index 2.
        click(addresses, R.id.addNewAddressTV);
        AddNewAddressActivity add = openNext(AddNewAddressActivity.class);
        type(add, R.id.editTextNickname, "Parents");
        pickCity(add, R.id.editTextCity, "Al Ain");
        type(add, R.id.editTextAddress, "Villa 12, Street 4");
        click(add, R.id.btnAddNewAddress);
        idleUntil(add::isFinishing);
        assertEquals("Address successfully added", toast());
        JsonObject added = addresses().get(2).getAsJsonObject();
        assertEquals("Parents", added.get("alias").getAsString());
        assertEquals("Al Ain", added.get("city").getAsString());
        // The state is never typed; it arrives with the city picked, Al Ain bringing Abu Dhabi.
        assertEquals("Abu Dhabi", added.get("state").getAsString());
    }

    @Test
    public void makesAnOutletThenALockerThenAnOfficeFromItsDetailsTheDefault() {
        AddressesActivity addresses = openAddresses();
        RecyclerView list = addresses.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getChildCount() == 2);

        // The outlets tab shows its rows in the same RecyclerView, and row 0's alias reading the
        // outlet's name marks that the outlets are shown.
        click(addresses, R.id.outletCV);
        idleUntil(() -> "Dubai Al Quoz Service Centre".equals(rowTitle(list, 0)));
        RecyclerView.Adapter<?> outlets = list.getAdapter();
        menu(list, 0, R.id.defaultAddress);
        // Setting the default gives the list a new adapter, so the test waits for the adapter
        // instance to change before reading the account.
        idleUntil(() -> list.getAdapter() != outlets);
        // Outlet 101 becomes the branch with service type Pick up. The locker below switches this
        // to 201 and Locker, so the later switch back to 101 from the details screen is a real
        // change that the test can observe.
        assertEquals(101, account().get("branchId").getAsLong());
        assertEquals("Pick up", account().get("serviceType").getAsString());

        click(addresses, R.id.lockerCV);
        idleUntil(() -> "Dubai Marina Locker".equals(rowTitle(list, 0)));
        RecyclerView.Adapter<?> lockers = list.getAdapter();
        menu(list, 0, R.id.defaultAddress);
        idleUntil(() -> list.getAdapter() != lockers);
        assertEquals(201, account().get("branchId").getAsLong());
        assertEquals("Locker", account().get("serviceType").getAsString());

        click(addresses, R.id.outletCV);
        idleUntil(() -> "Dubai Al Quoz Service Centre".equals(rowTitle(list, 0)));
        menu(list, 0, R.id.viewAddressDetails);
        OfficeDetailsActivity office = openNext(OfficeDetailsActivity.class);
        assertEquals("Dubai Al Quoz Service Centre", text(office, R.id.tvOfficeName));
        assertEquals("+97140000101", text(office, R.id.tvOfficePhone));
        // The switch on the details screen makes that office the default without going back to the
        // list, taking the branch from 201 back to 101.
        click(office, R.id.makeDefaultSwitch);
        idleUntil(() -> account().get("branchId").getAsLong() == 101);
        assertEquals("Pick up", account().get("serviceType").getAsString());
    }

    @Test
    public void anOfficeTheServerRefusesAsTheDefaultSaysWhy() {
        AddressesActivity addresses = openAddresses();
        RecyclerView list = addresses.findViewById(R.id.recyclerView);
        click(addresses, R.id.outletCV);
        idleUntil(() -> "Dubai Al Quoz Service Centre".equals(rowTitle(list, 0)));
        menu(list, 0, R.id.viewAddressDetails);
        OfficeDetailsActivity office = openNext(OfficeDetailsActivity.class);
        // The country is changed on the server only after the details screen has loaded, so the
        // screen still offers outlet 101 while the server, now under JO, refuses it and the toast
        // carries its reason.
        StubAccounts.edit(server, EMAIL, a -> a.addProperty("countryCode", "JO"));
        click(office, R.id.makeDefaultSwitch);
        idleUntil(() -> "There is no outlet 101 in this country.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Signed in, the account screen, then its addresses row. */
    private AddressesActivity openAddresses() {
        signIn(EMAIL, PASSWORD);
        MyAccountActivity account = open(MyAccountActivity.class);
        // Waiting for the count to start with 2, the number of seeded addresses, means the account
        // screen has loaded before its row is tapped.
        idleUntil(() -> text(account, R.id.tvUserAddresses).startsWith("2"));
        click(account, R.id.llUserAddresses);
        return openNext(AddressesActivity.class);
    }

    /** Taps the row's three dots, then the item of the menu that opens. */
    private static void menu(RecyclerView list, int row, int item) {
        list.getChildAt(row).findViewById(R.id.threeDotsIV).performClick();
        // The popup's item listener is called directly with the item found by id in the popup's
        // menu; an id that the menu lacks would pass null to the listener.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    /** Taps a field that opens the city picker, searches there and picks the first city found. */
    private void pickCity(Activity form, int id, String city) {
        // The tap goes to the view with id editText inside the wrapper found by id.
        form.findViewById(id).findViewById(R.id.editText).performClick();
        idle();
        Intent started = assertNextStarted(PickerActivity.class);
        PickerActivity picker = open(PickerActivity.class, started);
        Toolbar toolbar = picker.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery(city, true);
        RecyclerView cities = picker.findViewById(R.id.rvCountries);
        idleUntil(() -> cities.getChildCount() > 0);
        cities.getChildAt(0).performClick();
        idleUntil(picker::isFinishing);
        // The picker and the form are separately built activities, so the picker's result code and
        // intent are handed to the form by hand, paired with the intent that started the picker.
        shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private static String rowTitle(RecyclerView list, int row) {
        View v = list.getChildAt(row);
        // Returns null instead of throwing when the row is not laid out yet, so the waiting
        // conditions that call it can be tried before the list fills.
        return v == null ? null : ((TextView) v.findViewById(R.id.textViewAddressAlias)).getText().toString();
    }

    private static android.widget.EditText field(Activity a, int id) {
        return ((EditTextWithIcon) a.findViewById(id)).editTextView();
    }

    private static void type(Activity a, int id, String text) {
        field(a, id).setText(text);
        idle();
    }

    private static void answerLatest(int button) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static String latestMessage() {
        // Reads the latest dialog's message through the platform id android.R.id.message.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private JsonObject account() {
        // Each call goes through server.state() again, so conditions that are re-checked while
        // waiting see later changes.
        return server.state().account(EMAIL);
    }

    private JsonArray addresses() {
        return account().getAsJsonArray("addresses");
    }
}
