package com.galtaro.shopandshipmobile.ui.onboarding;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DraftExploreTest extends OnboardingTestBase {

    static void dump(View v, String ind) {
        String extra = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        if (v.getVisibility() == View.VISIBLE) System.out.println(ind + v.getClass().getSimpleName() + " " + id + extra);
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }

    @Test public void pages() {
        OnBoardingActivity a = start(launch());
        ViewPager pager = a.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        idle();
        System.out.println("page " + pager.getCurrentItem() + " saved " + component.getPreferencesManager().getLastViewedOnBoardingPage());
        a.findViewById(R.id.textViewSkip).performClick();
        idle();
        System.out.println("page " + pager.getCurrentItem() + " saved " + component.getPreferencesManager().getLastViewedOnBoardingPage()
          + " skip vis " + a.findViewById(R.id.textViewSkip).getVisibility());
        a.finish();
        OnBoardingActivity b = start(new Intent(context, OnBoardingActivity.class));
        System.out.println("again page " + ((ViewPager) b.findViewById(R.id.viewPager)).getCurrentItem());
        b.findViewById(R.id.btnSignUp).performClick();
        System.out.println("signup -> " + app().getNextStartedActivity());
        b.findViewById(R.id.btnDiscoverMore).performClick();
        Intent dm = app().getNextStartedActivity();
        System.out.println("discover -> " + dm);
        Activity d = start(dm);
        for (int i = 0; i < 50; i++) { idle(); try { Thread.sleep(10);} catch (Exception x) {} }
        dump(d.getWindow().getDecorView(), "");
        RecyclerView rv = d.findViewById(R.id.recyclerView);
        rv.getChildAt(0).performClick();
        Intent art = app().getNextStartedActivity();
        System.out.println("article -> " + art + " " + art.getExtras());
        Activity av = start(art);
        for (int i = 0; i < 50; i++) { idle(); try { Thread.sleep(10);} catch (Exception x) {} }
        dump(av.getWindow().getDecorView(), "");
        android.webkit.WebView wv = av.findViewById(R.id.webView);
        System.out.println("web " + shadowOf(wv).getLastLoadDataWithBaseURL() + " url " + shadowOf(wv).getLastLoadedUrl() + " toast " + ShadowToast.getTextOfLatestToast());
        if (shadowOf(wv).getLastLoadDataWithBaseURL() != null) System.out.println(shadowOf(wv).getLastLoadDataWithBaseURL().data.substring(0, 300));
    }

    @Test public void terms() {
        logIn(openLogin(), "terms@sns.test", "Terms123!");
        Intent next = nextStarted();
        System.out.println(next);
        Activity main = start(next);
        for (int i = 0; i < 100; i++) { idle(); try { Thread.sleep(10);} catch (Exception x) {} }
        System.out.println("from main: " + app().peekNextStartedActivity());
    }
}
