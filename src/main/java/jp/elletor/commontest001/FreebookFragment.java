/*
 * Hosts one free-drawing question screen. The fragment arguments supply the level, stage, question
 * and rand values; initialize then shows the question text and any saved picture, and the
 * CanvasView collects strokes over the ImageView background. Clear resets both layers. Start
 * merges the background and the strokes into one bitmap, stores it as Base64 PNG in the DataSave
 * preferences, and asks MainActivity to switch to Game001. A later visit to the same level and
 * question loads that merged picture as the new background, so drawings build up across visits.
 */
package jp.elletor.commontest001;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;

/**
 * Shows a question and a drawing area over a background image. Start saves the merged picture to
 * preferences, keyed by level and question.
 */
public class FreebookFragment extends Fragment {

    Data001 data001 = new Data001();
    /**
     * Replaced from the arguments in onViewCreated; the array needs at least four elements, or the
     * reads of indexes 0 to 3 throw.
     */
    int[] state = new int[3];
    int level = 0;
    int stage = 0;
    int rand = 0;
    int question = 0;

    private AdView mAdView;
    ImageView canvas01;
    Button start01;
    Button clear01;
    CanvasView cv;
    TextView mondai01;
    Bitmap bitmap;

    SharedPreferences data;
    SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_freebook, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mondai01 = view.findViewById(R.id.mondai01);
        mondai01.setMovementMethod(ScrollingMovementMethod.getInstance());
        canvas01 = view.findViewById(R.id.canvas01);
        clear01 = view.findViewById(R.id.clear01);
        start01 = view.findViewById(R.id.start01);
        cv = view.findViewById(R.id.canvas_view);

        Bundle args = getArguments();
        // The arguments must hold a "state" array of four ints in the order level, stage,
        // question, rand.
        state = args.getIntArray("state");
        level = state[0];
        stage = state[1];
        question = state[2];
        rand = state[3];

        data = getActivity().getSharedPreferences("DataSave", Context.MODE_PRIVATE);
        editor = data.edit();

        initialize();

        clear01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the background to the blank drawable and drops all strokes, so the next
                // Start saves a picture without the earlier drawing.
                canvas01.setImageResource(R.drawable.img_05);
                cv.allDelete();
            }
        });

        start01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage();
                MainActivity activity = (MainActivity) getActivity();
                if(activity!=null){
                    // level, stage and rand are passed through unchanged, but the fourth argument
                    // is the literal 1 rather than question.
                    activity.setfragment("Game001",level,stage,1,rand);
                }
            }
        });
    }

    private void initialize(){
        // state[2] equals question here. Element 0 of the getmondai row is parsed as an int index
        // into mondaidata1, and element 4 is appended to that text.
        String text = data001.mondaidata1[Integer.parseInt(data001.getmondai(level,state[2])[0])] + data001.getmondai(level,state[2])[4];
        mondai01.setText(text);
        // The saved picture is restored only when both level and question match. The 999 defaults
        // stand for no saved picture.
        if(data.getInt("FreebookLevel",999)==level && data.getInt("FreebookStage",999)==question){
            String b64str= data.getString("FreeBookImage", "");
            if(!b64str.equals("")) {
                byte[] bytes = Base64.decode(b64str, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // A mutable ARGB_8888 copy is shown, and it becomes the background that saveImage
                // later scales and merges with new strokes.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                canvas01.setImageBitmap(bitmap);
            }
        }
    }

    private void saveImage(){
        bitmap = cv.getImage();

        // cv has no snapshot until a finger has moved on it or it has been cleared, so the blank
        // drawable supplies the size and the lower layer instead.
        if(bitmap == null){
            bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.img_05);
            Log.d("Bitmap",""+bitmap);
        }
        // The cast requires a BitmapDrawable. Scaling the background to the size of the stroke
        // snapshot, e.g. 1080 by 1200, makes blendBitmap place the strokes at offset 0, 0.
        Bitmap upper_b = ((BitmapDrawable)canvas01.getDrawable()).getBitmap();
        upper_b=Bitmap.createScaledBitmap(upper_b, bitmap.getWidth(), bitmap.getHeight(), true);
        bitmap = blendBitmap(upper_b,bitmap);
        Log.d("1>>>>",bitmap.getWidth()+":"+bitmap.getHeight());
        Log.d("2>>>>",upper_b.getWidth()+":"+upper_b.getHeight());

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. Base64 turns the bytes into
        // text that SharedPreferences can hold.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String b64string= Base64.encodeToString(byteArray, Base64.DEFAULT);
        // There is only one saved slot, so saving overwrites the picture of any other level or
        // question.
        editor.putInt("FreebookLevel", level);
        editor.putInt("FreebookStage", question);
        editor.putString("FreeBookImage", b64string);
        // apply writes in the background, so saving does not hold up the switch to Game001.
        editor.apply();
    }

    /**
     * Draws main first and sabu on top, centred. With main 100 by 100 and sabu 80 by 60 the offset
     * is (10, 20); a larger sabu gets negative offsets and is cropped. saveImage passes the
     * background as main and the strokes as sabu.
     */
    private Bitmap blendBitmap(Bitmap main,Bitmap sabu) {
        int width = main.getWidth(); // 一枚目の画像の幅に合わせる
        int height = main.getHeight(); // 合わせる
        // 合成後の画像を作るためのキャンバス
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // 一枚目の画像を描画
        canvas.drawBitmap(main, 0, 0, null);
        // 二枚目の画像を描画
        canvas.drawBitmap(sabu, (width - sabu.getWidth()) / 2, (height - sabu.getHeight()) / 2, null);
        return result;
    }
}
