/*
 * Checks the unpaid packages screen opened from the main screen. The list shows two packages, both
 * start selected, and the Pay label shows their sum. Toggling the selectors updates that label,
 * the selection count and whether Pay is enabled. Paying with one package selected passes only
 * that package to the payment options.
 */
package com.galtaro.shopandshipmobile.ui.main.unpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.galtaro.shopandshipmobile.tracking.model.PackageItem;
import com.galtaro.shopandshipmobile.ui.main.MainActivity;
import com.galtaro.shopandshipmobile.ui.main.PackagesTestBase;
import com.galtaro.shopandshipmobile.ui.payment.PaymentFlowPaymentOptionActivity;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnpaidPackagesActivityTest extends PackagesTestBase {

    @Test
    public void payIsOffForNoSelectionAndTheTotalFollowsIt() {
        MainActivity main = openMain();
        click(main.findViewById(R.id.tvUnpaidPackages));
        UnpaidPackagesActivity unpaid = next(main, UnpaidPackagesActivity.class);
        RecyclerView list = unpaid.findViewById(R.id.rvPackages);
        Button pay = unpaid.findViewById(R.id.buttonPay);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("SNS1000001", rowText(list, 0, R.id.tvPackageAwb));
        // With both selected the total is 70.25, the sum of 58.25 for the first package and 12.00
        // for the second, as the later steps show.
        assertEquals("Pay 70.25 USD", pay.getText().toString());
        assertEquals("2 packages selected", text(unpaid, R.id.tvPackagesCount));

        // Deselecting row 0 leaves only row 1: 70.25 − 58.25 = 12.00.
        click(row(list, 0).findViewById(R.id.llSelector));
        assertEquals("Pay 12.00 USD", pay.getText().toString());
        click(row(list, 1).findViewById(R.id.llSelector));
        // With nothing selected, Pay is disabled and the count reads zero.
        assertFalse(pay.isEnabled());
        assertEquals("0 packages selected", text(unpaid, R.id.tvPackagesCount));

        // Selecting row 0 again gives 58.25, so only the first package goes to payment.
        click(row(list, 0).findViewById(R.id.llSelector));
        assertEquals("Pay 58.25 USD", pay.getText().toString());
        click(pay);
        Intent options = nextIntent(unpaid, PaymentFlowPaymentOptionActivity.class);
        Parcelable[] packages = options.getParcelableArrayExtra("arg_packages");
        assertEquals(1, packages.length);
        assertEquals("SNS1000001", ((PackageItem) packages[0]).getShipmentNumber());
    }
}
