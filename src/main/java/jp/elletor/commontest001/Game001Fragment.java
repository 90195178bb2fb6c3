/*
 * Runs one problem of a quiz in which the player taps up to 24 choice buttons to build an answer
 * string and then submits it. onViewCreated reads level, stage, a return flag and a shuffle flag
 * from the arguments and builds the problem order. initialStage then loads the problem from
 * Data001: heading, body, hint, choices and accepted answers, plus an optional figure read from
 * the database. makeSentence is the shared state: the choice, erase and clear buttons change it,
 * and every change goes through updateScreen to redraw. Submitting compares it with the accepted
 * answers, records a solved flag in SharedPreferences through savedata, and asks MainActivity to
 * show the result screen.
 */
package jp.elletor.commontest001;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class Game001Fragment extends Fragment {
    ImageView image00;
    /**
     * mondaiNum shows the problem number and mondai shows the bold heading followed by the body
     * text; updateScreen rewrites both on every redraw.
     */
    TextView mondaiNum,mondai;
    ImageButton return01,hintButton1;
    Button freebook01,answer01,enter01,clear01,erase01;
    /**
     * Button kaitouNN appends choices.get(NN-1) to the answer, and updateScreen labels it with
     * that same entry, so the button order and the choices order must stay aligned.
     */
    Button kaitou01,kaitou02,kaitou03,kaitou04,kaitou05,kaitou06,kaitou07,kaitou08,kaitou09,kaitou10,kaitou11,kaitou12;
    Button kaitou13,kaitou14,kaitou15,kaitou16,kaitou17,kaitou18,kaitou19,kaitou20,kaitou21,kaitou22,kaitou23,kaitou24;
    ImageView image01;
    /**
     * Shows makeSentence exactly as built so far; it is only updated through updateScreen.
     */
    TextView kaitou;

    /**
     * Both point at the "DataSave" preferences file, which holds the per-group progress strings
     * and the interstitial counter read by the hint button.
     */
    SharedPreferences data;
    SharedPreferences.Editor editor;

    TypedArray typedArray;
    int resourceId;

    /**
     * Copy of the stored interstitial counter, re-read on every hint press rather than cached.
     */
    int interpoint=0;

    /**
     * level selects the Data001 problem set and which group of progress keys savedata writes;
     * stage is a position in question, not a problem number; before 0 means the order is built
     * here; a nonzero randflag means the order is shuffled.
     */
    int level=1,stage=0,before=0,randflag=0;
    /**
     * Holds exactly 24 entries after initialStage, one per button; an empty entry hides buttons 13
     * to 24.
     */
    ArrayList<String> choices ;
    /**
     * Every string accepted as a correct answer; a submission passes if makeSentence equals any
     * one of them.
     */
    ArrayList<String> answer ;
    /**
     * Maps play position to problem index in Data001; without shuffling it is the identity, so
     * question.get(stage) equals stage.
     */
    ArrayList<Integer> question = new ArrayList<Integer>();
    /**
     * Only slots 0 to 2 are used: heading text, body text and hint text for the current problem.
     */
    String[] qword1 = {"","","","","","","","","","","","","","",};
    int  length;
    Bitmap bmp;
    byte[] gazo;
    /**
     * The answer built so far by the choice buttons; clearStage resets it to empty.
     */
    String makeSentence ="";
    AlertDialog alertDialog;

    /**
     * Source of every problem row, choice set, heading and hint this screen shows.
     */
    Data001 data001 = new Data001();

    /**
     * Created on the first problem that has a figure and reused for later ones.
     */
    private DBHelper helper;
    private int DBversion ;
    String DBasset ;
    String DBinsert ;
    String sql;

    /**
     * Replaced in onViewCreated by the argument array, which must hold at least four entries.
     */
    int[] state = new int[3];

    String str ="";
    Boolean correct=false;
    
    /**
     * Each progress string holds one character per problem, '1' meaning solved; STAGE0001 to
     * STAGE0006 serve level 0 and STAGE0101 to STAGE0103 the other levels, each defaulting to
     * fifty zeros.
     */
    String stage0001="";
    String stage0002="";
    String stage0003="";
    String stage0004="";
    String stage0005="";
    String stage0006="";

    String stage0101="";
    String stage0102="";
    String stage0103="";

    ArrayList<String[]> list,dbdata1;

    private AdView mAdView; // AdMob
    /**
     * Only inflates the layout; all view lookups and listeners are set up in onViewCreated, once
     * the view tree exists.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(
                R.layout.fragment_game001, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // AdMob
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //パラメータ取得
        state= getArguments().getIntArray("state");
        // The argument array is read as [level, stage, before, randflag], so the fragment must be
        // created with a "state" int array of at least four entries.
        level = state[0];
        stage= state[1];
        before=state[2];
        randflag=state[3];

        // Each progress string is loaded once here; savedata edits these in-memory copies and
        // writes them back, so they must be loaded before any submission.
        data= getActivity().getSharedPreferences("DataSave", Context.MODE_PRIVATE);
        stage0001=data.getString("STAGE0001","00000000000000000000000000000000000000000000000000");
        stage0002=data.getString("STAGE0002","00000000000000000000000000000000000000000000000000");
        stage0003=data.getString("STAGE0003","00000000000000000000000000000000000000000000000000");
        stage0004=data.getString("STAGE0004","00000000000000000000000000000000000000000000000000");
        stage0005=data.getString("STAGE0005","00000000000000000000000000000000000000000000000000");
        stage0006=data.getString("STAGE0006","00000000000000000000000000000000000000000000000000");
        stage0101=data.getString("STAGE0101","00000000000000000000000000000000000000000000000000");
        stage0102=data.getString("STAGE0102","00000000000000000000000000000000000000000000000000");
        stage0103=data.getString("STAGE0103","00000000000000000000000000000000000000000000000000");

        image00  = view.findViewById(R.id.image00);
        mondaiNum  = view.findViewById(R.id.q_number);
        mondai  = view.findViewById(R.id.mondai);
        // Lets long problem text scroll inside the TextView instead of being cut off.
        mondai.setMovementMethod(ScrollingMovementMethod.getInstance());
        hintButton1 = view.findViewById(R.id.hintButton1);
        return01 = view.findViewById(R.id.return01);
        freebook01 = view.findViewById(R.id.freebook01);
        answer01 = view.findViewById(R.id.answer01);
        image01  = view.findViewById(R.id.image01);
        kaitou01=view.findViewById(R.id.kaitou01);
        kaitou =  view.findViewById(R.id.kaitou);
        kaitou02=view.findViewById(R.id.kaitou02);
        kaitou03=view.findViewById(R.id.kaitou03);
        kaitou04=view.findViewById(R.id.kaitou04);
        kaitou05=view.findViewById(R.id.kaitou05);
        kaitou06=view.findViewById(R.id.kaitou06);
        kaitou07=view.findViewById(R.id.kaitou07);
        kaitou08=view.findViewById(R.id.kaitou08);
        kaitou09=view.findViewById(R.id.kaitou09);
        kaitou10=view.findViewById(R.id.kaitou10);
        kaitou11=view.findViewById(R.id.kaitou11);
        kaitou12=view.findViewById(R.id.kaitou12);
        kaitou13=view.findViewById(R.id.kaitou13);
        kaitou14=view.findViewById(R.id.kaitou14);
        kaitou15=view.findViewById(R.id.kaitou15);
        kaitou16=view.findViewById(R.id.kaitou16);
        kaitou17=view.findViewById(R.id.kaitou17);
        kaitou18=view.findViewById(R.id.kaitou18);
        kaitou19=view.findViewById(R.id.kaitou19);
        kaitou20=view.findViewById(R.id.kaitou20);
        kaitou21=view.findViewById(R.id.kaitou21);
        kaitou22=view.findViewById(R.id.kaitou22);
        kaitou23=view.findViewById(R.id.kaitou23);
        kaitou24=view.findViewById(R.id.kaitou24);

        clear01 = view.findViewById(R.id.clear01);
        enter01 = view.findViewById(R.id.enter01);
        erase01 = view.findViewById(R.id.erase01);

        //database関係処理
        DBversion = Integer.parseInt(getString(R.string.db_version));
        DBasset = getString(R.string.db_asset);
        DBinsert = getString(R.string.db_insert);

        //SharedPreferences
        data= getActivity().getSharedPreferences("DataSave", Context.MODE_PRIVATE);
        // One editor is created and reused by savedata; each write ends with apply, which saves
        // asynchronously.
        editor = data.edit();

        choices = new ArrayList<String>();
        answer = new ArrayList<String>();

        //問題を作成
        if (before==0) {
            // The order is rebuilt only when before is 0; it lists indices 0 to
            // getdatalengthALL(level)-1, so a level with 5 problems gives [0,1,2,3,4].
            question.clear();

            if (randflag==0) {
                for (int i = 0; i < data001.getdatalengthALL(level); i++) {
                    question.add(i);
                }
            } else {
                //　ランダムを考慮する場合
                for (int i = 0; i < data001.getdatalengthALL(level) ; i++) {
                    question.add(i);
                }
                // After shuffling, [0,1,2,3,4] may become for example [3,0,4,1,2], so stage 0 then
                // shows problem 3 while the number displayed is still stage+1.
                Collections.shuffle(question);
            }
        }

        // Must run before any listener can fire, because the listeners read choices, answer and
        // qword1, which it fills; it ends by redrawing through clearStage.
        initialStage();
        // Each choice button appends its whole entry, which may be several characters long, and
        // then redraws the screen.
        kaitou01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(0);
                    updateScreen();
            }
        });
        kaitou02.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(1);
                    updateScreen();
            }
        });
        kaitou03.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(2);
                    updateScreen();
            }
        });
        kaitou04.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(3);
                    updateScreen();
            }
        });
        kaitou05.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(4);
                    updateScreen();
            }
        });
        kaitou06.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(5);
                    updateScreen();
            }
        });
        kaitou07.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(6);
                    updateScreen();
            }
        });
        kaitou08.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(7);
                    updateScreen();
            }
        });
        kaitou09.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(8);
                    updateScreen();
            }
        });
        kaitou10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(9);
                    updateScreen();
            }
        });
        kaitou11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(10);
                    updateScreen();
            }
        });
        kaitou12.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(11);
                    updateScreen();
            }
        });

        kaitou13.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(12);
                    updateScreen();
            }
        });

        kaitou14.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(13);
                    updateScreen();
            }
        });
        kaitou15.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(14);
                    updateScreen();
            }
        });
        kaitou16.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(15);
                    updateScreen();
            }
        });
        kaitou17.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(16);
                    updateScreen();
            }
        });
        kaitou18.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(17);
                    updateScreen();
            }
        });
        kaitou19.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(18);
                    updateScreen();
            }
        });
        kaitou20.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(19);
                    updateScreen();
            }
        });
        kaitou21.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(20);
                    updateScreen();
            }
        });
        kaitou22.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(21);
                    updateScreen();
            }
        });
        kaitou23.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(22);
                    updateScreen();
            }
        });
        kaitou24.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    makeSentence += choices.get(23);
                    updateScreen();
            }
        });

        //メニューへ戻る
        return01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                MainActivity ma = (MainActivity)getActivity();

                // In ordered mode the player returns to the selection screen at the current level
                // and stage; in shuffled mode to the title screen.
                if (randflag==0) {
                    if (ma != null) ma.setfragment("Select001", level, stage, randflag);
                } else {
                    if (ma != null) ma.setfragment("Title");
                }
            }
        });
        //フリーブック
        freebook01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity ma = (MainActivity)getActivity();
                // Passes question.get(stage), the actual problem index, which differs from stage
                // when the order is shuffled.
                if (ma != null) ma.setfragment("freebook",level,stage,question.get(stage),randflag);
            }
        });
        //解答へ移動
        answer01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final MainActivity ma = (MainActivity)getActivity();
                if (ma != null) {
                    // A true result from viewInterStitial delays the screen switch by 2000 ms on
                    // the main looper; false switches at once. The code 3000 marks that the answer
                    // was requested rather than entered.
                    if(ma.viewInterStitial(1)) {
                        //広告表示の間を空けるためハンドラーで時間差で実行
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                ma.setfragment("Result001", level, stage, question.get(stage),3000,randflag);
                                                                            }
                                                                        }
                                , 2000);
                    }else{
                        ma.setfragment("Result001", level, stage, question.get(stage),3000,randflag);
                    }
                }
            }
        });
        hintButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // With a count_limit of 5, for example, a stored counter of 4 or more leads to the
                // confirmation dialog; both resources are read on each press.
                interpoint = data.getInt(getString(R.string.intercount), 0);
                if (interpoint>=Integer.parseInt(getString(R.string.count_limit))-1) {
                    str = "広告表示後にヒントが表示されます。よろしいですか？";

                    // Not cancelable, so the player must choose OK or Cancel to leave the dialog.
                    alertDialog = new AlertDialog.Builder(getActivity())
                            .setTitle("確認")
                            .setCancelable(false)
                            .setMessage(str)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                // OKボタンがクリックされた時
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    //広告表示
                                    MainActivity ma = (MainActivity)getActivity();
                                    // After OK, viewInterStitial runs first and the hint dialog is
                                    // posted 2000 ms later, so it opens after that call has had
                                    // time to act.
                                    if (ma != null) ma.viewInterStitial(1);
                                    //広告表示の間を空けるためハンドラーで時間差で実行
                                    new Handler(Looper.getMainLooper()).postDelayed(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    //ヒントを表示
                                                    str = qword1[2];
                                                    // The hint text is qword1[2], taken from formula001
                                                    // by initialStage; a new dialog replaces the
                                                    // alertDialog reference used by its own OK handler.
                                                    alertDialog = new AlertDialog.Builder(getActivity())
                                                            .setTitle("ヒント")
                                                            .setCancelable(false)
                                                            .setMessage(str)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                // OKボタンがクリックされた時
                                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                                    alertDialog.dismiss();
                                                                }
                                                            })
                                                            .show();

                                                }
                                            }
                                            ,
                                            2000
                                    );
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                // CANCELボタンがクリックされた時
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Cancel only closes the dialog: no interstitial call and no
                                    // hint.
                                    alertDialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    //広告表示
                    MainActivity ma = (MainActivity)getActivity();
                    // Below the threshold viewInterStitial is still called, its result is ignored,
                    // and the hint opens immediately without the delay.
                    if (ma != null) ma.viewInterStitial(1);
                    str = qword1[2];
                    alertDialog = new AlertDialog.Builder(getActivity())
                            .setTitle("ヒント")
                            .setCancelable(false)
                            .setMessage(str)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                // OKボタンがクリックされた時
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    alertDialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });
        clear01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Empties the built answer but keeps the current problem, choices and figure.
                clearStage();
            }
        });
        enter01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The flag is a field that outlives each press, so it is reset before every check.
                correct=false;
                // The match must be exact, including case and spacing; with an empty answer list
                // no submission can pass.
                for(int i=0;i<answer.size();i++){
                    if (makeSentence.equals(answer.get(i)))  {
                        correct = true; //正解！！
                    }
                }
                if (correct) {
                    // Progress is keyed through getnumber(level, question.get(stage)), so with
                    // shuffling on the problem shown is the one marked, not the play position.
                    savedata(data001.getnumber(level, question.get(stage)));

                    // Same delay pattern as the answer button; the code 1000 tells the result
                    // screen the entry was correct.
                    final MainActivity ma = (MainActivity) getActivity();
                    if (ma!=null) {
                        if(ma.viewInterStitial(1)) {
                            //広告表示の間を空けるためハンドラーで時間差で実行
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 正解は1000を渡す
                                            ma.setfragment("Result001", level, stage, question.get(stage),1000, randflag);
                                        }
                                    }
                                    , 2000);
                        }else{
                            ma.setfragment("Result001", level, stage, question.get(stage),1000 , randflag);
                        }
                    }


                } else {
                    // The code 2000 tells the result screen the entry was wrong; nothing is saved
                    // for a wrong entry.
                    final MainActivity ma = (MainActivity)getActivity();
                    if (ma!=null) {
                        if(ma.viewInterStitial(1)) {
                            //広告表示の間を空けるためハンドラーで時間差で実行
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ma.setfragment("Result001", level, stage, question.get(stage),2000 , randflag);

                                        }
                                    }
                                    , 2000);
                        }else{
                            ma.setfragment("Result001", level, stage, question.get(stage),2000 , randflag);
                        }
                    }
                }
            }
        });
        erase01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The guard keeps substring from running on an empty string; only one character is
                // removed, so a two-character choice takes two presses to undo.
                if (!makeSentence.isEmpty()) {
                    makeSentence = makeSentence.substring(0, makeSentence.length() - 1);
                    updateScreen();
                }
            }
        });
    }

    /**
     * The parameter shadows the state field and is a [group, index] pair from Data001.getnumber.
     * It sets the character at index to '1' in the progress string chosen by level and group, then
     * stores that string under its key; a group with no matching case saves nothing.
     */
    private void savedata( int[] state) {
        Log.d("savedata>>>",state[0]+":"+state[1]);
        // Level 0 maps groups 0 to 5 onto STAGE0001 to STAGE0006; every other level maps groups 0
        // to 2 onto STAGE0101 to STAGE0103.
        if (level==0) {
            switch(state[0]) {
                case 0:
                    // Inside the string one character is replaced and the length is kept: index 3
                    // on "00000" gives "00010".
                    if (stage0001.length()>state[1]) {
                        stage0001 = stage0001.substring(0, state[1]) + "1" + stage0001.substring(state[1] + 1);
                    } else {
                        // Past the end the string is padded with '0' up to the index and then '1'
                        // is appended: length 50 and index 52 add two zeros, giving length 52, and
                        // the '1' lands at index 52.
                        int len=stage0001.length();
                        for (int i=0;i<(state[1]-len);i++) {
                            stage0001 =stage0001+"0";
                        }
                        stage0001 =stage0001+"1";
                    }
                    // Only the key for the changed group is written; the pattern repeats for every
                    // case below.
                    editor.putString("STAGE0001",stage0001);
                    editor.apply();
                    break;
                case 1:
                    if (stage0002.length()>state[1]) {
                        stage0002 = stage0002.substring(0, state[1]) + "1" + stage0002.substring(state[1] + 1);
                    } else {
                        int len=stage0002.length();
                        for (int i=0;i<(state[1]-len);i++) {
                            stage0002 =stage0002+"0";
                        }
                        stage0002 =stage0002+"1";
                    }
                    editor.putString("STAGE0002",stage0002);
                    editor.apply();
                    break;
                case 2:
                    if (stage0003.length()>state[1]) {
                        stage0003 = stage0003.substring(0, state[1]) + "1" + stage0003.substring(state[1] + 1);
                    } else {
                        int len=stage0003.length();
                        for (int i=0;i<(state[1]-len);i++) {
                            stage0003 =stage0003+"0";
                        }
                        stage0003 =stage0003+"1";
                    }
                    editor.putString("STAGE0003",stage0003);
                    editor.apply();
                    break;
                case 3:
                    if (stage0004.length()>state[1]) {
                        stage0004 = stage0004.substring(0, state[1]) + "1" + stage0004.substring(state[1] + 1);
                    } else {
                        int len=stage0004.length();
                        for (int i=0;i<(state[1]-len);i++) {
                            stage0004 =stage0004+"0";
                        }
                        stage0004 =stage0004+"1";
                    }
                    // Extra log for group 3 showing the updated string after the change.
                    Log.d("savedata>>>",state[0]+":"+state[1]+":"+stage0004);
                    editor.putString("STAGE0004",stage0004);
                    editor.apply();
                    break;
                case 4:
                    if (stage0005.length()>state[1]) {
                        stage0005 = stage0005.substring(0, state[1]) + "1" + stage0005.substring(state[1] + 1);
                    } else {
                        int len=stage0005.length();
                        for (int i=0;i<(state[1]-len);i++) {
                            stage0005 =stage0005+"0";
                        }
                        stage0005 =stage0005+"1";
                    }

                    editor.putString("STAGE0005",stage0005);
                    editor.apply();
                    break;
                case 5:
                    if (stage0006.length()>state[1]) {
                        stage0006 = stage0006.substring(0, state[1]) + "1" + stage0006.substring(state[1] + 1);
                    } else {
                        int len=stage0006.length();
                        for (int i=0;i<(state[1]-len);i++) {
                            stage0006 =stage0006+"0";
                        }
                        stage0006 =stage0006+"1";
                    }
                    editor.putString("STAGE0006",stage0006);
                    editor.apply();
                    break;

            }
        } else {
            switch(state[0]) {
                case 0:
                    if (stage0101.length()>state[1]) {
                        stage0101 = stage0101.substring(0, state[1]) + "1" + stage0101.substring(state[1] + 1);
                    } else {
                        int len=stage0101.length();
                        for (int i=0;i<(state[1]-len);i++) {
                            stage0101 =stage0101+"0";
                        }
                        stage0101 =stage0101+"1";
                    }
                    editor.putString("STAGE0101",stage0101);
                    editor.apply();
                    break;
                case 1:
                    if (stage0102.length()>state[1]) {
                        stage0102 = stage0102.substring(0, state[1]) + "1" + stage0102.substring(state[1] + 1);
                    } else {
                        int len=stage0102.length();
                        for (int i=0;i<(state[1]-len);i++) {
                            stage0102 =stage0102+"0";
                        }
                        stage0102 =stage0102+"1";
                    }
                    editor.putString("STAGE0102",stage0102);
                    editor.apply();
                    break;
                case 2:
                    if (stage0103.length()>state[1]) {
                        stage0103 = stage0103.substring(0, state[1]) + "1" + stage0103.substring(state[1] + 1);
                    } else {
                        int len=stage0103.length();
                        for (int i=0;i<(state[1]-len);i++) {
                            stage0103 =stage0103+"0";
                        }
                        stage0103 =stage0103+"1";
                    }
                    editor.putString("STAGE0103",stage0103);
                    editor.apply();
                    break;
            }
        }
        // Logs only the first three level-0 strings, whatever group was changed.
        Log.d("STAGE-save",stage0001+"\n"+stage0002+"\n"+stage0003+"\n");
    }

    /**
     * Loads problem question.get(stage) from its Data001 row: [0] indexes mondaidata1 for the
     * heading, [1] indexes selectdata1 for the choices, [2] indexes formula001 for the hint, [3]
     * is a figure number with "0" meaning none, [4] is the body text, and entries from [6] on are
     * accepted answers.
     */
    private void initialStage() {
        answer.clear();
        // Number of problems in the current level, taken from the same count used to build
        // question.
        length=data001.getdatalengthALL(level);

        // Fields [0] and [2] must parse as integers and must be valid indexes into their arrays,
        // or parsing or lookup throws.
        qword1[0]=data001.mondaidata1[Integer.parseInt(data001.getmondai(level,question.get(stage))[0])];
        qword1[1]=data001.getmondai(level,question.get(stage))[4];
        qword1[2]=data001.formula001[Integer.parseInt(data001.getmondai(level,question.get(stage))[2])];

        // An empty hint hides the button; INVISIBLE keeps its space in the layout.
        if (qword1[2].isEmpty()) {
            hintButton1.setVisibility(View.INVISIBLE);
        } else {
            hintButton1.setVisibility(View.VISIBLE);
        }
        // Answers start at [6]: a row of length 8 yields two accepted answers, [6] and [7]; a row
        // of length 6 yields none.
        for(int i=6;i<data001.getmondai(level,question.get(stage)).length;i++) {
            answer.add(data001.getmondai(level,question.get(stage))[i]);
        }
        choices.clear();

        // Exactly 24 choices are copied, so the selectdata1 row picked by field [1] must have at
        // least 24 entries.
        for(int i=0;i<=23;i++) {
            Log.d(">>>", "" + question.get(stage));
            choices.add(data001.selectdata1[Integer.parseInt(data001.getmondai(level,question.get(stage))[1])][i]);
        }
        if (!data001.getmondai(level,question.get(stage))[3].equals("0")) {
            // The helper is built once from the database resources and reused for later figures.
            if(helper == null) {
                helper = new DBHelper(getActivity().getApplicationContext(), DBversion, DBasset, DBinsert);
            }
            // Field [3] is placed into the query as the number to look up in the figure column of
            // the mondai table; executeSQLBLOB returns the stored bytes or null.
            sql = "select figure from mondai where number = " + data001.getmondai(level, question.get(stage))[3] + ";";
            Log.d("BLOB-DATA:",""+sql);

            gazo=helper.executeSQLBLOB(sql);

            // Null clears the image and non-empty bytes are decoded and shown; non-null but empty
            // bytes leave whatever bitmap is already set.
            if (gazo != null) {
                if (gazo.length > 0) {
                    bmp = BitmapFactory.decodeByteArray(gazo, 0, gazo.length);
                    image01.setImageBitmap(bmp);
                }
            } else {
                image01.setImageBitmap(null);
            }
        } else {
            // A figure number of "0" clears any image left from an earlier problem.
            image01.setImageBitmap(null);
        }
        // Every new problem starts with an empty answer and a full redraw.
        clearStage();

    }

    /**
     * Resets the built answer and redraws, so the label and all buttons match the current state.
     */
    private void clearStage() {
        makeSentence = "";
        updateScreen();
    }

    /**
     * Redraws every text from current state; the number shown is stage+1, so stage 0 shows 第1問.
     */
    private void updateScreen() {
        mondaiNum.setText("第"+(stage+1)+"問");
        kaitou.setText(makeSentence);
        // HTML collapses raw newlines, so they are turned into <BR> before Html.fromHtml; the
        // heading is bold and the body follows it directly.
        String qword01=qword1[0].replace("\n","<BR>");
        String qword02=qword1[1].replace("\n","<BR>");

        mondai.setText(Html.fromHtml("<b>"+qword01+"</b>"+qword02));
        // The first twelve buttons are always visible and always labelled, so their choices should
        // be non-empty.
        kaitou01.setText(choices.get(0));
        kaitou02.setText(choices.get(1));
        kaitou03.setText(choices.get(2));
        kaitou04.setText(choices.get(3));
        kaitou05.setText(choices.get(4));
        kaitou06.setText(choices.get(5));
        kaitou07.setText(choices.get(6));
        kaitou08.setText(choices.get(7));
        kaitou09.setText(choices.get(8));
        kaitou10.setText(choices.get(9));
        kaitou11.setText(choices.get(10));
        kaitou12.setText(choices.get(11));

        //ch13
        if (choices.get(12).isEmpty()) {
            kaitou13.setVisibility(View.INVISIBLE);
        } else {
            kaitou13.setVisibility(View.VISIBLE);
            kaitou13.setText(choices.get(12));
        }
        //ch14
        if (choices.get(13).isEmpty()) {
            kaitou14.setVisibility(View.INVISIBLE);
        } else {
            kaitou14.setVisibility(View.VISIBLE);
            kaitou14.setText(choices.get(13));
        }
        //ch15
        if (choices.get(14).isEmpty()) {
            kaitou15.setVisibility(View.INVISIBLE);
        } else {
            kaitou15.setVisibility(View.VISIBLE);
            kaitou15.setText(choices.get(14));
        }
        //ch16
        if (choices.get(15).isEmpty()) {
            kaitou16.setVisibility(View.INVISIBLE);
        } else {
            kaitou16.setVisibility(View.VISIBLE);
            kaitou16.setText(choices.get(15));
        }
        //ch17
        if (choices.get(16).isEmpty()) {
            kaitou17.setVisibility(View.INVISIBLE);
        } else {
            kaitou17.setVisibility(View.VISIBLE);
            kaitou17.setText(choices.get(16));
        }
        //ch18
        if (choices.get(17).isEmpty()) {
            kaitou18.setVisibility(View.INVISIBLE);
        } else {
            kaitou18.setVisibility(View.VISIBLE);
            kaitou18.setText(choices.get(17));
        }
        //ch19
        if (choices.get(18).isEmpty()) {
            kaitou19.setVisibility(View.INVISIBLE);
        } else {
            kaitou19.setVisibility(View.VISIBLE);
            kaitou19.setText(choices.get(18));
        }
        //ch20
        if (choices.get(19).isEmpty()) {
            kaitou20.setVisibility(View.INVISIBLE);
        } else {
            kaitou20.setVisibility(View.VISIBLE);
            kaitou20.setText(choices.get(19));
        }
        //ch21
        if (choices.get(20).isEmpty()) {
            kaitou21.setVisibility(View.INVISIBLE);
        } else {
            kaitou21.setVisibility(View.VISIBLE);
            kaitou21.setText(choices.get(20));
        }
        //ch22
        if (choices.get(21).isEmpty()) {
            kaitou22.setVisibility(View.INVISIBLE);
        } else {
            kaitou22.setVisibility(View.VISIBLE);
            kaitou22.setText(choices.get(21));
        }
        //ch23
        if (choices.get(22).isEmpty()) {
            kaitou23.setVisibility(View.INVISIBLE);
        } else {
            kaitou23.setVisibility(View.VISIBLE);
            kaitou23.setText(choices.get(22));
        }
        //ch24
        if (choices.get(23).isEmpty()) {
            kaitou24.setVisibility(View.INVISIBLE);
        } else {
            kaitou24.setVisibility(View.VISIBLE);
            kaitou24.setText(choices.get(23));
        }
    }
    /**
     * Formats the current time as a 14-digit year-to-second string in the device's default locale.
     */
    private String getToday()
    {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        return simpleDateFormat.format(date);
    }
}
