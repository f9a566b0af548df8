/*
 * Runs the component's packages loader against the stub server and takes the first state it
 * settles on after any InProgress states. Signed in as the seeded member, that state must be
 * Loaded with the expected active and unpaid shipments. With no session it must be Failed.
 */
package com.galtaro.shopandshipmobile.charges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtaro.shopandshipmobile.AppTestBase;
import com.galtaro.shopandshipmobile.tracking.model.PackageItem;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The packages list of the main screen: the member's active shipments with their unpaid charges. */
@RunWith(RobolectricTestRunner.class)
public class PackagesLoaderImplTest extends AppTestBase {

    /**
     * Runs the main looper until a state other than InProgress has arrived, then returns the first
     * such state; get() cannot fail because anyMatch has already found one.
     */
    private static PackagesHolder settled(TestObserver<PackagesHolder> states) {
        idleUntil(() -> states.values().stream().anyMatch(s -> !(s instanceof PackagesHolder.InProgress)));
        return states.values().stream().filter(s -> !(s instanceof PackagesHolder.InProgress)).findFirst().get();
    }

    @Test
    public void loadsTheActiveShipmentsWithTheirUnpaidCharges() {
        signIn("amira@sns.test", "Member123!");
        PackagesLoader loader = component.getPackagesDataSource();

        TestObserver<PackagesHolder> states = loader.getPackages().test();
        PackagesHolder state = settled(states);

        // The state's text is the failure message, so a failure shows which state came instead.
        assertTrue(String.valueOf(state), state instanceof PackagesHolder.Loaded);
        PackagesHolder.Loaded loaded = (PackagesHolder.Loaded) state;
        List<String> active = Arrays.stream(loaded.getPackages()).map(PackageItem::getShipmentNumber).collect(Collectors.toList());
        // containsAll still passes if there are further active shipments, while the unpaid list
        // below must match exactly; it is sorted first, so the order of the array does not matter.
        assertTrue(active.toString(), active.containsAll(Arrays.asList("SNS1000001", "SNS1000002", "SNS1000004")));

        List<String> unpaid = Arrays.stream(loaded.getUnpaidPackages()).map(PackageItem::getShipmentNumber).sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList("SNS1000001", "SNS1000004"), unpaid);
        for (PackageItem item : loaded.getUnpaidPackages()) {
            assertTrue(item.getShipmentNumber(), item.getCharges().length > 0);
            assertTrue(item.getShipmentNumber(), item.getAmountToPay() > 0f);
        }
        states.dispose();
    }

    @Test
    public void failsWithoutASession() {
        PackagesLoader loader = component.getPackagesDataSource();

        TestObserver<PackagesHolder> states = loader.getPackages().test();

        assertTrue(settled(states) instanceof PackagesHolder.Failed);
        states.dispose();
    }
}
