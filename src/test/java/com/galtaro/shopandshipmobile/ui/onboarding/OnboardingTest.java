/*
 * Robolectric tests of the intro pager, the welcome choices on its last page and the articles
 * reachable before signing up. Each test starts from the launcher through launch(), then follows
 * started intents with start() and nextStarted(). The first test also checks that a skip is
 * remembered across starts.
 */
package com.galtaro.shopandshipmobile.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galtaro.shopandshipmobile.ui.articleviewer.ArticleViewerActivity;
import com.galtaro.shopandshipmobile.ui.discovermore.DiscoverMoreActivity;
import com.galtaro.shopandshipmobile.ui.signup.SignUpActivity;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The intro pages, the welcome choices and the articles one can read before signing up. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest extends OnboardingTestBase {

    @Test
    public void skipJumpsToTheLastPageWhichTheNextStartShows() {
        // The intent of the screen the launcher opens is kept so the same screen can be started a
        // second time below.
        Intent onboardingIntent = launch();
        OnBoardingActivity onboarding = start(onboardingIntent);
        ViewPager pager = onboarding.findViewById(R.id.viewPager);
        // Swiping to page 1 alone leaves the stored page at 0.
        pager.setCurrentItem(1);
        idle();
        assertEquals(0, component.getPreferencesManager().getLastViewedOnBoardingPage());
        // Skip jumps to page 3, the last, and hides itself there.
        onboarding.findViewById(R.id.textViewSkip).performClick();
        idle();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, onboarding.findViewById(R.id.textViewSkip).getVisibility());
        onboarding.finish();

        // A fresh start with the same intent opens on page 3, so the skip was stored.
        OnBoardingActivity again = start(onboardingIntent);
        assertEquals(3, ((ViewPager) again.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void welcomeChoicesOpenTheirScreens() {
        OnBoardingActivity onboarding = start(launch());
        onboarding.findViewById(R.id.textViewSkip).performClick();
        idle();
        // Sign up starts its own screen, while log in only opens the login panel within the same
        // activity.
        onboarding.findViewById(R.id.btnSignUp).performClick();
        assertOpens(SignUpActivity.class, nextStarted());
        onboarding.findViewById(R.id.textViewLogIn).performClick();
        idle();
        assertTrue(onboarding.findViewById(R.id.btnLogIn).isShown());
    }

    @Test
    public void discoverMoreOpensAnArticle() {
        OnBoardingActivity onboarding = start(launch());
        onboarding.findViewById(R.id.textViewSkip).performClick();
        idle();
        onboarding.findViewById(R.id.btnDiscoverMore).performClick();
        Intent discover = nextStarted();
        assertOpens(DiscoverMoreActivity.class, discover);
        RecyclerView list = start(discover).findViewById(R.id.recyclerView);
        // Articles load after the list is shown, so the test waits for the first row.
        idleUntil(() -> list.getChildCount() > 0);
        assertEquals("How it works", ((TextView) list.getChildAt(0).findViewById(R.id.textViewTitle)).getText().toString());
        list.getChildAt(0).performClick();
        Intent article = nextStarted();
        assertOpens(ArticleViewerActivity.class, article);
        WebView page = start(article).findViewById(R.id.webView);
        // The article body is loaded as HTML data, not as a URL, and holds the title as an h2
        // heading.
        idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h2>How it works</h2>"));

        // Sign up still opens its screen once the list has been recreated, e.g. by a rotation.
        Robolectric.buildActivity(DiscoverMoreActivity.class, discover).setup().recreate().get()
                .findViewById(R.id.btnSignUp).performClick();
        assertOpens(SignUpActivity.class, nextStarted());
    }
}
