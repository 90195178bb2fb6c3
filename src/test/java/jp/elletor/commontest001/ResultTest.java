/*
 * Checks the result screen that follows an answer: its text and image for correct or wrong, the
 * return button that appears only after a delay, and where return leads. A wrong answer returns to
 * the same question with an empty answer and a correct one to the next, while after level 0's last
 * question the stage list opens on the final group. It also covers the rating request at stage 5
 * and the sample answer screen.
 */
package jp.elletor.commontest001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

public class ResultTest extends AppHarness {

    /**
     * Reads which drawable resource the image view was created from.
     */
    private int shownImage(int id) {
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void wrongGoesBackToTheSameQuestionAndCorrectToTheNext() {
        openQuestion(R.id.start01, 1);
        type(1);
        tap(R.id.enter01);
        assertEquals("間違い！", text(R.id.text01));
        assertEquals(R.drawable.wrong, shownImage(R.id.result02));
        // Return stays hidden during the delay, which is why leaveResult idles before tapping it.
        assertEquals(View.INVISIBLE, view(R.id.return01).getVisibility());
        idle(2000);
        assertEquals(View.VISIBLE, view(R.id.return01).getVisibility());
        tap(R.id.return01);
        assertEquals("第1問", text(R.id.q_number));
        assertEquals("", text(R.id.kaitou));

        type(17, 11, 3, 18, 11, 2);
        tap(R.id.enter01);
        assertEquals("正解!!", text(R.id.text01));
        assertEquals(R.drawable.correct, shownImage(R.id.result02));
        leaveResult();
        // A correct first question leads on to question 2, (x+5)(x+1).
        assertTrue(text(R.id.mondai).endsWith("(x+5)(x+1)"));
        assertEquals("第2問", text(R.id.q_number));
    }

    @Test
    public void afterTheLastQuestionTheStageListOpensOnTheLastGroup() {
        openStageList(R.id.start01);
        tap(R.id.left01);
        tap(id("start", 2));
        type(4, 1);
        // This is level 0's last question and has no next one, so leaving its result opens the
        // stage list.
        tap(R.id.enter01);
        leaveResult();
        assertTrue(screen() instanceof Select001Fragment);
        assertEquals("(6/6ページ)\n集合(1)", text(R.id.textselect01));
        tap(id("start", 1));
        // Stage 1 of the final group is running number 222, shown as question 223.
        assertEquals("第223問", text(R.id.q_number));
        assertTrue(text(R.id.mondai).contains("3と8の少なくとも一方で割り切れる"));
    }

    @Test
    public void everyFifthStageAsksForARatingUntilRated() {
        openQuestion(R.id.start01, 5);
        type(2, 17, 11, 3, 18, 11, 1);
        tap(R.id.enter01);
        assertEquals("正解!!", text(R.id.text01));
        // Before rating, the result text asks for one and the rating button shows.
        assertTrue(text(R.id.text02).contains("評価をお願いします"));
        assertEquals(View.VISIBLE, view(R.id.hyoka01).getVisibility());

        tap(R.id.hyoka01);
        // Rating stores HYOKA as 1, opens the store link with ACTION_VIEW, then clears the request
        // and hides the button.
        assertEquals(1, prefs().getInt("HYOKA", 0));
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(new Data001().getURL(), store.getDataString());
        assertEquals("", text(R.id.text02));
        assertEquals(View.INVISIBLE, view(R.id.hyoka01).getVisibility());

        // Rated: the same stage now shows the picture.
        leaveResult();
        tap(R.id.return01);
        tap(id("start", 5));
        type(2, 17, 11, 3, 18, 11, 1);
        tap(R.id.enter01);
        assertEquals("", text(R.id.text02));
        // Once rated, stage 5 no longer asks and shows the correct image instead.
        assertEquals(R.drawable.correct, shownImage(R.id.result02));
        assertEquals(View.INVISIBLE, view(R.id.hyoka01).getVisibility());
    }

    @Test
    public void sampleAnswerShowsTheWorkedSolutionAndGoesBack() {
        openQuestion(R.id.start01, 2);
        tap(R.id.answer01);
        assertEquals("解答例", text(R.id.text01));
        assertEquals("(x+5)(x+1)\n=x²+x+5x+5\n=x²+6x+5", text(R.id.text02));
        // The sample answer reuses the result layout, with return reading 戻る and leading back to
        // the same question.
        assertEquals("戻る", text(R.id.return01));
        leaveResult();
        assertEquals("第2問", text(R.id.q_number));
    }
}
