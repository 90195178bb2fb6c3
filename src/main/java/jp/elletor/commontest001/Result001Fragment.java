/*
 * Shows the outcome of one answer from the "state" array set by MainActivity, read as level,
 * stage, sugstage, result code and rand. Result 2000 shows "wrong", 1000 shows "correct", and any
 * other value shows the example answer that Data001.getmondai returns for level and sugstage. A
 * correct answer on every fifth stage adds a rating request, until the HYOKA preference is 1. The
 * return button appears after two seconds. On a correct answer it moves to the next stage in
 * Game001, or to Select001 after the last stage; otherwise it reopens the same stage. The rating
 * button stores HYOKA=1 and opens the address from Data001.getURL.
 */
package jp.elletor.commontest001;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Result001Fragment extends Fragment {
    int level=0;
    int stage=0;
    int sugstage=0;
    int result=0;
    int rand=0;
    ImageView image00;
    ImageView result01;
    ImageView result02;
    Button return01;
    TextView text01;
    TextView text02;
    Button hyoka01;
    private AdView mAdView;//バナー広告
    Intent intent;
    Data001 data001=new Data001();

    SharedPreferences data;
    SharedPreferences.Editor editor;

    /**
     * Not an override of any Fragment method; only the activity's onBackPressed receives the back
     * key.
     */
    public void onBackPressed() {
        // バックキーの無効化
        // 処理無し
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater,container,savedInstanceState);

        return inflater.inflate(R.layout.fragment_result001,container,false);

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view,savedInstanceState);

        //バナー広告
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The array must hold at least five values, or the reads below throw
        // ArrayIndexOutOfBoundsException.
        int[] args = getArguments().getIntArray("state");

        /* args からデータを取り出す */
        level = args[0];
        stage = args[1];
        sugstage = args[2];
        result = args[3];
        rand= args[4];


        // The same "DataSave" preferences the activity and title screen open, so HYOKA written
        // here is seen there.
        data = getActivity().getSharedPreferences("DataSave", Context.MODE_PRIVATE);
        editor = data.edit();

        image00=view.findViewById(R.id.image00);
        result01=view.findViewById(R.id.result01);
        result02=view.findViewById(R.id.result02);
        return01=view.findViewById(R.id.return01);
        text01=view.findViewById(R.id.text01);
        text02=view.findViewById(R.id.text02);
        text02.setMovementMethod(ScrollingMovementMethod.getInstance());//テキストビュー全スクロール
        hyoka01=view.findViewById(R.id.hyoka01);

        // Hidden at first and made visible after 2000 ms by a main-looper handler, so the result
        // cannot be skipped at once.
        return01.setVisibility(View.INVISIBLE);

        //表示タイミング
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                return01.setVisibility(View.VISIBLE);
            }
        }, 2000);


        // Each branch sets which of text02, the result image and hyoka01 are shown.
        if(result==2000){

            result01.setImageResource(R.drawable.result00);
            text01.setText("間違い！");

            result02.setImageResource(R.drawable.wrong);
            text02.setText("");

            return01.setText("戻る");

            hyoka01.setVisibility(View.INVISIBLE);

        }else if(result==1000){

            result01.setImageResource(R.drawable.result00);
            text01.setText("正解!!");

                // HYOKA becomes 1 once either rating button has been pressed; after that the
                // request never appears again.
                if (data.getInt("HYOKA", 0) != 1) {
                    // Stages count from zero, so stages 4, 9, 14 and so on, every fifth one, show
                    // the request instead of the correct-answer image.
                    if (stage % 5 == 4) {//5個に1度
                        text02.setText("気に入っていただけましたら☆☆☆☆☆評価をお願いします。評価いただけるとテストをプレイできます。");
                        hyoka01.setVisibility(View.VISIBLE);
                    } else {
                        result02.setImageResource(R.drawable.correct);
                        text02.setText("");

                        hyoka01.setVisibility(View.INVISIBLE);
                    }
                }else{
                    result02.setImageResource(R.drawable.correct);
                    text02.setText("");

                    hyoka01.setVisibility(View.INVISIBLE);
                }

        }else{

            result01.setImageResource(R.drawable.result00);
            text01.setText("解答例");

            result02.setImageResource(R.drawable.result00);
            // Index 5 of the problem's string array is shown, looked up with sugstage rather than
            // stage.
            text02.setText(data001.getmondai(level,sugstage)[5]);

            hyoka01.setVisibility(View.INVISIBLE);

            return01.setText("戻る");
        }


        return01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(result==1000){

                    // Moves on while a next stage exists. Example: with 10 stages for the level,
                    // stage 8 opens Game001 at stage 9, and stage 9 returns to Select001 with
                    // three values, level, stage and rand.
                    if(stage<data001.getdatalengthALL(level)-1) {
                        MainActivity activity = (MainActivity) getActivity();
                        if (activity != null) {
                            activity.setfragment("Game001", level, stage + 1, 1,rand);
                        }
                    }else{

                        MainActivity activity = (MainActivity) getActivity();
                        if (activity != null) {
                            activity.setfragment("Select001", level, stage,rand);
                        }

                    }

                }else {

                    MainActivity activity = (MainActivity) getActivity();
                    if (activity != null) {
                        //前の画面へ戻る
                        activity.setfragment("Game001", level, stage, 1, rand);
                    }
                }
            }
        });

        hyoka01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the text and hiding both views removes the request at once so it cannot
                // be pressed twice; HYOKA is saved before the browser opens.
                text02.setText("");
                result02.setVisibility(View.INVISIBLE);
                hyoka01.setVisibility(View.INVISIBLE);
                editor.putInt("HYOKA",1);
                editor.apply();

                Uri uri = Uri.parse(data001.getURL());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });


    }
}
