package jp.elletor.commontest001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchCopiesTheDatabaseAndShowsTheTitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof Title001Fragment);
        assertNotNull(activity.findViewById(R.id.start01));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("お願い", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        File db = activity.getDatabasePath(activity.getString(R.string.db_insert));
        assertTrue(db.exists());
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(Integer.parseInt(activity.getString(R.string.db_version)), copy.getVersion());
        copy.close();
    }
}
