/*
 * Tests the stage list: its header of page number, group title and sub-page, stage buttons
 * labelled by question number, paging that wraps at both ends, sub-pages of 30 buttons within a
 * group, and the marks for cleared stages read from each group's progress string. It also checks
 * the how-to-play dialog, rating, the two app links, whose images match the links they open, and
 * return to the title.
 */
package jp.elletor.commontest001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Test;

import java.util.Arrays;

public class SelectTest extends AppHarness {

    /**
     * Reads the resource a stage button's background was created from, number00 or number01.
     */
    private int mark(int n) {
        return shadowOf(view(id("start", n)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void stageListShowsItsPageAndOpensTheTappedQuestion() {
        openStageList(R.id.start01);
        assertEquals("(1/6ページ)\n式の展開(1)", text(R.id.textselect01));
        assertEquals("1", text(id("start", 1)));
        assertEquals("30", text(id("start", 30)));
        // Sub-page up is hidden on the first sub-page, and down shows because group 1 has 50
        // stages, more than one page of 30.
        assertEquals(View.INVISIBLE, view(R.id.subup01).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.subdown01).getVisibility());
        tap(id("start", 2));
        assertEquals("第2問", text(R.id.q_number));
        assertTrue(text(R.id.mondai).endsWith("(x+5)(x+1)"));
    }

    @Test
    public void pagesWrapAndEachKeepsItsOwnSubPage() {
        openStageList(R.id.start01);
        tap(R.id.subdown01);
        assertEquals("(1/6ページ)\n式の展開(2)", text(R.id.textselect01));
        // Sub-page 2 continues at 31, so button 20 shows 50, the group's last, and the buttons
        // after it are hidden.
        assertEquals("50", text(id("start", 20)));
        assertEquals(View.INVISIBLE, view(id("start", 21)).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.subup01).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.subdown01).getVisibility());

        tap(R.id.right01);
        assertEquals("(2/6ページ)\n式の因数分解(1)", text(R.id.textselect01));
        tap(R.id.left01);
        // Returning to the first page keeps the sub-page it was left on.
        assertEquals("(1/6ページ)\n式の展開(2)", text(R.id.textselect01));
        tap(R.id.left01);
        // Left from page 1 wraps to page 6, whose group has two stages and one sub-page.
        assertEquals("(6/6ページ)\n集合(1)", text(R.id.textselect01));
        assertEquals(View.VISIBLE, view(id("start", 2)).getVisibility());
        assertEquals(View.INVISIBLE, view(id("start", 3)).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.subdown01).getVisibility());
        tap(R.id.right01);
        assertEquals("(1/6ページ)\n式の展開(2)", text(R.id.textselect01));

        tap(R.id.subup01);
        tap(R.id.subdown01);
        // Button 20 on sub-page 2 opens question 50.
        tap(id("start", 20));
        assertEquals("第50問", text(R.id.q_number));
    }

    @Test
    public void clearedStagesAreMarkedFromTheirGroupsRecord() {
        // Each character of a group's record marks one stage, so "01" marks only stage 2;
        // STAGE0102 belongs to level 1's second group.
        prefs().edit().putString("STAGE0001", "01").putString("STAGE0102", "1").commit();
        openStageList(R.id.start01);
        assertEquals(R.drawable.number00, mark(1));
        assertEquals(R.drawable.number01, mark(2));
        assertEquals(R.drawable.number00, mark(3));

        tap(R.id.return01);
        openStageList(R.id.start03);
        assertEquals(R.drawable.number00, mark(1));
        tap(R.id.right01);
        assertEquals(R.drawable.number01, mark(1));
    }

    @Test
    public void howToPlayRatingAndTheTwoAppLinks() {
        openStageList(R.id.start01);
        tap(R.id.howtoplay);
        assertEquals("遊び方", shadowOf(dialog()).getTitle());
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("「決定する」"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog().isShowing());

        tap(R.id.hyoka01);
        assertEquals(1, prefs().getInt("HYOKA", 0));
        assertEquals(new Data001().getURL(), nextStarted().getDataString());

        String[] links = new Data001().ads1;
        int[] images = {R.drawable.ads001, R.drawable.ads002};
        tap(R.id.ads01);
        int first = Arrays.asList(links).indexOf(nextStarted().getDataString());
        tap(R.id.ads11);
        int second = Arrays.asList(links).indexOf(nextStarted().getDataString());
        // The two buttons open different links from ads1, and each button's image sits at the same
        // index as its link.
        assertNotEquals(first, second);
        assertTrue(first >= 0 && second >= 0);
        assertEquals(images[first], shadowOf(((ImageButton) view(R.id.ads01)).getDrawable()).getCreatedFromResId());
        assertEquals(images[second], shadowOf(((ImageButton) view(R.id.ads11)).getDrawable()).getCreatedFromResId());

        tap(R.id.return01);
        assertTrue(screen() instanceof Title001Fragment);
    }
}
