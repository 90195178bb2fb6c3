/*
 * Exercises DBHelper against the app's copy of the asset database that the launch creates. Rows go
 * in through a raw SQLiteDatabase, which is closed before DBHelper reads the file, and come back
 * through executeSQL and executeSQLBLOB. The tests also pin the empty results for a missing file
 * or a failed query, and how createEmptyDataBase treats a copy whose stored version matches
 * db_version or differs from it.
 */
package jp.elletor.commontest001;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import java.io.IOException;
import java.util.List;

public class DatabaseTest extends AppHarness {

    /**
     * Builds a helper with the app's version and asset but on the file name given.
     */
    private DBHelper helper(String name) {
        return new DBHelper(activity.getApplicationContext(), Integer.parseInt(activity.getString(R.string.db_version)),
                activity.getString(R.string.db_asset), name);
    }

    @Test
    public void queriesReturnRowsAsTextAndTheFirstBlob() {
        SQLiteDatabase db = database();
        // The copy starts with an empty mondai table, since these two rows are all the query
        // returns.
        db.execSQL("insert into mondai (number, figure) values (?, ?)", new Object[]{7, new byte[]{1, 2, 3}});
        db.execSQL("insert into mondai (number, figure) values (?, ?)", new Object[]{8, new byte[]{4}});
        db.close();

        DBHelper helper = helper(activity.getString(R.string.db_insert));
        // Every column comes back as text, and a SQL null as an empty string, as the third column
        // shows.
        List<String[]> rows = helper.executeSQL("select number, 'no' || number, null from mondai order by number");
        assertEquals(2, rows.size());
        assertArrayEquals(new String[]{"7", "no7", ""}, rows.get(0));
        assertArrayEquals(new String[]{"8", "no8", ""}, rows.get(1));
        // Only the first row's blob is returned, so the ordering decides which one comes back.
        assertArrayEquals(new byte[]{1, 2, 3}, helper.executeSQLBLOB("select figure from mondai order by number"));
    }

    @Test
    public void aMissingDatabaseOrAFailedQueryGivesEmptyResults() {
        DBHelper missing = helper("missing.db");
        assertEquals("missing.db", missing.getDatabaseName());
        assertTrue(missing.executeSQL("select * from mondai").isEmpty());
        // A missing file gives a one-byte array rather than null or an exception.
        assertEquals(1, missing.executeSQLBLOB("select figure from mondai").length);

        DBHelper helper = helper(activity.getString(R.string.db_insert));
        assertTrue(helper.executeSQL("select * from nothing").isEmpty());
        assertEquals(1, helper.executeSQLBLOB("select figure from nothing").length);
        // An empty mondai table also yields the one-byte result, just like a query on a table that
        // does not exist.
        assertEquals(1, helper.executeSQLBLOB("select figure from mondai").length);
    }

    @Test
    public void aCopyOfTheSameVersionIsKeptAndOfAnotherReplaced() throws IOException {
        SQLiteDatabase db = database();
        db.execSQL("insert into mondai (number, figure) values (?, ?)", new Object[]{7, new byte[]{1}});
        db.close();
        DBHelper helper = helper(activity.getString(R.string.db_insert));
        // With the stored version equal to db_version the copy is kept, so the inserted row
        // survives.
        helper.createEmptyDataBase();
        assertEquals(1, helper.executeSQL("select number from mondai").size());

        db = database();
        // A differing version makes createEmptyDataBase copy the asset again, dropping the row and
        // restoring db_version.
        db.setVersion(99);
        db.close();
        helper.createEmptyDataBase();
        assertTrue(helper.executeSQL("select number from mondai").isEmpty());
        db = database();
        assertEquals(Integer.parseInt(activity.getString(R.string.db_version)), db.getVersion());
        db.close();
    }
}
