/*
 * Opens the history screen from the main screen's history button and waits for its list to fill.
 * It then checks that exactly one delivered package is listed, opens that row, and checks that the
 * details screen for the same shipment shows five tracking entries.
 */
package com.galtaro.shopandshipmobile.ui.main.history;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.galtaro.shopandshipmobile.ui.main.MainActivity;
import com.galtaro.shopandshipmobile.ui.main.PackagesTestBase;
import com.galtaro.shopandshipmobile.ui.main.packagedetails.PackageActivity;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageHistoryActivityTest extends PackagesTestBase {

    @Test
    public void listsTheDeliveredPackagesAndOpensOne() {
        MainActivity main = openMain();
        click(main.findViewById(R.id.buttonHistory));
        PackageHistoryActivity history = next(main, PackageHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.rvPackages);
        // The list loads after the screen opens, so the row count is awaited before it is read;
        // asserting at once could find an empty adapter.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("SNS1000003", rowText(list, 0, R.id.tvPackageAwb));

        click(row(list, 0));
        PackageActivity details = next(history, PackageActivity.class);
        // The details screen fills its number field once its data arrives, so the test waits for
        // that text before counting the tracking rows.
        idleUntil(() -> text(details, R.id.tvPackageNumber).equals("SNS1000003"));
        assertEquals(5, ((RecyclerView) details.findViewById(R.id.recyclerViewHistory)).getAdapter().getItemCount());
    }
}
