/*
 * Sets a country code on the plans loader before observing its state stream, then takes the first
 * state past InProgress. For "AE" that state must be Success, with the plans in the order 1, 3, 2,
 * 5 by id. For the unknown code "ZZ" it must be Error.
 */
package com.galtaro.shopandshipmobile.plans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.galtaro.shopandshipmobile.AppTestBase;
import com.galtaro.shopandshipmobile.data.repository.network.model.MembershipPlanResponse;

import java.util.Arrays;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The membership plans of a country, as the sign-up and membership screens load them. */
@RunWith(RobolectricTestRunner.class)
public class PlansLoaderImplTest extends AppTestBase {

    private static PlansState settled(TestObserver<PlansState> states) {
        // Idles the main looper until some state other than InProgress arrives; the get() below
        // cannot fail once this returns.
        idleUntil(() -> states.values().stream().anyMatch(s -> !(s instanceof PlansState.InProgress)));
        return states.values().stream().filter(s -> !(s instanceof PlansState.InProgress)).findFirst().get();
    }

    @Test
    public void loadsTheCountrysPlansInTheOrderTheScreensShowThem() {
        PlansLoader loader = component.getMembershipPlansDataSource();
        loader.setCountryCode("AE");

        TestObserver<PlansState> states = loader.observePlans().test();
        PlansState state = settled(states);

        assertTrue(String.valueOf(state), state instanceof PlansState.Success);
        long[] ids = Arrays.stream(((PlansState.Success) state).getPlans()).mapToLong(MembershipPlanResponse::getPlanId).toArray();
        // Compares ids in order, so a list sorted by id (1, 2, 3, 5) would fail.
        assertArrayEquals(new long[] {1L, 3L, 2L, 5L}, ids);
        states.dispose();
    }

    @Test
    public void anUnknownCountryEndsInError() {
        PlansLoader loader = component.getMembershipPlansDataSource();
        loader.setCountryCode("ZZ");

        TestObserver<PlansState> states = loader.observePlans().test();

        assertTrue(settled(states) instanceof PlansState.Error);
        states.dispose();
    }
}
