/*
 * Shared helpers for sign-up tests under Robolectric. startSignUp walks the launcher, onboarding
 * and its sign-up button into a SignUpActivity kept in signUp, which most helpers read. List
 * fields go through open, choose and deliver: they record the request in request and hand the list
 * screen's result back to signUp by hand, because started activities are only recorded.
 * fillPersonal, upToAddress, choosePlan and addressNext chain into the later steps, each waiting
 * on the looper for the next step's views. Most helpers need signUp set first, by startSignUp or
 * by an assignment in the test.
 */
package com.galtaro.shopandshipmobile.ui.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.net.Uri;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galtaro.shopandshipmobile.AppTestBase;
import com.galtaro.shopandshipmobile.ui.onboarding.OnBoardingActivity;
import com.galtaro.shopandshipmobile.ui.picker.PickerActivity;
import com.galtaro.shopandshipmobile.ui.splash.SplashActivity;
import com.galtaro.shopandshipmobile.util.view.EditTextWithFixedHint;
import com.galtaro.shopandshipmobile.util.view.EditTextWithIcon;

import mvp.ToolbarActivity;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.io.FileOutputStream;

import net.galtaro.ags.R;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Sign-up as a new user reaches it (launcher, onboarding, the welcome panel's sign-up), and its steps. */
public abstract class SignUpTestBase extends AppTestBase {

    /**
     * The sign-up screen under test. The view helpers look up ids only in this activity.
     */
    protected SignUpActivity signUp;

    /** The intent of the last screen opened for a result. */
    protected Intent request;

    /** The next activity the app started; it must be of the given class. */
    protected Intent next(Class<? extends Activity> expected) {
        // Waits for a start, so an intent sent after a looper pass is still caught.
        Intent intent = nextIntent();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected Intent nextIntent() {
        Application app = (Application) context;
        // peek leaves the intent queued, so waiting does not use it up. get then removes it, so
        // each call returns the following start.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup runs the activity through create, start, resume and becoming visible, so its views
        // exist on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** FileProvider keeps its roots per process; each Robolectric test has a data directory of its own. */
    @Before
    public void freshFileProviderRoots() throws Exception {
        // Relies on the private static field sCache being a Map; if it is absent, every test fails
        // in this method before its body runs. Clearing it before each test makes getUriForFile in
        // document rebuild roots from the current test's directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    protected SignUpActivity startSignUp() {
        launch(SplashActivity.class, null);
        // The splash screen starts onboarding, which is built from that recorded intent.
        OnBoardingActivity onBoarding = launch(OnBoardingActivity.class, next(OnBoardingActivity.class));
        onBoarding.findViewById(R.id.textViewSkip).performClick();
        idleUntil(() -> onBoarding.findViewById(R.id.btnSignUp) != null);
        onBoarding.findViewById(R.id.btnSignUp).performClick();
        signUp = launch(SignUpActivity.class, next(SignUpActivity.class));
        // The personal step is shown only after the looper runs, so the wait is for its first
        // field.
        idleUntil(() -> signUp.findViewById(R.id.editTextCountryOfResidence) != null);
        return signUp;
    }

    /** Taps a field of sign-up that opens a list screen; the screen the app opens. */
    protected Activity open(int fieldId, Class<? extends Activity> screen) {
        ((EditTextWithIcon) signUp.findViewById(fieldId)).getEditText().performClick();
        // Saved so that deliver answers the same request the field made.
        request = next(screen);
        return launch(screen, request);
    }

    /** Types into the list screen's search (submitting it), picks the row showing the text, hands back its result. */
    protected void choose(Activity screen, String query, int listId, String text) {
        // A null query skips the search. Otherwise the query is set with submit true, so the list
        // filters as if the user pressed search.
        if (query != null) {
            SearchView search = (SearchView) ((ToolbarActivity) screen).getMenu().findItem(R.id.search).getActionView();
            search.setQuery(query, true);
        }
        RecyclerView list = screen.findViewById(listId);
        // Each failed call of rowWithText scrolls the list, so repeated polling walks down it
        // until the row is bound.
        idleUntil(() -> rowWithText(list, text) != null);
        rowWithText(list, text).performClick();
        deliver(screen);
    }

    /** The screen opened for a result closes; its result goes back to sign-up. */
    protected void deliver(Activity screen) {
        // A list screen finishes when a row is picked. Its result code and intent are then passed
        // to signUp with the saved request.
        idleUntil(screen::isFinishing);
        shadowOf(signUp).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    protected void pick(int fieldId, Class<? extends Activity> screen, int listId, String query, String text) {
        choose(open(fieldId, screen), query, listId, text);
    }

    /** The personal step of a new user, filled in for the country, up to its Next. */
    protected void fillPersonal(String country, String email) {
        // Picks the country without a search, fills fixed values and ticks the checkbox, but
        // leaves Next unpressed.
        pick(R.id.editTextCountryOfResidence, PickerActivity.class, R.id.rvCountries, null, country);
        type(R.id.editTextFirstName, "Lina");
        type(R.id.editTextLastName, "Haddad");
        type(R.id.editTextEmail, email);
        type(R.id.editTextMobile, "+971555000111");
        type(R.id.editTextPassword, "Secret123!");
        type(R.id.editTextPasswordConfirm, "Secret123!");
        click(R.id.checkbox);
    }

    /** Personal step done and the plan chosen: the address step shows. */
    protected void upToAddress(String country, String email, long planId) {
        startSignUp();
        fillPersonal(country, email);
        // Next enables only after the field checks run, so the test waits rather than clicking at
        // once.
        idleUntil(() -> signUp.findViewById(R.id.btnNext).isEnabled());
        click(R.id.btnNext);
        choosePlan(planId);
        click(R.id.btnNext);
        idleUntil(() -> signUp.findViewById(R.id.editTextCity) != null);
    }

    protected void choosePlan(long planId) {
        ViewGroup plans = signUp.findViewById(R.id.plansContainer);
        // The container exists before its plan views are added, so the wait needs both. The
        // container is then looked up again, because the first lookup may have been null.
        idleUntil(() -> signUp.findViewById(R.id.plansContainer) != null
                && ((ViewGroup) signUp.findViewById(R.id.plansContainer)).getChildCount() > 0);
        plans = signUp.findViewById(R.id.plansContainer);
        for (int i = 0; i < plans.getChildCount(); i++) {
            // Every child is cast to MembershipPlanView. A plan id with no match clicks nothing,
            // and the step stays without a choice.
            if (((MembershipPlanView) plans.getChildAt(i)).getPlanId() == planId) {
                plans.getChildAt(i).performClick();
            }
        }
        idle();
    }

    /** The address step's Next: the payment step shows. */
    protected void addressNext() {
        click(R.id.btnNext);
        // The payment step's tabs appear only after the address is accepted.
        idleUntil(() -> signUp.findViewById(R.id.tabs) != null);
    }

    protected void card(String number, String expiry, String cvv) {
        cardField(R.id.editTextHolderName).setText("Lina Haddad");
        cardField(R.id.editTextCardNumber).setText(number);
        cardField(R.id.editTextExpiryDate).setText(expiry);
        cardField(R.id.editTextCVV).setText(cvv);
        idle();
    }

    protected TextView cardField(int id) {
        idleUntil(() -> signUp.findViewById(id) != null);
        // Card fields use EditTextWithFixedHint, not EditTextWithIcon, so field cannot read them.
        return ((EditTextWithFixedHint) signUp.findViewById(id)).getEditText();
    }

    /**
     * Depth-first search for the first TextView whose text starts with the given text. Matching by
     * prefix lets "lamp.river.stone" match a row showing more after it.
     */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list (a child of the list view) that shows the text. */
    protected static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        // When no row matches, the RecyclerView is scrolled by half its height so that the next
        // poll sees new rows. This call still returns null.
        if (list instanceof RecyclerView && list.getChildCount() > 0) {
            list.scrollBy(0, list.getHeight() / 2);
        }
        return null;
    }

    protected TextView field(int fieldId) {
        // Fields of the personal and address steps wrap their edit text in EditTextWithIcon; other
        // view types fail the cast.
        return ((EditTextWithIcon) signUp.findViewById(fieldId)).getEditText();
    }

    protected void type(int fieldId, String text) {
        field(fieldId).setText(text);
        // Runs the text watchers' posted work so validation and button state are current on
        // return.
        idle();
    }

    protected String error(int fieldId) {
        return ((TextView) signUp.findViewById(fieldId).findViewById(R.id.textViewError)).getText().toString();
    }

    protected void click(int id) {
        View view = signUp.findViewById(id);
        // A missing view fails here with a clear message, rather than as a null pointer.
        assertNotNull(view);
        view.performClick();
        idle();
    }

    protected static void idle() {
        // Runs the tasks due now on the main looper; work posted with a delay is not run by this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps upload, grants the storage permission, picks "Choose file" in the sheet: the chooser's intent. */
    protected Intent chooseFile(Activity upload) {
        // The permission is granted before the tap, so the screen goes on to its action sheet.
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        upload.findViewById(R.id.buttonUpload).performClick();
        // The sheet is a DialogFragment tagged "action_sheet", added and given a view only after
        // looper passes, so both are awaited.
        idleUntil(() -> ((androidx.fragment.app.FragmentActivity) upload).getSupportFragmentManager().findFragmentByTag("action_sheet") != null);
        DialogFragment sheet = (DialogFragment) ((androidx.fragment.app.FragmentActivity) upload).getSupportFragmentManager().findFragmentByTag("action_sheet");
        idleUntil(() -> sheet.getView() != null);
        rowWithText(sheet.getView().findViewById(R.id.rvActions), upload.getString(R.string.action_choose_file)).performClick();
        Intent chooser = nextIntent();
        // Only the open-document action counts as the file chooser here.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, chooser.getAction());
        return chooser;
    }

    /** A file the document chooser hands back, by a content URI. */
    protected Uri document(String name, int size) throws Exception {
        // Writes a file of zero bytes of the given size into the cache directory and exposes it
        // through the FileProvider. The authority must match the provider the app declares.
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return FileProvider.getUriForFile(context, "net.galtaro.ags.provider", file);
    }
}
