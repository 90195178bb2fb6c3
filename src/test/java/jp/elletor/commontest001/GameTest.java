/*
 * Plays questions through the answer keys and checks the answer text built from them, the correct
 * or wrong result, and the progress string saved per group under a STAGE key. Keys are tapped by
 * number, so each key sequence depends on the key set that question shows. Further tests cover
 * keys hidden when empty, the hint button and its ad-count prompt, and a figure loaded from the
 * database for a question whose column 3 names a row.
 */
package jp.elletor.commontest001;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

public class GameTest extends AppHarness {

    @Test
    public void keysBuildTheAnswerAndACorrectOneIsSaved() {
        openQuestion(R.id.start01, 1);
        assertEquals("第1問", text(R.id.q_number));
        assertEquals("次の式を展開せよ。\n\n(x+1)(x+2)", text(R.id.mondai));
        // Keys 17, 11, 3, 18, 11, 2, 2 give x², +, 3, x, +, 2, 2; the extra 2 is there for erase
        // to remove.
        type(17, 11, 3, 18, 11, 2, 2);
        assertEquals("x²+3x+22", text(R.id.kaitou));
        // Erase removes only the last key's text.
        tap(R.id.erase01);
        assertEquals("x²+3x+2", text(R.id.kaitou));
        tap(R.id.enter01);
        assertTrue(screen() instanceof Result001Fragment);
        assertEquals("正解!!", text(R.id.text01));
        // The key is level then group, two digits each, and the value holds one flag per stage, so
        // stage 1 is the first character.
        assertTrue(prefs().getString("STAGE0001", "").startsWith("1"));
    }

    @Test
    public void aShuffledQuestionMarksItsOwnProblem() {
        // Problem 2, (x+7)(x-5), is put first in the shuffled order; a wrong answer comes back to it.
        openShuffledWithFirst(2);
        tap(R.id.enter01);
        leaveResult();
        // Key 12 is the minus sign, giving x²+2x-35.
        type(17, 11, 2, 18, 12, 3, 5);
        tap(R.id.enter01);
        assertEquals("正解!!", text(R.id.text01));
        // The flag lands at problem 2's own index, the third character, with the earlier stages
        // padded as 0, not at play position one.
        assertTrue(prefs().getString("STAGE0001", "").startsWith("001"));
    }

    @Test
    public void clearEmptiesTheAnswerAndAWrongOneSavesNothing() {
        openQuestion(R.id.start01, 1);
        type(17, 11);
        // Clear empties the answer, and erase on an empty answer leaves it empty.
        tap(R.id.clear01);
        assertEquals("", text(R.id.kaitou));
        tap(R.id.erase01);
        assertEquals("", text(R.id.kaitou));
        type(17);
        tap(R.id.enter01);
        assertEquals("間違い！", text(R.id.text01));
        // A wrong answer writes no progress key at all.
        assertFalse(prefs().contains("STAGE0001"));
    }

    @Test
    public void everyListedAnswerIsAcceptedAndNothingElse() {
        // Question 51, x²+3x+2, accepts (x+1)(x+2) and (x+2)(x+1).
        openStageList(R.id.start01);
        tap(R.id.right01);
        tap(id("start", 1));
        // Keys 14 and 15 are the brackets here; a single factor (x+1) is rejected.
        type(14, 18, 11, 1, 15);
        tap(R.id.enter01);
        assertEquals("間違い！", text(R.id.text01));
        leaveResult();
        // Both orders of the two factors are accepted.
        type(14, 18, 11, 2, 15, 14, 18, 11, 1, 15);
        tap(R.id.enter01);
        assertEquals("正解!!", text(R.id.text01));

        leaveResult();
        tap(R.id.return01);
        // Returning from question 51 reopens the stage list on its own group, page 2.
        assertEquals("(2/6ページ)\n式の因数分解(1)", text(R.id.textselect01));
        tap(id("start", 1));
        type(14, 18, 11, 1, 15, 14, 18, 11, 2, 15);
        tap(R.id.enter01);
        assertEquals("正解!!", text(R.id.text01));
    }

