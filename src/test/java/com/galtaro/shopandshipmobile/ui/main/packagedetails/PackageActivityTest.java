package com.galtaro.shopandshipmobile.ui.main.packagedetails;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galtaro.shopandshipmobile.data.repository.network.model.SubmitRequestBody;
import com.galtaro.shopandshipmobile.ui.main.MainActivity;
import com.galtaro.shopandshipmobile.ui.main.PackagesTestBase;
import com.galtaro.shopandshipmobile.ui.submitrequest.SubmitRequestActivity;

import java.util.Collections;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PackageActivityTest extends PackagesTestBase {

    private PackageActivity openFirstUnpaid(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rvPackages);
        click(row(list, 2));
        PackageActivity details = next(main, PackageActivity.class);
        idleUntil(() -> text(details, R.id.tvPackageNumber).equals("SNS1000001"));
        return details;
    }

    @Test
    public void showsTrackingAndChargesAndNamesThePackageForTheList() {
        MainActivity main = openMain();
        PackageActivity details = openFirstUnpaid(main);
        assertEquals(4, ((RecyclerView) details.findViewById(R.id.recyclerViewHistory)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.recyclerViewCharges)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.recyclerViewCustoms)).getAdapter().getItemCount());
        assertEquals("1.2 kg", text(details, R.id.tvPackageWeight));

        ((EditText) details.findViewById(R.id.editTextNickname)).setText("Running shoes");
        RecyclerView list = main.findViewById(R.id.rvPackages);
        idleUntil(() -> rowText(list, 2, R.id.tvPackageAwb).equals("Running shoes"));
    }

    @Test
    public void anUnknownPackageClosesWithItsMessage() {
        Intent push = new Intent().putExtra("identifier", 999L);
        MainActivity main = openMain("amira@sns.test", "Member123!", push);
        PackageActivity details = next(main, PackageActivity.class);
        idleUntil(details::isFinishing);
        assertEquals("Incorrect shipment number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitsARequestOnlyWhenNoneIsOpen() {
        PackageActivity details = openFirstUnpaid(openMain());
        click(details.findViewById(R.id.btnSubmitRequest));
        Intent request = nextIntent(details, SubmitRequestActivity.class);
        assertEquals("SNS1000001", request.getStringExtra("arg_shipment_number"));

        component.getRepository().submitRequest(new SubmitRequestBody("Where is it?", "Late", 562L,
                Collections.singletonMap("shipmentNumber", "SNS1000001"))).blockingGet();
        click(details.findViewById(R.id.btnSubmitRequest));
        assertEquals("A request for this shipment already exists.",
                shadowOf(dialog(details, "dialog")).getMessage().toString());
    }
}
