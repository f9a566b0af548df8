/*
 * Checks that the mvp base activity refuses to set up a ToolbarActivity subclass that lacks its
 * @ToolbarActivityMeta annotation, and checks the exact message it gives.
 */
package mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The mvp library on its own, without the app's Application.
@Config(application = android.app.Application.class)
public class ToolbarActivityTest {

    /** A screen that forgot its @ToolbarActivityMeta. */
    public static class UnannotatedActivity extends ToolbarActivity {
        /**
         * The three hooks do nothing, so only the missing annotation can make setup fail.
         */
        @Override protected void setupListeners() {}
        @Override protected void initViews() {}
        @Override protected void initData(Bundle savedInstanceState) {}
    }

    @Test
    public void activityWithoutItsAnnotationIsRefused() {
        // setup() drives the activity through creation, start and resume; the exception surfaces
        // from there.
        BaseActivity.ConfigException error = assertThrows(BaseActivity.ConfigException.class,
                () -> Robolectric.buildActivity(UnannotatedActivity.class).setup());
        assertEquals("Activity should be annotated by @ToolbarActivityMeta annotation.", error.getMessage());
    }
}
