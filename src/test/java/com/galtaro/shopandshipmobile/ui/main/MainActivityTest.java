/*
 * Starts the app from SplashActivity through PackagesTestBase, which signs in, follows the splash
 * to MainActivity and runs frames only while waiting. The packages test reads three rows and the
 * unpaid banner, pays one package through the repository, and triggers a refresh. The drawer test
 * checks which membership item a plan member is offered and that a confirmed sign-out goes to
 * onboarding and drops the session. The other two tests sign in as accounts the server holds in
 * other states: one that has not agreed to the terms, and one that is deactivated.
 */
package com.galtaro.shopandshipmobile.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galtaro.shopandshipmobile.ResourceIds;
import com.galtaro.shopandshipmobile.data.repository.network.model.CreditCardRequestOnlyId;
import com.galtaro.shopandshipmobile.data.repository.network.model.ShipmentsPaymentByExistenceCreditCardRequest;
import com.galtaro.shopandshipmobile.ui.onboarding.OnBoardingActivity;
import com.galtaro.shopandshipmobile.ui.submitrequest.SubmitRequestActivity;
import com.galtaro.shopandshipmobile.ui.termsconditions.TermsConditionActivity;
import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends PackagesTestBase {

    @Test
    public void listsThePackagesNewestFirstWithTheUnpaidBannerAndRefreshes() throws Exception {
        MainActivity main = openMain();
        RecyclerView list = main.findViewById(R.id.rvPackages);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("SNS1000004", rowText(list, 0, R.id.tvPackageAwb));
        assertEquals("SNS1000002", rowText(list, 1, R.id.tvPackageAwb));
        assertEquals("SNS1000001", rowText(list, 2, R.id.tvPackageAwb));
        // Two of the three packages are unpaid, as the banner counts them.
        assertEquals("You have 2 unpaid packages", text(main, R.id.tvUnpaidPackages));

        // Paid meanwhile from another device: pulling the list down shows what is left to pay.
        component.getRepository().payByExistingCreditCard(new ShipmentsPaymentByExistenceCreditCardRequest(
                new String[]{"SNS1000004"}, null, false,
                new CreditCardRequestOnlyId("c1a2b3c4-0000-4000-8000-000000000001"))).blockingGet();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout keeps its listener in the private mListener field, and calling
        // onRefresh on it runs the same reload a pull would, without a gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The banner goes to the singular form at one unpaid package, so this text appears only
        // once the reload has returned.
        idleUntil(() -> text(main, R.id.tvUnpaidPackages).equals("You have 1 unpaid package"));
        // The spinner must be off once the reload is done.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void drawerOffersTheMembershipOfThePlanAndSignsOutAfterConfirming() {
        MainActivity main = openMain();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // The flex item is waited for until visible; the get-flex item must then be hidden, so a
        // plan member is offered only one of the two.
        idleUntil(() -> menu.findItem(R.id.nav_sns_flex).isVisible());
        assertFalse(menu.findItem(R.id.nav_sns_get_flex).isVisible());
        assertEquals("Version 1.2.7", text(main, R.id.textViewVersion));

        menu.performIdentifierAction(R.id.nav_sns_sign_out, 0);
        // Sign-out asks first, in a dialog fragment tagged sign_out_dialog; confirming it starts
        // onboarding, finishes this screen and leaves the holder without a user.
        confirm(dialog(main, "sign_out_dialog"));
        nextIntent(main, OnBoardingActivity.class);
        assertTrue(main.isFinishing());
        assertNull(component.getSessionHolder().getUser());
    }

    @Test
    public void anAccountThatHasNotAgreedIsShownTheTermsAndOffersFlex() {
        // A null launch intent starts the splash with no extras.
        MainActivity main = openMain("terms@sns.test", "Terms123!", null);
        nextIntent(main, TermsConditionActivity.class);
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        idleUntil(() -> menu.findItem(R.id.nav_sns_get_flex).isVisible());
        assertFalse(menu.findItem(R.id.nav_sns_flex).isVisible());
    }

    @Test
    public void aDeactivatedAccountIsOfferedToAskForItsMailboxBack() {
        MainActivity main = openMain("deactivated@sns.test", "Deactivated123!", null);
        // Waits until the submit button is in the view tree before reading the holder beside it.
        idleUntil(() -> main.findViewById(ResourceIds.buttonSubmit) != null);
        assertEquals(View.VISIBLE, main.findViewById(ResourceIds.holderDeactivated).getVisibility());
        click(main.findViewById(ResourceIds.buttonSubmit));
        nextIntent(main, SubmitRequestActivity.class);
    }
}
