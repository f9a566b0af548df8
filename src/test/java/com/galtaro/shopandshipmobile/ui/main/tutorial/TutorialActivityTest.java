/*
 * Follows a member who must show an ID from login through the upload screen and the tutorial to
 * the main screen. The test grants storage permission, opens the upload action sheet, picks its
 * second action and returns a small file written to the cache as that action's result, then
 * submits. It checks that the server stored one document for the account and that the tutorial
 * greets the member by name. Finally it checks that pressing the five tutorial buttons in order
 * leads to the main activity.
 */
package com.galtaro.shopandshipmobile.ui.main.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galtaro.shopandshipmobile.ui.main.MainActivity;
import com.galtaro.shopandshipmobile.ui.onboarding.OnboardingTestBase;
import com.galtaro.shopandshipmobile.ui.signup.uploadId.UploadIdActivity;

import java.io.File;
import java.io.FileOutputStream;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member who must show an ID logs in, uploads one and is then walked through the tutorial to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest extends OnboardingTestBase {

    @Test
    public void afterTheIdUploadTheTutorialEndsOnTheMainScreen() throws Exception {
        logIn(openLogin(), "idcheck@sns.test", "IdCheck123!");
        UploadIdActivity upload = start(nextStarted());
        // The grant comes before the click so the permission is already held when the upload flow
        // runs.
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        upload.findViewById(R.id.buttonUpload).performClick();
        idleUntil(() -> upload.getSupportFragmentManager().findFragmentByTag("action_sheet") != null);
        DialogFragment sheet = (DialogFragment) upload.getSupportFragmentManager().findFragmentByTag("action_sheet");
        // The sheet's view and its rows appear after the fragment is added, so the test waits for
        // both, with a child count of two, before clicking index 1, the second action.
        idleUntil(() -> sheet.getView() != null && ((RecyclerView) sheet.getView().findViewById(R.id.rvActions)).getChildCount() == 2);
        ((RecyclerView) sheet.getView().findViewById(R.id.rvActions)).getChildAt(1).performClick();
        // The document chooser's part: it hands back a picked file.
        File id = new File(context.getCacheDir(), "id.jpg");
        try (FileOutputStream out = new FileOutputStream(id)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0});
        }
        // The result is matched to the intent the sheet action started and carries a content URI
        // for the file from the app's FileProvider authority.
        shadowOf(upload).receiveResult(nextStarted(), Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(context, "net.galtaro.ags.provider", id)));
        // Lets the result be handled before submit is pressed.
        idle();
        upload.findViewById(R.id.buttonSubmit).performClick();

        Intent tutorialIntent = nextStarted();
        assertOpens(TutorialActivity.class, tutorialIntent);
        // The server state is read before the tutorial starts, so the document must already be
        // stored by the time submit leads on.
        assertEquals(1, server.state().account("idcheck@sns.test").getAsJsonArray("documents").size());
        TutorialActivity tutorial = start(tutorialIntent);
        assertTrue(((TextView) tutorial.findViewById(R.id.welcome_txt)).getText().toString().contains("Faisal"));
        // The five OK buttons are pressed in order; the main screen is expected only after the
        // last one.
        for (int ok : new int[] {R.id.tutorial1_ok, R.id.tutorial2_ok, R.id.tutorial3_ok, R.id.tutorial4_ok,
                R.id.tutorial5_ok}) {
            tutorial.findViewById(ok).performClick();
        }
        assertOpens(MainActivity.class, nextStarted());
    }
}
