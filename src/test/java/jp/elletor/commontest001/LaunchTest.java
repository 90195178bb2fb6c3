package jp.elletor.commontest001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import java.io.File;

public class LaunchTest extends AppHarness {

    @Test
    public void launchCopiesTheDatabaseAsksForSupportAndShowsTheTitle() {
        assertTrue(screen() instanceof Title001Fragment);
        assertEquals(activity.getString(R.string.app_name), text(R.id.texttitle01));
        assertTrue(dialog().isShowing());
        assertEquals("お願い", shadowOf(dialog()).getTitle());

        File db = activity.getDatabasePath(activity.getString(R.string.db_insert));
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(Integer.parseInt(activity.getString(R.string.db_version)), copy.getVersion());
        copy.close();
    }
}
