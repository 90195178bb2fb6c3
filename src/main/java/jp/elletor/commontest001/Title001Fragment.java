/*
 * Title screen: it loads a banner ad and keeps the three start buttons hidden for 2.5 seconds,
 * then shows start01 and start03, and start02 only once the HYOKA preference is 1. comment01 opens
 * a dialog whose positive button opens a feedback form in a browser. hyoka01 stores HYOKA=1 and
 * opens the address from Data001.getURL, which later unlocks start02. The start buttons ask
 * MainActivity to open Select001 for level 0 or 1, or Game001 directly.
 */
package jp.elletor.commontest001;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

public class Title001Fragment extends Fragment
{

    ImageView image00;
    ImageView title01;
    TextView texttitle01;
    Button comment01;
    ImageButton hyoka01;
    Button start01;
    Button start02;
    Button start03;
    Boolean flag=false;
    Intent intent;


    SharedPreferences data;
    SharedPreferences.Editor editor;
    AlertDialog alertDialog;

    private AdView mAdView;//バナー広告

    String stage0001;
    String stage0002;
    String stage0003;
    String stage0004;
    String stage0005;
    String stage0006;
    String stage0101;

    /**
     * Used here only to supply the address the rating button opens.
     */
    Data001 data001=new Data001();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater,container,savedInstanceState);

        return inflater.inflate(R.layout.fragment_title001,container,false);

    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view,savedInstanceState);

        //バナー広告
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        image00=view.findViewById(R.id.image00);
        title01=view.findViewById(R.id.title01);
        texttitle01=view.findViewById(R.id.texttitle01);
        comment01=view.findViewById(R.id.comment01);
        hyoka01=view.findViewById(R.id.hyoka01);
        start01=view.findViewById(R.id.start01);
        start02=view.findViewById(R.id.start02);
        start03=view.findViewById(R.id.start03);


        // The shared "DataSave" file; HYOKA stored here is also read and written by the result
        // screen.
        data = getActivity().getSharedPreferences("DataSave", Context.MODE_PRIVATE);
        editor = data.edit();


        // All three stay hidden until the delayed task below runs.
        start01.setVisibility(View.INVISIBLE);
        start02.setVisibility(View.INVISIBLE);
        start03.setVisibility(View.INVISIBLE);

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start01.setVisibility(View.VISIBLE);
                start03.setVisibility(View.VISIBLE);
                // HYOKA is read when the delay ends, so a rating tapped during the 2500 ms still
                // reveals start02.
                if(data.getInt("HYOKA",0)==1){
                    start02.setVisibility(View.VISIBLE);
                }
            }
        }, 2500);


        comment01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on each tap and replaces the field, so the negative button
                // dismisses the latest one.
                alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle("お願い")
                        .setMessage("豆電球ボタン押下での解答は一例が表示されます。他の解答でも正解となる場合がありますので、実際に入力して結果を確認してからご指摘をお願いします。")
                        .setPositiveButton("投稿する", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The form opens in whatever app handles ACTION_VIEW; with none
                                // installed, startActivity throws ActivityNotFoundException.
                                Uri uri = Uri.parse("https://feedback.example/form");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);

                            }
                        })
                        .setNegativeButton("投稿しない", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                            }
                        }).show();

            }
        });

        hyoka01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is saved before the browser opens, so start02 unlocks whether or not a
                // rating is actually left.
                editor.putInt("HYOKA",1);
                editor.apply();

                Uri uri = Uri.parse(data001.getURL());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });


        start01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    // State {0,0,0}: level 0, with stage and the third value both 0.
                    activity.setfragment("Select001", 0,0,0);
                }

            }

        });

        start02.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    // Skips selection and starts level 0 at stage 0; the fourth value 1 sits where
                    // the result screen passes its rand value.
                    activity.setfragment("Game001", 0,0,0,1);
                }

            }

        });

        start03.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    // Same as start01 but with level 1.
                    activity.setfragment("Select001", 1,0,0);
                }

            }

        });


    }

}
