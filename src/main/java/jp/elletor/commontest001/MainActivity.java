/*
 * Hosts the single fragment container R.id.fragment and swaps screen fragments into it when
 * fragments call setfragment, handing each one an int array under the "state" key of a shared
 * Bundle. On creation it initializes the Mobile Ads SDK, starts loading an interstitial, locks
 * portrait, opens the "DataSave" preferences and builds a DBHelper from string resources for the
 * database version, asset and insert name, then asks it to create the database. It shows a request
 * dialog and then opens the title screen. viewInterStitial and the ad-load callbacks share
 * mInterstitialAd: loading fills it, showing clears it, and a persisted counter decides when to
 * show. The back key does nothing.
 */
package jp.elletor.commontest001;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    ArrayList<String[]> list;
    private DBHelper helper;
    private int DBversion;
    String DBasset;
    String DBinsert;
    ArrayList<String[]> dbdata1;
    ArrayList<String[]> dbdata2;
    /**
     * Each screen fragment is created once with the activity and the same instance is passed to
     * replace every time that screen is opened.
     */
    Title001Fragment titleFragment = new Title001Fragment();
    Select001Fragment select001Fragment = new Select001Fragment();
    Game001Fragment game001Fragment = new Game001Fragment();
    Result001Fragment result001Fragment = new Result001Fragment();
    FreebookFragment freebookFragment = new FreebookFragment();
    /**
     * Replaced with a fresh transaction in every setfragment case, because a committed
     * FragmentTransaction cannot be committed again.
     */
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    /**
     * One Bundle is reused for every screen, so each navigation overwrites its "state" entry
     * before setArguments, and a fragment reads whatever array was stored last.
     */
    Bundle bundle = new Bundle();
    AlertDialog alertDialog;
    /**
     * Opened on the same "DataSave" file that the fragments use; here it holds the interstitial
     * counter under the key from R.string.intercount.
     */
    SharedPreferences data;
    SharedPreferences.Editor editor;

    //インタースティシャルのインスタンス
    private InterstitialAd mInterstitialAd;

    int interpoint=0;


    /*****************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        //Initialize the Mobile Ads SDK.
        MobileAds.initialize(this);

        //インタースティシャル広告
        loadInterstitial();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        data = getSharedPreferences("DataSave", Context.MODE_PRIVATE);
        editor = data.edit();

        // The db_version resource must hold a plain integer, or parseInt throws
        // NumberFormatException and onCreate fails.
        DBversion=Integer.parseInt(getString(R.string.db_version));
        DBasset=getString(R.string.db_asset);
        DBinsert=getString(R.string.db_insert);

        helper = new DBHelper(getApplicationContext() ,DBversion,DBasset,DBinsert);
        // A failed database copy only shows a toast; the activity keeps running and later database
        // reads depend on what DBHelper left behind.
        try{
            helper.createEmptyDataBase();
        }
        catch(IOException e){
            Toast.makeText(this, "データベースが作成できませんでした。", Toast.LENGTH_SHORT).show();
        }

        /*アラートダイアログの表示*/
        alertDialog = new AlertDialog.Builder(MainActivity.this)
                .setTitle("お願い")
                .setMessage("気に入っていただけたらツイートなどで宣伝をお願いします")
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                })
                .show();

        // The trailing 1 goes into the varargs array, but the "Title" case never stores it.
        setfragment("Title", 1);//フラグメント

    }


/** フラグメント **************************************************************************/
    public void setfragment(String fragmentname, int... i) {
        switch (fragmentname) {
            case "Title":
                // The title screen gets no state; the Bundle is left untouched.
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(R.id.fragment, titleFragment, "titleFragment");
                transaction.commit();
                break;

            case "Select001":
                bundle.putIntArray("state", i);

                select001Fragment.setArguments(bundle);

                transaction = getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(R.id.fragment, select001Fragment, "select001Fragment");
                transaction.commit();
                break;

            case "Game001":
                bundle.putIntArray("state", i);

                game001Fragment.setArguments(bundle);

                transaction = getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(R.id.fragment, game001Fragment, "game001Fragment");
                transaction.commit();
                break;

            case "Result001":
                bundle.putIntArray("state", i);

                result001Fragment.setArguments(bundle);

                transaction = getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(R.id.fragment, result001Fragment, "result001Fragment");
                transaction.commit();
                break;

            case "freebook":
                bundle.putIntArray("state", i);

                freebookFragment.setArguments(bundle);

                transaction = getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(R.id.fragment, freebookFragment, "freebookFragment");
                transaction.commit();
                break;

            default:
                break;
        }

    }

/** インタースティシャル広告 **********************************************************/
    private void loadInterstitial() {
        // Create the InterstitialAd and set the adUnitId (interstitial ad unit ID).
        InterstitialAd.load(
                this,
                getString(R.string.inter_ad_unit_id),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);

                        mInterstitialAd = interstitialAd;
                        // The callback is attached before any show, so it fires for this ad's
                        // display.
                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback(){

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        super.onAdShowedFullScreenContent();
                                        // Clearing on display means a later viewInterStitial finds
                                        // no ad and requests a new one, unless a newer load has
                                        // already stored one.
                                        mInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                    }
                                }
                        );

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves mInterstitialAd as it was. viewInterStitial asks
                        // again the next time the count reaches the limit with no ad loaded.
                        super.onAdFailedToLoad(loadAdError);
                    }
                });
    }

/** インタースティシャル広告を表示 **********************************/
    public boolean viewInterStitial(int addnum){

        boolean shown=false;

        int point=data.getInt(getString(R.string.intercount),0);

        point+= addnum;

        editor.putInt(getString(R.string.intercount), point);
        // apply writes to disk in the background, but the new value is visible to reads through
        // data at once.
        editor.apply();

        if(point>= Integer.parseInt(getString(R.string.count_limit))) {
            // A debug resource other than 0 blocks showing even when an ad is loaded, so the
            // counter keeps rising.
            if (mInterstitialAd != null && Integer.parseInt(getString(R.string.debug)) == 0) {
                mInterstitialAd.show(this);
                // Loading starts right after show, so the next ad can be ready for the next time
                // the limit is reached.
                loadInterstitial();

                editor.putInt(getString(R.string.intercount), 0);
                editor.apply();

                shown=true;
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
                // A new load is requested only when no ad is held; an ad held back by the debug
                // flag is kept.
                if (mInterstitialAd == null) loadInterstitial();
            }
        }

        return shown;

    }

    /** バックボタン禁止********************************************************/
    @Override
    public void onBackPressed() {
        // バックキーの無効化
        // 処理無し
    }

    /** 画面破棄時にダイアログを閉じる********************************************/
    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // destroyed activity.
        alertDialog.dismiss();
        super.onDestroy();
    }

}
