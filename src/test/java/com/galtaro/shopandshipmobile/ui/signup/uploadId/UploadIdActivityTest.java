/*
 * Signs in an account that must upload an ID and lets the splash route it to the upload screen. It
 * then feeds the file chooser two files the app must refuse, checks the toast after each one, and
 * checks that the backend stored no document.
 */
package com.galtaro.shopandshipmobile.ui.signup.uploadId;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galtaro.shopandshipmobile.ui.signup.SignUpTestBase;
import com.galtaro.shopandshipmobile.ui.splash.SplashActivity;

import net.galtaro.ags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A member whose ID the server asks for: the app opens the upload; files it can't take are refused. */
@RunWith(RobolectricTestRunner.class)
public class UploadIdActivityTest extends SignUpTestBase {

    @Test
    public void tooLargeAndWrongTypeFilesAreRefused() throws Exception {
        signIn("idcheck@sns.test", "IdCheck123!");
        launch(SplashActivity.class, null);
        UploadIdActivity upload = launch(UploadIdActivity.class, next(UploadIdActivity.class));
        Intent chooser = chooseFile(upload);
        // 5 << 20 is 5,242,880 bytes (5 MB), larger than the 4 MB the backend accepts.
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(document("scan.pdf", 5 << 20)));
        idle();
        assertEquals(upload.getString(R.string.error_file_is_too_large), ShadowToast.getTextOfLatestToast());
        // A plain-text file, whose type is outside the accepted document types.
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(document("notes.txt", 100)));
        idle();
        assertEquals(upload.getString(R.string.error_file_has_incorrect_or_unsupported_type), ShadowToast.getTextOfLatestToast());
        // Neither file reached the account's documents list.
        assertEquals(0, server.state().account("idcheck@sns.test").getAsJsonArray("documents").size());
    }
}
