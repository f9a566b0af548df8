/*
 * Signs in, opens the about screen and waits for its list to fill, then reads the first row's
 * title and taps that row. The article screen started by the tap is opened with the captured
 * intent. The test then checks that the article's web view was given non-empty HTML and that its
 * toolbar shows the same title as the tapped row.
 */
package com.galtaro.shopandshipmobile.ui.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtaro.shopandshipmobile.ui.articleviewer.ArticleViewerActivity;
import com.galtaro.shopandshipmobile.ui.myaccount.about.AboutActivity;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The about screen lists the articles and opens one. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends AccountTestBase {

    @Test
    public void listsTheArticlesAndOpensOne() {
        signIn(EMAIL, PASSWORD);
        AboutActivity about = open(AboutActivity.class);
        RecyclerView list = about.findViewById(R.id.recyclerView);
        // The rows are bound after the screen is set up, so the child count can still be zero
        // right after open and getChildAt(0) would return null.
        idleUntil(() -> list.getChildCount() > 0);
        View first = list.getChildAt(0);
        String title = ((TextView) first.findViewById(R.id.textViewTitle)).getText().toString();
        assertTrue(title.length() > 0);
        first.performClick();
        ArticleViewerActivity viewer = openNext(ArticleViewerActivity.class);
        WebView web = viewer.findViewById(R.id.webView);
        // The article's HTML reaches the web view after the screen opens, so the shadow's last
        // loaded data stays null until then.
        idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.length() > 0);
        assertEquals(title, text(viewer, R.id.tvToolbarTitle));
    }
}
