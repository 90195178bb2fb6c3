package jp.elletor.commontest001;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Collections;

/** Starts MainActivity as Android does and drives its screens through their own views. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    /** The id of a numbered view, such as kaitou17 for id("kaitou", 17). */
    int id(String name, int number) {
        return activity.getResources().getIdentifier(String.format("%s%02d", name, number), "id", activity.getPackageName());
    }

    void tap(int id) {
        view(id).performClick();
        idle(0);
    }

    /** Taps the answer keys kaitou01 to kaitou24 by number. */
    void type(int... keys) {
        for (int key : keys) {
            tap(id("kaitou", key));
        }
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    SharedPreferences prefs() {
        return activity.getSharedPreferences("DataSave", Context.MODE_PRIVATE);
    }

    /** The interstitial count kept under intercount, or -1 when none is kept. */
    int count() {
        return prefs().getInt(activity.getString(R.string.intercount), -1);
    }

    void setCount(int count) {
        prefs().edit().putInt(activity.getString(R.string.intercount), count).commit();
    }

    /** From the title, once its buttons show, opens the stage list with start01 (level 0) or start03 (level 1). */
    void openStageList(int levelButton) {
        idle(2500);
        tap(levelButton);
    }

    /** Opens the stage list, then the question of stage button n. */
    void openQuestion(int levelButton, int n) {
        openStageList(levelButton);
        tap(id("start", n));
    }

    /** Rates the app to unlock start02, starts the shuffled test and puts problem n first in its order. */
    void openShuffledWithFirst(int n) {
        tap(R.id.hyoka01);
        idle(2500);
        tap(R.id.start02);
        Collections.swap(activity.game001Fragment.question, 0, activity.game001Fragment.question.indexOf(n));
    }

    /** Taps the result's return button once it shows. */
    void leaveResult() {
        idle(2000);
        tap(R.id.return01);
    }

    /** Opens the app's copy of the asset database, the one that db_insert names. */
    SQLiteDatabase database() {
        return SQLiteDatabase.openDatabase(activity.getDatabasePath(activity.getString(R.string.db_insert)).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the latest dialog, such as DialogInterface.BUTTON_POSITIVE. */
    void press(int button) {
        dialog().getButton(button).performClick();
        idle(0);
    }

    Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
