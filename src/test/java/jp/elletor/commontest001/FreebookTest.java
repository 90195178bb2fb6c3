/*
 * Tests the scratch pad that freebook01 opens from a question. Strokes are drawn on CanvasView by
 * dispatching touch events; leaving with start01 saves the drawing to preferences, and reopening
 * decides whether it comes back as the pad's background. The saved picture is tied to the level
 * and stage stored beside it, not to the play position, so another stage or a shuffled question
 * starts on blank paper. A recording canvas checks that each stroke keeps its own paint and that
 * clear removes them all.
 */
package jp.elletor.commontest001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

public class FreebookTest extends AppHarness {

    private CanvasView canvas() {
        return (CanvasView) view(R.id.canvas_view);
    }

    /**
     * A down, one move and an up at the same height draw one horizontal stroke; idling lets posted
     * work finish.
     */
    private void stroke(float x0, float y, float x1) {
        long t = SystemClock.uptimeMillis();
        canvas().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        canvas().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y, 0));
        canvas().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y, 0));
        idle(0);
    }

    /**
     * The background is read from the ImageView under the canvas, not from CanvasView itself.
     */
    private Bitmap background() {
        return ((BitmapDrawable) ((ImageView) view(R.id.canvas01)).getDrawable()).getBitmap();
    }

    @Test
    public void drawingIsSavedOverTheBackgroundAndRestoredForTheSameQuestion() {
        openQuestion(R.id.start01, 1);
        tap(R.id.freebook01);
        assertEquals("次の式を展開せよ。\n\n(x+1)(x+2)", text(R.id.mondai01));
        Bitmap paper = background();

        stroke(10, 50, 200);
        assertNotNull(canvas().getImage());
        // start01 on the pad returns to the game and saves the drawing along with its level and
        // stage, both zero for level 0's first question.
        tap(R.id.start01);
        assertEquals("第1問", text(R.id.q_number));
        assertEquals(0, prefs().getInt("FreebookLevel", 999));
        assertEquals(0, prefs().getInt("FreebookStage", 999));
        assertNotEquals("", prefs().getString("FreeBookImage", ""));

        // Reopened on the same question, the saved picture, at the drawing's size, replaces the paper.
        tap(R.id.freebook01);
        Bitmap restored = background();
        assertEquals(canvas().getWidth(), restored.getWidth());
        assertEquals(canvas().getHeight(), restored.getHeight());
        // The blank paper's width differs from the canvas's, which is how the test tells a
        // restored picture from fresh paper.
        assertNotEquals(paper.getWidth(), restored.getWidth());

        tap(R.id.clear01);
        // Clear puts the blank paper back in place of the restored picture.
        assertEquals(paper.getWidth(), background().getWidth());
    }

    /** Draws on the first question's scratch pad, saves it and returns the blank paper. */
    private Bitmap drawOnTheFirstQuestion() {
        openQuestion(R.id.start01, 1);
        tap(R.id.freebook01);
        Bitmap paper = background();
        stroke(10, 50, 200);
        tap(R.id.start01);
        return paper;
    }

    @Test
    public void anotherQuestionStartsOnBlankPaper() {
        Bitmap paper = drawOnTheFirstQuestion();
        // An empty answer is wrong; return on the result goes back to the game, and return there
        // opens the stage list, where stage 2 is a different question.
        tap(R.id.enter01);
        leaveResult();
        tap(R.id.return01);
        tap(id("start", 2));
        tap(R.id.freebook01);
        assertEquals("次の式を展開せよ。\n\n(x+5)(x+1)", text(R.id.mondai01));
        assertEquals(paper.getWidth(), background().getWidth());
    }

    @Test
    public void aShuffledQuestionDoesNotGetThePictureOfTheSamePlayPosition() {
        Bitmap paper = drawOnTheFirstQuestion();
        // Two returns lead from the game through the stage list back to the title, where rating
        // unlocks the shuffled test.
        tap(R.id.return01);
        tap(R.id.return01);
        // Problem index 1, the second stage's question, is put first, so play position one is not
        // the stage the picture was saved for.
        openShuffledWithFirst(1);
        tap(R.id.freebook01);
        assertEquals("次の式を展開せよ。\n\n(x+5)(x+1)", text(R.id.mondai01));
        assertEquals(paper.getWidth(), background().getWidth());
    }

    @Test
    public void startReturnsToTheGameInItsOwnMode() {
        openQuestion(R.id.start03, 1);
        tap(R.id.freebook01);
        // The pad's start01 must return to the level 1 game, so the next return lands on level 1's
        // stage list.
        tap(R.id.start01);
        tap(R.id.return01);
        assertTrue(screen() instanceof Select001Fragment);
        assertEquals("(1/2ページ)\n式の展開【中級】(1)", text(R.id.textselect01));
    }

    /** Draws the canvas view onto a recording canvas and returns its record. */
    private ShadowLegacyCanvas drawn() {
        // Robolectric's legacy canvas records the paths drawn instead of rasterizing them, so
        // their paints can be read back.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
        canvas().draw(canvas);
        return Shadow.extract(canvas);
    }

    @Test
    public void eachStrokeKeepsThePenItWasStartedWith() {
        openQuestion(R.id.start01, 1);
        tap(R.id.freebook01);
        stroke(10, 50, 200);
        // The first stroke must keep the default blue after the pen changes to 3, red, for the
        // second.
        canvas().changeColor(3);
        stroke(10, 100, 200);

        ShadowLegacyCanvas shadow = drawn();
        assertEquals(2, shadow.getPathPaintHistoryCount());
        assertEquals(activity.getColor(R.color.blue), shadow.getDrawnPathPaint(0).getColor());
        assertEquals(activity.getColor(R.color.red), shadow.getDrawnPathPaint(1).getColor());

        tap(R.id.clear01);
        // After clear the view draws no paths at all.
        assertEquals(0, drawn().getPathPaintHistoryCount());
    }
}
