/*
 * Presents the stages of one level as numbered buttons, grouped into pages and, within each page,
 * into sub-screens of up to 30 buttons, and starts the game fragment for the button tapped.
 * onViewCreated reads level, stage and a third flag from the fragment arguments, sizes the paging
 * arrays from Data001, picks two distinct promotional images, and wires every button before the
 * first call to setpages. setpages is the single redraw routine: each arrow handler only changes
 * pages or the current page's subpage entry and then calls it. On each call it reloads clear
 * progress from the "DataSave" preferences into stages, which getClearData reads to colour each
 * button. selectbutton turns the current page, sub-screen and slot into a call to
 * MainActivity.setfragment.
 */
package jp.elletor.commontest001;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class Select001Fragment extends Fragment {

    /**
     * Replaced in onViewCreated by the array passed under the "state" argument key, whose first
     * three values become level, stage and randflag.
     */
    int[] state = new int[2];

    ImageView image00;

    ImageButton return01;

    ImageView title01;

    ImageButton howtoplay;

    ImageButton left01;
    ImageButton right01;

    ImageButton subup01;
    ImageButton subdown01;
    ImageView select01;

    Button start01;
    Button start02;
    Button start03;
    Button start04;
    Button start05;
    Button start06;
    Button start07;
    Button start08;
    Button start09;
    Button start10;
    Button start11;
    Button start12;
    Button start13;
    Button start14;
    Button start15;
    Button start16;
    Button start17;
    Button start18;
    Button start19;
    Button start20;
    Button start21;
    Button start22;
    Button start23;
    Button start24;
    Button start25;
    Button start26;
    Button start27;
    Button start28;
    Button start29;
    Button start30;

    ImageButton hyoka01;

    TextView textselect01;
    TextView texttitle01;

    int width = 0;
    int height = 0;

    /**
     * Source of the page titles, stage tables, ad URLs and review URL used throughout this
     * fragment.
     */
    Data001 data1 = new Data001();

    /**
     * Titles of the current level's pages, one per page; its length sets maxpages, and the page
     * label in setpages reads it at pages-1.
     */
    String[] stagedata1 = new String[]{"",""};
    /**
     * Stage entries of the current level, indexed by page and then by stage. Only the length of
     * each page's array is read here, to decide how many buttons show and how many 30-button
     * sub-screens the page needs.
     */
    String[][][] stagedata2 = new String[][][]{{{"",""},{"",""}}};

    private AdView mAdView;

    /**
     * Indices into data1.ads1 for the two ad buttons, chosen once per view creation and kept
     * distinct so the two images never show the same entry.
     */
    int[] adsnum = { 0,0 };
    ImageButton ads01;
    ImageButton ads11;

    /**
     * Kept as a field so the dialog's own OK listener can dismiss it and so its window can be
     * resized after show().
     */
    AlertDialog alertDialog;

    /**
     * level selects the row of every Data001 table used here; stage is read only to choose the
     * starting page; randflag is passed unchanged to the game fragment.
     */
    int level = 0;
    int stage = 1;
    int randflag = 1;
    String str = "";

    boolean soundon = false;

    /**
     * Opened on the "DataSave" preferences file, both for reading progress in setpages and for
     * writing the review flag.
     */
    SharedPreferences data;
    SharedPreferences.Editor editor;

    /**
     * Saved progress strings, one per level and page, rebuilt by every setpages call; each
     * character is one stage's clear flag, read by getClearData.
     */
    String[][] stages;
    /**
     * pages is the one-based current page (1..maxpages), so every array access uses pages-1.
     * subpage holds each page's own one-based sub-screen, kept when the user moves to another page
     * and back, and submaxpage holds how many 30-button sub-screens that page needs.
     */
    int pages = 1;
    int maxpages;
    int[] subpage;
    int[] submaxpage;
    String stage0001 = "";
    String stage0002 = "";
    String stage0003 = "";
    String stage0004 = "";
    String stage0005 = "";
    String stage0006 = "";
    String stage0101 = "";
    String stage0102 = "";
    String stage0103 = "";
    String stage0104 = "";
    String stage0105 = "";
    String stage0106 = "";
    /**
     * Scratch holder for the drawable id looked up for each ad image.
     */
    int imageId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_select001 without attaching it, because the fragment manager adds the
        // returned view to container itself.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_select001, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requests a banner ad for the adView in the layout; this is separate from the two image
        // ads set up further down.
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // 遷移時に受け取った引数を取得する
        state = getArguments().getIntArray("state");
        // The argument array must hold at least three values, in the order level, stage, randflag;
        // with fewer, reading index 2 throws ArrayIndexOutOfBoundsException.
        level = state[0];
        stage = state[1];
        randflag = state[2];

        image00 = view.findViewById(R.id.image00);

        return01 = view.findViewById(R.id.return01);

        title01 = view.findViewById(R.id.title01);

        howtoplay = view.findViewById(R.id.howtoplay);

        left01 = view.findViewById(R.id.left01);
        subup01 = view.findViewById(R.id.subup01);
        right01 = view.findViewById(R.id.right01);
        subdown01 = view.findViewById(R.id.subdown01);
        select01 = view.findViewById(R.id.select01);

        start01 = view.findViewById(R.id.start01);
        start02 = view.findViewById(R.id.start02);
        start03 = view.findViewById(R.id.start03);
        start04 = view.findViewById(R.id.start04);
        start05 = view.findViewById(R.id.start05);
        start06 = view.findViewById(R.id.start06);
        start07 = view.findViewById(R.id.start07);
        start08 = view.findViewById(R.id.start08);
        start09 = view.findViewById(R.id.start09);
        start10 = view.findViewById(R.id.start10);
        start11 = view.findViewById(R.id.start11);
        start12 = view.findViewById(R.id.start12);
        start13 = view.findViewById(R.id.start13);
        start14 = view.findViewById(R.id.start14);
        start15 = view.findViewById(R.id.start15);
        start16 = view.findViewById(R.id.start16);
        start17 = view.findViewById(R.id.start17);
        start18 = view.findViewById(R.id.start18);
        start19 = view.findViewById(R.id.start19);
        start20 = view.findViewById(R.id.start20);
        start21 = view.findViewById(R.id.start21);
        start22 = view.findViewById(R.id.start22);
        start23 = view.findViewById(R.id.start23);
        start24 = view.findViewById(R.id.start24);
        start25 = view.findViewById(R.id.start25);
        start26 = view.findViewById(R.id.start26);
        start27 = view.findViewById(R.id.start27);
        start28 = view.findViewById(R.id.start28);
        start29 = view.findViewById(R.id.start29);
        start30 = view.findViewById(R.id.start30);

        hyoka01 = view.findViewById(R.id.hyoka01);

        texttitle01 = view.findViewById(R.id.texttitle01);
        textselect01 = view.findViewById(R.id.textselect01);
        ads01 = view.findViewById(R.id.ads01);
        ads11 = view.findViewById(R.id.ads11);

        // Both tables are taken for the level read from the arguments, so level must be set before
        // these lines; it stays fixed for the life of this view.
        stagedata1 = data1.title[level];
        stagedata2 = data1.dataAll[level];

        // One page per title, so dataAll[level] needs at least as many entries as title[level], or
        // the loop below reads past its end.
        maxpages = stagedata1.length;
        subpage = new int[maxpages];
        submaxpage = new int[maxpages];
        // Every page starts on its first sub-screen. The sub-screen count rounds the stage count
        // up to whole screens of 30: 65 stages give (64/30)+1 = 3, 30 give (29/30)+1 = 1, and an
        // empty page still gets 1 because -1/30 truncates to 0 in Java.
        for(int i=0 ; i<maxpages ; i++){
            subpage[i] = 1;
            submaxpage[i] = ((stagedata2[i].length-1)/30)+1;
        }
        // The first value from getnumber is used as a zero-based page index and raised by one, so
        // the screen opens on the page holding the stage passed in; it must land in 1..maxpages
        // for the pages-1 lookups to work.
        pages = data1.getnumber(level, stage)[0] + 1;

        Random rnd = new Random();
        adsnum[0] = rnd.nextInt(data1.ads1.length);
        // Picks a second ad index different from the first: draw from one fewer slot, then step
        // every draw at or past the first index up by one. For example, with five ads and
        // adsnum[0] = 2, draws 0 and 1 stay and draws 2 and 3 become 3 and 4, so adsnum[1] lands
        // evenly in 0..4 and never equals 2. At least two ads are needed, because nextInt(0) throws
        // IllegalArgumentException.
        adsnum[1] = rnd.nextInt(data1.ads1.length - 1);
        if(adsnum[1] >= adsnum[0]){ adsnum[1] = adsnum[1] + 1; }
        // The drawable is looked up by a name built from the one-based ad index, so adsnum[0] = 2
        // loads the drawable named "ads003". ads11 below is paired with ads1[adsnum[1]] in the
        // same way.
        imageId = getResources().getIdentifier("ads00"+(adsnum[0]+1), "drawable", getActivity().getPackageName());
        ads01.setImageResource(imageId);
        imageId = getResources().getIdentifier("ads00"+(adsnum[1]+1), "drawable", getActivity().getPackageName());
        ads11.setImageResource(imageId);

        // First draw of the buttons. It must come after maxpages, subpage, submaxpage and pages
        // are set above, because setpages reads all of them.
        setpages();

        //Titleに変更ボタン
        return01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //MainActivityのインスタンスをとる。
                MainActivity ma = (MainActivity) getActivity();
                //MainActivityのインスタンスがあるかどうか判別
                if (ma != null) {
                    //フラグメント変更
                    ma.setfragment("Title");
                }
            }
        });

        //評価ボタン
        hyoka01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is written through apply(), which updates the in-memory preferences at
                // once and saves to disk in the background, before the intent is started.
                data = getActivity().getSharedPreferences("DataSave", Context.MODE_PRIVATE);
                editor = data.edit();
                //評価済みとして1を保存する
                editor.putInt("HYOKA", 1);
                //保存場所はapply()かcommit()を行う。
                editor.apply();
                Log.d("URL>>", data1.getURL());
                Uri uri = Uri.parse(data1.getURL());
                // ACTION_VIEW with the parsed URL lets the system pick whichever installed app
                // handles that URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });

        //あそびかたボタン
        howtoplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // str is a field reused on every tap; the first line assigns with = so the
                // previous text is cleared before the rest is appended.
                str  = "①上の問題を見て計算して答えを導きだします。\n";
                str += "②下の選択肢から数字や記号をタップしていき、数式を完成させます。\n";
                str += "③「決定する」ボタンを押すことで合否を確認できます。\n";
                str += "④入力ミスをした場合は「一文字削除」ボタンを押すと１文字消すことができます。";
                str += "\n⑤答えが分からなければ右上の豆電球アイコンをタップすると答えが表示されます。";
                str += "\n\n[注意事項]\n答えのパターンはいくつか用意していますが、順序が逆転した場合など正解とならないことがあります。";
                str += "アルファベットは若い順にして記載するなど工夫をすると正解と表示される可能性が高くなります。";
                str += "どうしても合わない場合は、答えを見ながら進めるか、";
                str += "トップ画面より申請いただくと正解の追加を行います。";
                str += "なお、ボタン押下で表示される答えは一例となります。別解が存在する場合もあるので";
                str += "確認後に申請ください。";
                //alertDialogを生成
                alertDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("遊び方")
                        .setMessage(str)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // alertDialog is the field set by the enclosing statement; by the
                                // time OK can be tapped, show() has returned and the field holds
                                // this dialog.
                                alertDialog.dismiss();
                            }
                        })
                        .show();
                // The size is set after show() so it applies to the displayed window: the full
                // usable width and 80 percent of the height from getScreenSize. For example, a
                // 1080 x 2340 display with an 80-pixel top inset gives 1080 x (int)(2260*0.8) =
                // 1808.
                alertDialog.getWindow().setLayout(getScreenSize()[0], (int) (getScreenSize()[1]*0.8));
            }
        });

        // The page arrows wrap around: left from page 1 goes to maxpages, and right from maxpages
        // goes back to 1. Each page keeps its own entry in subpage, so switching pages does not
        // reset the sub-screen.
        left01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pages--;
                if(pages < 1){ pages = maxpages; }
                setpages();
            }
        });

        right01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pages++;
                if(pages > maxpages){ pages = 1; }
                setpages();
            }
        });

        // Moves the current page to its previous sub-screen, wrapping from 1 to submaxpage; only
        // this page's entry in subpage changes. setpages hides this arrow while the first
        // sub-screen is showing.
        subup01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subpage[pages-1]--;
                if(subpage[pages-1] < 1){ subpage[pages-1] = submaxpage[pages-1]; }
                setpages();
            }
        });

        // Moves the current page to its next sub-screen, wrapping past submaxpage back to 1;
        // setpages hides this arrow on the last sub-screen.
        subdown01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subpage[pages-1]++;
                if(subpage[pages-1] > submaxpage[pages-1]){ subpage[pages-1] = 1; }
                setpages();
            }
        });

        //ボタン
        start01.setOnClickListener(new View.OnClickListener() {
            // Each of the 30 number buttons passes its fixed slot number, 1 to 30, to
            // selectbutton, which adds the current page and sub-screen. The slot stays the same
            // whatever stage number the button currently shows.
            @Override
            public void onClick(View v) {

                selectbutton(1);

            }
        });

        start02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(2);

            }
        });

        start03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(3);

            }
        });

        start04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(4);

            }
        });

        start05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(5);

            }
        });

        start06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(6);

            }
        });

        start07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(7);

            }
        });

        start08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(8);

            }
        });

        start09.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(9);

            }
        });

        start10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(10);

            }
        });

        start11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(11);

            }
        });

        start12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(12);

            }
        });

        start13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(13);

            }
        });

        start14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(14);

            }
        });

        start15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(15);

            }
        });

        start16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(16);

            }
        });

        start17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(17);

            }
        });

        start18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(18);

            }
        });

        start19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(19);

            }
        });

        start20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(20);

            }
        });

        start21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(21);

            }
        });

        start22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(22);

            }
        });

        start23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(23);

            }
        });

        start24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(24);

            }
        });

        start25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(25);

            }
        });

        start26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(26);

            }
        });

        start27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(27);

            }
        });

        start28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(28);

            }
        });

        start29.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(29);

            }
        });

        start30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectbutton(30);

            }
        });

        // Opens the URL in ads1 at the same index whose image was loaded into ads01, so the
        // picture and the link stay paired.
        ads01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("URL>>", data1.ads1[adsnum[0]]);
                Uri uri = Uri.parse(data1.ads1[adsnum[0]]);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });

        // Same as ads01, but with the second index, which differs from the first.
        ads11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("URL>>", data1.ads1[adsnum[1]]);
                Uri uri = Uri.parse(data1.ads1[adsnum[1]]);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });

    }

    /**
     * ボタン押下
     */
    private void selectbutton(int cnt){
        //MainActivityのインスタンスをとる。
        MainActivity ma = (MainActivity) getActivity();
        // The stage index within the page is zero-based: the sub-screen offset (subpage-1)*30 plus
        // slot cnt-1. For example, sub-screen 2, slot 5 gives 34, the stage labelled 35. That
        // index and the zero-based page pages-1 go to data1.getnum. Its result is sent to Game001
        // as the second value of an array that also holds level, 0 and randflag.
        if (ma != null) {
            //情報を付加してGame001のフラグメントに変更する
            ma.setfragment("Game001", new int[]{level, data1.getnum(level, pages-1, ((subpage[pages-1]-1)*30)+(cnt-1)), 0, randflag});
        }
    }

    /**
     * 対象ページのクリア状況を動的に取得する
     * */
    private int getClearData(int setpages, int setstage){

        // Both parameters are one-based: setpages is the page number and setstage is the stage
        // label shown on the button. Character setstage-1 of that page's saved string is parsed as
        // one digit, so with "0100..." stage 2 gives 1 and stage 1 gives 0. A non-digit character
        // throws NumberFormatException. The method needs stages to be filled by setpages first.
        Log.d("getClearData", stages[level][setpages-1]+":"+level+":"+setpages);
        //stagesの文字数よりも大きい場合、未クリア
        if(stages[level][setpages-1].length() >= setstage){
            return Integer.parseInt(stages[level][setpages-1].substring((setstage-1),setstage));
        }else{
            return 0;
        }

    }

    /**
     * ステージ設定
     * */
    private void setpages(){
        // Progress is reloaded from preferences on every redraw rather than cached, so any value
        // saved since the last redraw is shown.
        data = getActivity().getSharedPreferences("DataSave", Context.MODE_PRIVATE);

        //最大値を形の長さとする
        int[] maxlength = { 0,0 };
        // Finds the longest page of the current level and its index; the comparison is strict, so
        // on a tie the first longest page is kept.
        for(int i=0 ; i<data1.dataAll[level].length ; i++){
            if(maxlength[0] < data1.dataAll[level][i].length){
                maxlength[0] = data1.dataAll[level][i].length;
                maxlength[1] = i;
            }
        }

        // Rows are allocated per page of the current level and columns per stage of its longest
        // page; the loop below then fills stages[i][j] for every level i and page index j of
        // dataAll.
        stages = new String[data1.dataAll[level].length][data1.dataAll[level][maxlength[1]].length];

        // The key for level i and page index j is "STAGE", then i with a leading "0" when i is
        // under 10, then j+1 with a leading "0" when j is under 10. For example, level 1, page
        // index 0 gives "STAGE0101", and level 12, page index 11 gives "STAGE1212". A key with no
        // saved value reads as a string of zeros, so every stage on that page shows as not
        // cleared.
        for(int i=0 ; i<data1.dataAll.length ; i++){
            for(int j=0 ; j<data1.dataAll[i].length ; j++){

                if(i<10) {

                    if(j<10) {
                        Log.d("setpages>>>", "STAGE0"+i+"0" + (j+1));
                        stages[i][j] = data.getString("STAGE0" + i +"0"+ (j+1), "00000000000000000000000000000000000000000000000000");
                    }else{
                        Log.d("setpages>>>", "STAGE0" + i+(j+1));
                        stages[i][j] = data.getString("STAGE0" + i + (j+1), "00000000000000000000000000000000000000000000000000");
                    }
                    //超えた場合
                }else{

                    if(j<10) {
                        Log.d("setpages>>>", "STAGE"+i+"0" + (j+1));
                        stages[i][j] = data.getString("STAGE" + i +"0"+ (j+1), "00000000000000000000000000000000000000000000000000");
                    }else{
                        Log.d("setpages>>>", "STAGE"+i + j);
                        stages[i][j] = data.getString("STAGE" + i + (j+1), "00000000000000000000000000000000000000000000000000");
                    }

                }
            }
        }

        // The label shows the page position, then the page title and the sub-screen on a second
        // line. For example, page 2 of 5 on sub-screen 1 reads "(2/5ページ)", then the title followed
        // by "(1)".
        textselect01.setText("("+pages+"/"+maxpages+"ページ)\n"+stagedata1[pages-1]+"("+subpage[pages-1]+")");

        // Slot n (here 1) shows stage (subpage-1)*30+n only when the page has that many stages.
        // For a page of 65 stages on sub-screen 3, slots 1 to 5 show 61 to 65 and slots 6 to 30
        // are hidden. INVISIBLE keeps the button's space, so the grid does not shift. The next 29
        // blocks repeat this for slots 2 to 30.
        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+1){
            start01.setText(""+(((subpage[pages-1]-1)*30)+1));
            start01.setVisibility(View.VISIBLE);
            // A value of 1 gets the number01 background and any other value gets number00. The
            // background is set on every redraw because the same button shows different stages as
            // the sub-screen changes.
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+1) == 1){
                start01.setBackgroundResource(R.drawable.number01);
            }else{
                start01.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start01.setText("");
            start01.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+2){
            start02.setText(""+(((subpage[pages-1]-1)*30)+2));
            start02.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+2) == 1){
                start02.setBackgroundResource(R.drawable.number01);
            }else{
                start02.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start02.setText("");
            start02.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+3){
            start03.setText(""+(((subpage[pages-1]-1)*30)+3));
            start03.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+3) == 1){
                start03.setBackgroundResource(R.drawable.number01);
            }else{
                start03.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start03.setText("");
            start03.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+4){
            start04.setText(""+(((subpage[pages-1]-1)*30)+4));
            start04.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+4) == 1){
                start04.setBackgroundResource(R.drawable.number01);
            }else{
                start04.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start04.setText("");
            start04.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+5){
            start05.setText(""+(((subpage[pages-1]-1)*30)+5));
            start05.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+5) == 1){
                start05.setBackgroundResource(R.drawable.number01);
            }else{
                start05.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start05.setText("");
            start05.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+6){
            start06.setText(""+(((subpage[pages-1]-1)*30)+6));
            start06.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+6) == 1){
                start06.setBackgroundResource(R.drawable.number01);
            }else{
                start06.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start06.setText("");
            start06.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+7){
            start07.setText(""+(((subpage[pages-1]-1)*30)+7));
            start07.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+7) == 1){
                start07.setBackgroundResource(R.drawable.number01);
            }else{
                start07.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start07.setText("");
            start07.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+8){
            start08.setText(""+(((subpage[pages-1]-1)*30)+8));
            start08.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+8) == 1){
                start08.setBackgroundResource(R.drawable.number01);
            }else{
                start08.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start08.setText("");
            start08.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+9){
            start09.setText(""+(((subpage[pages-1]-1)*30)+9));
            start09.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+9) == 1){
                start09.setBackgroundResource(R.drawable.number01);
            }else{
                start09.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start09.setText("");
            start09.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+10){
            start10.setText(""+(((subpage[pages-1]-1)*30)+10));
            start10.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+10) == 1){
                start10.setBackgroundResource(R.drawable.number01);
            }else{
                start10.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start10.setText("");
            start10.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+11){
            start11.setText(""+(((subpage[pages-1]-1)*30)+11));
            start11.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+11) == 1){
                start11.setBackgroundResource(R.drawable.number01);
            }else{
                start11.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start11.setText("");
            start11.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+12){
            start12.setText(""+(((subpage[pages-1]-1)*30)+12));
            start12.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+12) == 1){
                start12.setBackgroundResource(R.drawable.number01);
            }else{
                start12.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start12.setText("");
            start12.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+13){
            start13.setText(""+(((subpage[pages-1]-1)*30)+13));
            start13.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+13) == 1){
                start13.setBackgroundResource(R.drawable.number01);
            }else{
                start13.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start13.setText("");
            start13.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+14){
            start14.setText(""+(((subpage[pages-1]-1)*30)+14));
            start14.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+14) == 1){
                start14.setBackgroundResource(R.drawable.number01);
            }else{
                start14.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start14.setText("");
            start14.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+15){
            start15.setText(""+(((subpage[pages-1]-1)*30)+15));
            start15.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+15) == 1){
                start15.setBackgroundResource(R.drawable.number01);
            }else{
                start15.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start15.setText("");
            start15.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+16){
            start16.setText(""+(((subpage[pages-1]-1)*30)+16));
            start16.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+16) == 1){
                start16.setBackgroundResource(R.drawable.number01);
            }else{
                start16.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start16.setText("");
            start16.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+17){
            start17.setText(""+(((subpage[pages-1]-1)*30)+17));
            start17.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+17) == 1){
                start17.setBackgroundResource(R.drawable.number01);
            }else{
                start17.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start17.setText("");
            start17.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+18){
            start18.setText(""+(((subpage[pages-1]-1)*30)+18));
            start18.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+18) == 1){
                start18.setBackgroundResource(R.drawable.number01);
            }else{
                start18.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start18.setText("");
            start18.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+19){
            start19.setText(""+(((subpage[pages-1]-1)*30)+19));
            start19.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+19) == 1){
                start19.setBackgroundResource(R.drawable.number01);
            }else{
                start19.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start19.setText("");
            start19.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+20){
            start20.setText(""+(((subpage[pages-1]-1)*30)+20));
            start20.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+20) == 1){
                start20.setBackgroundResource(R.drawable.number01);
            }else{
                start20.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start20.setText("");
            start20.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+21){
            start21.setText(""+(((subpage[pages-1]-1)*30)+21));
            start21.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+21) == 1){
                start21.setBackgroundResource(R.drawable.number01);
            }else{
                start21.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start21.setText("");
            start21.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+22){
            start22.setText(""+(((subpage[pages-1]-1)*30)+22));
            start22.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+22) == 1){
                start22.setBackgroundResource(R.drawable.number01);
            }else{
                start22.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start22.setText("");
            start22.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+23){
            start23.setText(""+(((subpage[pages-1]-1)*30)+23));
            start23.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+23) == 1){
                start23.setBackgroundResource(R.drawable.number01);
            }else{
                start23.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start23.setText("");
            start23.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+24){
            start24.setText(""+(((subpage[pages-1]-1)*30)+24));
            start24.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+24) == 1){
                start24.setBackgroundResource(R.drawable.number01);
            }else{
                start24.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start24.setText("");
            start24.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+25){
            start25.setText(""+(((subpage[pages-1]-1)*30)+25));
            start25.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+25) == 1){
                start25.setBackgroundResource(R.drawable.number01);
            }else{
                start25.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start25.setText("");
            start25.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+26){
            start26.setText(""+(((subpage[pages-1]-1)*30)+26));
            start26.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+26) == 1){
                start26.setBackgroundResource(R.drawable.number01);
            }else{
                start26.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start26.setText("");
            start26.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+27){
            start27.setText(""+(((subpage[pages-1]-1)*30)+27));
            start27.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+27) == 1){
                start27.setBackgroundResource(R.drawable.number01);
            }else{
                start27.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start27.setText("");
            start27.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+28){
            start28.setText(""+(((subpage[pages-1]-1)*30)+28));
            start28.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+28) == 1){
                start28.setBackgroundResource(R.drawable.number01);
            }else{
                start28.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start28.setText("");
            start28.setVisibility(View.INVISIBLE);
        }

        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+29){
            start29.setText(""+(((subpage[pages-1]-1)*30)+29));
            start29.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+29) == 1){
                start29.setBackgroundResource(R.drawable.number01);
            }else{
                start29.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start29.setText("");
            start29.setVisibility(View.INVISIBLE);
        }

        // Slot 30 is the last one; the per-screen count of 30 also appears in submaxpage and
        // selectbutton, so all three must change together.
        if(stagedata2[pages-1].length >= ((subpage[pages-1]-1)*30)+30){
            start30.setText(""+(((subpage[pages-1]-1)*30)+30));
            start30.setVisibility(View.VISIBLE);
            if(getClearData(pages, ((subpage[pages-1]-1)*30)+30) == 1){
                start30.setBackgroundResource(R.drawable.number01);
            }else{
                start30.setBackgroundResource(R.drawable.number00);
            }
        }else{
            start30.setText("");
            start30.setVisibility(View.INVISIBLE);
        }

        // The up arrow is hidden on the first sub-screen and the down arrow on the last, so a page
        // with a single sub-screen hides both.
        if(subpage[pages-1] == 1){
            subup01.setVisibility(View.INVISIBLE);
        }else{
            subup01.setVisibility(View.VISIBLE);
        }

        if(subpage[pages-1] == submaxpage[pages-1]){
            subdown01.setVisibility(View.INVISIBLE);
        }else{
            subdown01.setVisibility(View.VISIBLE);
        }

    }

    //端末の画面サイズを取得するメソッド（戻り値 0=横幅 1=縦幅）
    public int[] getScreenSize(){

        // 幅と高さの変数
        int[] widthhight = new int[2];

        // ウィンドウサイズを得る
        Rect rectgle= new Rect();
        // rectgle.top is the top edge of the window's visible area, i.e. the space taken above it
        // by the status bar; it is subtracted from the display height below.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rectgle);

        // ステータスバーの高さを除いた画面サイズを取得（メニューキーの有無で取得方法を切り替える）
        if (!(ViewConfiguration.get(getContext()).hasPermanentMenuKey())) {

            Display disp = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            Point sizeDisp = new Point();

            // Without a permanent menu key, getSize is used, which reports the display size minus
            // system decoration areas such as an on-screen navigation bar.
            disp.getSize(sizeDisp);

            widthhight[0] = sizeDisp.x;
            // The height is the display height minus the top inset, e.g. 2340 - 80 = 2260; the
            // width is used as reported. A new array is returned on each call.
            widthhight[1] = sizeDisp.y - rectgle.top;

            return widthhight;

        }else{
            Display disp = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            Point sizeDisp = new Point();

            // With a hardware menu key, getRealSize is used, giving the full physical display size
            // before the top inset is subtracted.
            disp.getRealSize(sizeDisp);

            widthhight[0] = sizeDisp.x;
            widthhight[1] = sizeDisp.y - rectgle.top;

            return widthhight;
        }

    }

    //SOUNDONかOFFかを判別するメソッド
    public Boolean getSoundON(){
        // Returns the soundon field, which starts as false and is not assigned anywhere else in
        // this class.
        return soundon;
    }

}
