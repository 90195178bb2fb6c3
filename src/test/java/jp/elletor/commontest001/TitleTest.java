/*
 * Checks the title screen: the level buttons appear only after a delay, rating opens the store and
 * unlocks start02, which starts the shuffled test, and the feedback dialog's positive button opens
 * a link with ACTION_VIEW.
 */
package jp.elletor.commontest001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class TitleTest extends AppHarness {

    @Test
    public void startButtonsAppearAfterTheDelayAndOpenTheLevels() {
        assertEquals(View.INVISIBLE, view(R.id.start01).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.start03).getVisibility());
        idle(2500);
        assertEquals(View.VISIBLE, view(R.id.start01).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.start03).getVisibility());
        // start02 stays hidden until the app is rated.
        assertEquals(View.INVISIBLE, view(R.id.start02).getVisibility());

        tap(R.id.start03);
        assertEquals("(1/2ページ)\n式の展開【中級】(1)", text(R.id.textselect01));
        tap(R.id.return01);
        openStageList(R.id.start01);
        assertEquals("(1/6ページ)\n式の展開(1)", text(R.id.textselect01));
    }

    @Test
    public void ratingOpensTheStoreAndUnlocksTheShuffledTest() {
        tap(R.id.hyoka01);
        assertEquals(1, prefs().getInt("HYOKA", 0));
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(new Data001().getURL(), store.getDataString());

        // Rated before the delay ends, start02 shows along with the other buttons.
        idle(2500);
        assertEquals(View.VISIBLE, view(R.id.start02).getVisibility());
        tap(R.id.start02);
        // The shuffled test opens at play position one.
        assertEquals("第1問", text(R.id.q_number));
        // Shuffled mode: return goes to the title, not to a stage list.
        tap(R.id.return01);
        assertTrue(screen() instanceof Title001Fragment);
    }

    @Test
    public void feedbackDialogOpensTheFeedbackLink() {
        tap(R.id.comment01);
        assertEquals("お願い", shadowOf(dialog()).getTitle());
        // Confirming the dialog starts a view intent for the feedback link.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent feedback = nextStarted();
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        assertEquals("https://feedback.example/form", feedback.getDataString());
    }
}
