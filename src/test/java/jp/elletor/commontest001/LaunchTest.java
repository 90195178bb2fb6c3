/*
 * Checks the state just after launch: the title screen showing the app name, a support dialog
 * already open, and the asset database copied at the version in db_version.
 */
package jp.elletor.commontest001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

public class LaunchTest extends AppHarness {

    @Test
    public void launchCopiesTheDatabaseAsksForSupportAndShowsTheTitle() {
        assertTrue(screen() instanceof Title001Fragment);
        assertEquals(activity.getString(R.string.app_name), text(R.id.texttitle01));
        assertTrue(dialog().isShowing());
        assertEquals("お願い", shadowOf(dialog()).getTitle());

        SQLiteDatabase copy = database();
        assertEquals(Integer.parseInt(activity.getString(R.string.db_version)), copy.getVersion());
        copy.close();
    }
}