    @Test
    public void progressGoesUnderTheGroupsKeyPaddedToTheStage() {
        // A record shorter than the stage is padded with 0 up to the stage before its 1 is
        // written, so "0" becomes "001".
        prefs().edit().putString("STAGE0001", "0").commit();
        openQuestion(R.id.start01, 3);
        type(17, 11, 2, 18, 12, 3, 5);
        tap(R.id.enter01);
        assertEquals("001", prefs().getString("STAGE0001", ""));

        // Level 1, second group: (x+1)²-(x+1)-2 = (x+2)(x-1), on key set 2.
        leaveResult();
        tap(R.id.return01);
        tap(R.id.return01);
        openStageList(R.id.start03);
        tap(R.id.right01);
        tap(id("start", 1));
        // Key set 2 differs: 13 and 14 are the brackets and 15 is x, giving (x+2)(x-1).
        type(13, 15, 11, 2, 14, 13, 15, 12, 1, 14);
        tap(R.id.enter01);
        assertTrue(prefs().getString("STAGE0102", "").startsWith("1"));
        // Only the group played is written; level 1's first group stays absent.
        assertFalse(prefs().contains("STAGE0101"));
    }

    @Test
    public void emptyKeysAreHidden() {
        openStageList(R.id.start01);
        tap(R.id.right01);
        tap(R.id.right01);
        tap(id("start", 1));
        // On the third group's first question key 21 shows a comma, while keys 22 and 24, having
        // no text, are hidden.
        assertEquals(",", text(id("kaitou", 21)));
        assertEquals(View.VISIBLE, view(id("kaitou", 21)).getVisibility());
        assertEquals(View.INVISIBLE, view(id("kaitou", 22)).getVisibility());
        assertEquals(View.INVISIBLE, view(id("kaitou", 24)).getVisibility());
    }

    @Test
    public void hintIsShownAtOnceAndAsksFirstFromOneBelowTheAdLimit() {
        openQuestion(R.id.start01, 1);
        assertEquals(View.VISIBLE, view(R.id.hintButton1).getVisibility());
        // The first hint adds one to the interstitial count, starting from none kept.
        tap(R.id.hintButton1);
        assertEquals("ヒント", shadowOf(dialog()).getTitle());
        assertEquals(new Data001().formula001[1], shadowOf(dialog()).getMessage().toString());
        assertEquals(1, count());
        press(DialogInterface.BUTTON_POSITIVE);

        int limit = Integer.parseInt(activity.getString(R.string.count_limit));
        // One below the limit, the hint asks for confirmation first; confirming shows the ad,
        // resets the count to zero and shows the hint after the delay.
        setCount(limit - 1);
        tap(R.id.hintButton1);
        assertEquals("確認", shadowOf(dialog()).getTitle());
        press(DialogInterface.BUTTON_POSITIVE);
        idle(2000);
        assertEquals("ヒント", shadowOf(dialog()).getTitle());
        assertEquals(0, count());
    }

    @Test
    public void hintIsHiddenWhenTheGroupHasNoHintText() {
        openStageList(R.id.start01);
        tap(R.id.left01);
        tap(id("start", 1));
        // Left from the first group wraps to the last, whose group has no hint text.
        assertEquals(View.INVISIBLE, view(R.id.hintButton1).getVisibility());
    }

    @Test
    public void aQuestionWithAFigureShowsItFromTheDatabase() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/correct.png"));
        SQLiteDatabase db = database();
        db.execSQL("insert into mondai (number, figure) values (?, ?)", new Object[]{3, png});
        db.close();
        // Setting column 3 of the first row to 3 points it at the inserted figure, whose exact
        // bytes the question must show.
        activity.game001Fragment.data001.getmondai(0, 0)[3] = "3";

        openQuestion(R.id.start01, 1);
        BitmapDrawable figure = (BitmapDrawable) ((ImageView) view(R.id.image01)).getDrawable();
        assertArrayEquals(png, shadowOf(figure.getBitmap()).getCreatedFromBytes());

        type(17, 11, 3, 18, 11, 2);
        tap(R.id.enter01);
        leaveResult();
        // The next question has no figure, so the image is left with a drawable whose bitmap is
        // null.
        assertNull(((BitmapDrawable) ((ImageView) view(R.id.image01)).getDrawable()).getBitmap());
    }
}
