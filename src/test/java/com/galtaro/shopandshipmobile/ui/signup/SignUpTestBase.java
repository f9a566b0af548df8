package com.galtaro.shopandshipmobile.ui.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtaro.shopandshipmobile.AppTestBase;
import com.galtaro.shopandshipmobile.ui.onboarding.OnBoardingActivity;
import com.galtaro.shopandshipmobile.ui.picker.PickerActivity;
import com.galtaro.shopandshipmobile.ui.splash.SplashActivity;
import com.galtaro.shopandshipmobile.util.view.EditTextWithIcon;

import net.galtaro.ags.R;

import org.robolectric.Robolectric;

/** Sign-up as a new user reaches it: launcher, onboarding, the welcome panel's sign-up. */
public abstract class SignUpTestBase extends AppTestBase {

    protected SignUpActivity signUp;

    /** The next activity the app started; it must be of the given class. */
    protected Intent next(Class<? extends Activity> expected) {
        Application app = (Application) context;
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected SignUpActivity startSignUp() {
        launch(SplashActivity.class, null);
        OnBoardingActivity onBoarding = launch(OnBoardingActivity.class, next(OnBoardingActivity.class));
        onBoarding.findViewById(R.id.textViewSkip).performClick();
        idleUntil(() -> onBoarding.findViewById(R.id.btnSignUp) != null);
        onBoarding.findViewById(R.id.btnSignUp).performClick();
        signUp = launch(SignUpActivity.class, next(SignUpActivity.class));
        idleUntil(() -> signUp.findViewById(R.id.editTextCountryOfResidence) != null);
        return signUp;
    }

    /** Taps a picker field, picks the row showing the text in the picker the app opens, and hands back its result. */
    protected void pick(int fieldId, Class<? extends Activity> picker, int listId, String text) {
        ((EditTextWithIcon) signUp.findViewById(fieldId)).getEditText().performClick();
        Intent request = next(picker);
        Activity screen = launch(picker, request);
        ViewGroup list = screen.findViewById(listId);
        idleUntil(() -> { System.out.println("rows " + list.getChildCount() + " " + ((TextView)list.getChildAt(0).findViewById(R.id.textViewCountry)).getText()+"|"+list.getChildAt(0).getClass()); return rowWithText(list, text) != null; });
        rowWithText(list, text).performClick();
        idleUntil(screen::isFinishing);
        shadowOf(signUp).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** The personal step of a new user, filled in for the country, up to its Next. */
    protected void fillPersonal(String country, String email) {
        pick(R.id.editTextCountryOfResidence, PickerActivity.class, R.id.rvCountries, country);
        type(R.id.editTextFirstName, "Lina");
        type(R.id.editTextLastName, "Haddad");
        type(R.id.editTextEmail, email);
        type(R.id.editTextMobile, "+971501234567");
        type(R.id.editTextPassword, "Secret123!");
        type(R.id.editTextPasswordConfirm, "Secret123!");
        click(R.id.checkbox);
    }

    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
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
        return null;
    }

    protected void type(int fieldId, String text) {
        ((EditTextWithIcon) signUp.findViewById(fieldId)).getEditText().setText(text);
        idle();
    }

    protected void click(int id) {
        View view = signUp.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
