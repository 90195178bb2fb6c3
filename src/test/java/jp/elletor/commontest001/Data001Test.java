/*
 * Checks Data001's question tables directly, without launching the activity. It covers how a
 * running question number within a level splits into a group index and a position in that group
 * and back, what comes back past the end, and that every row's index columns point inside the
 * shared tables.
 */
package jp.elletor.commontest001;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Data001Test {
    private final Data001 data = new Data001();

    @Test
    public void runningNumbersMapToGroupsAcrossTheirEdges() {
        // Group 0 of level 0 ends at position 49, so 50 is position 0 of group 1; with 224 rows in
        // level 0, 223 is the last and lands at group 5, position 1, so group 5 holds two.
        assertArrayEquals(new int[]{0, 49}, data.getnumber(0, 49));
        assertArrayEquals(new int[]{1, 0}, data.getnumber(0, 50));
        assertArrayEquals(new int[]{5, 1}, data.getnumber(0, 223));
        assertEquals(50, data.getnum(0, 1, 0));
        assertEquals(223, data.getnum(0, 5, 1));
        // Column 4 of running number 50 holds the expected answer, the one GameTest types for
        // question 51.
        assertEquals("x²+3x+2", data.getmondai(0, 50)[4]);
        assertEquals(224, data.getdatalengthALL(0));
        assertEquals(34, data.getdatalengthALL(1));
    }

    @Test
    public void numbersPastTheEndGiveTheEmptyRowAndTheFirstPosition() {
        // Past the end, getmondai gives three empty strings rather than throwing, and getnumber
        // falls back to group 0, position 0 on both levels.
        assertArrayEquals(new String[]{"", "", ""}, data.getmondai(0, 224));
        assertArrayEquals(new int[]{0, 0}, data.getnumber(0, 224));
        assertArrayEquals(new int[]{0, 0}, data.getnumber(1, 34));
    }

    @Test
    public void everyGroupHasATitleAndEveryRowPointsIntoItsTables() {
        for (int level = 0; level < data.dataAll.length; level++) {
            assertEquals(data.dataAll[level].length, data.title[level].length);
            for (String[][] group : data.dataAll[level]) {
                for (String[] row : group) {
                    // The first three columns index mondaidata1, selectdata1 and formula001, and
                    // every row needs more than six columns.
                    assertTrue(Integer.parseInt(row[0]) < data.mondaidata1.length);
                    assertTrue(Integer.parseInt(row[1]) < data.selectdata1.length);
                    assertTrue(Integer.parseInt(row[2]) < data.formula001.length);
                    assertTrue(row.length > 6);
                }
            }
        }
    }
}
