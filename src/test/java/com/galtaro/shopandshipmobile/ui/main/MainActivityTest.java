package com.galtaro.shopandshipmobile.ui.main;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends PackagesTestBase {

    @Test
    public void listsThePackagesNewestFirstWithTheUnpaidBanner() {
        MainActivity main = openMain("amira@sns.test", "Member123!");
        RecyclerView list = main.findViewById(R.id.rvPackages);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("x", ((android.widget.TextView) first.findViewById(R.id.tvPackageAwb)).getText().toString());
        assertEquals("You have 2 unpaid packages", text(main, R.id.tvUnpaidPackages));
    }
}
