package com.galtaro.shopandshipmobile.ui.main.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galtaro.shopandshipmobile.ui.main.MainActivity;
import com.galtaro.shopandshipmobile.ui.onboarding.OnboardingTestBase;
import com.galtaro.shopandshipmobile.ui.signup.uploadId.UploadIdActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A member who must show an ID uploads one and is then walked through the tutorial to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest extends OnboardingTestBase {

    /** The document the picker hands back, as a document provider of the device serves it. */
    public static class PickedDocument extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[] {"id.jpg", 4});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                File file = File.createTempFile("picked-id", ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0});
                }
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void afterTheIdUploadTheTutorialEndsOnTheMainScreen() {
        logIn(openLogin(), "idcheck@sns.test", "IdCheck123!");
        Intent uploadIntent = nextStarted();
        assertOpens(UploadIdActivity.class, uploadIntent);
        UploadIdActivity upload = start(uploadIntent);
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        upload.findViewById(R.id.buttonUpload).performClick();
        idle();
        DialogFragment sheet = (DialogFragment) upload.getSupportFragmentManager().getFragments().get(
                upload.getSupportFragmentManager().getFragments().size() - 1);
        RecyclerView actions = sheet.getDialog().findViewById(R.id.rvActions);
        idleUntil(() -> actions.getChildCount() == 2);
        actions.getChildAt(1).performClick();
        Intent picker = nextStarted();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        Robolectric.setupContentProvider(PickedDocument.class, "documents.test");
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://documents.test/id.jpg")));
        idle();
        upload.findViewById(R.id.buttonSubmit).performClick();

        Intent tutorialIntent = nextStarted();
        assertOpens(TutorialActivity.class, tutorialIntent);
        assertEquals(1, server.state().account("idcheck@sns.test").getAsJsonArray("documents").size());
        TutorialActivity tutorial = start(tutorialIntent);
        assertTrue(((TextView) tutorial.findViewById(R.id.welcome_txt)).getText().toString().contains("Faisal"));
        for (int ok : new int[] {R.id.tutorial1_ok, R.id.tutorial2_ok, R.id.tutorial3_ok, R.id.tutorial4_ok,
                R.id.tutorial5_ok}) {
            tutorial.findViewById(ok).performClick();
        }
        assertOpens(MainActivity.class, nextStarted());
    }
}
