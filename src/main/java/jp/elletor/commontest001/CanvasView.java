/*
 * Records finger strokes as paths and draws them with one of thirteen preset stroke paints. A
 * touch-down starts a new Path and appends it to pathList, together with the paint that colornum
 * picks; changeColor sets colornum. Each move extends that path with a straight segment and then
 * renders the whole view into a bitmap, which getImage hands out. onDraw replays each path with
 * the paint at the same index, so the two lists have to grow and shrink together. allDelete
 * empties both lists and refreshes the captured bitmap.
 */
package jp.elletor.commontest001;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class CanvasView extends View {

    /**
     * Last rendering of the whole view, taken from the drawing cache on each ACTION_MOVE and in
     * allDelete. It is null until one of these runs, so callers of getImage must handle null.
     */
    private Bitmap bitmap = null;
    /**
     * Parallel to paintList: the path at index i is drawn with the paint at index i.
     */
    private final ArrayList<Path> pathList = new ArrayList<Path>();
    private final ArrayList<Paint> paintList = new ArrayList<Paint>();

    private final Paint paint00 = new Paint();
    private final Paint paint01;
    private final Paint paint02;
    private final Paint paint03;
    private final Paint paint04;
    private final Paint paint05;
    private final Paint paint06;
    private final Paint paint07;
    private final Paint paint08;
    private final Paint paint09;
    private final Paint paint10;
    private final Paint paint11;
    private final Paint paint12;

    private Path drawingPath;
    /**
     * Index 0 to 12 of the paint for the next stroke. It starts at 1, so strokes use paint01 until
     * changeColor is called. The paint is chosen on touch-down, so a change affects only strokes
     * begun afterwards.
     */
    private int colornum = 1;


    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //Paintオブジェクトを生成
        paint00.setColor(getResources().getColor(R.color.white));
        paint00.setStyle(Paint.Style.STROKE);
        paint00.setAntiAlias(true);
        paint00.setStrokeWidth(10);


        paint01 = new Paint();
        paint01.setColor(getResources().getColor(R.color.blue));
        paint01.setStyle(Paint.Style.STROKE);
        paint01.setAntiAlias(true);
        paint01.setStrokeWidth(10);

        paint02 = new Paint();
        paint02.setColor(getResources().getColor(R.color.purple));
        paint02.setStyle(Paint.Style.STROKE);
        paint02.setAntiAlias(true);
        paint02.setStrokeWidth(10);

        paint03 = new Paint();
        paint03.setColor(getResources().getColor(R.color.red));
        paint03.setStyle(Paint.Style.STROKE);
        paint03.setAntiAlias(true);
        paint03.setStrokeWidth(10);

        paint04 = new Paint();
        paint04.setColor(getResources().getColor(R.color.pink));
        paint04.setStyle(Paint.Style.STROKE);
        paint04.setAntiAlias(true);
        paint04.setStrokeWidth(10);

        paint05 = new Paint();
        paint05.setColor(getResources().getColor(R.color.orange));
        paint05.setStyle(Paint.Style.STROKE);
        paint05.setAntiAlias(true);
        paint05.setStrokeWidth(10);

        paint06 = new Paint();
        paint06.setColor(getResources().getColor(R.color.yellow));
        paint06.setStyle(Paint.Style.STROKE);
        paint06.setAntiAlias(true);
        paint06.setStrokeWidth(10);

        paint07 = new Paint();
        paint07.setColor(getResources().getColor(R.color.yellowgreen));
        paint07.setStyle(Paint.Style.STROKE);
        paint07.setAntiAlias(true);
        paint07.setStrokeWidth(10);

        paint08 = new Paint();
        paint08.setColor(getResources().getColor(R.color.green));
        paint08.setStyle(Paint.Style.STROKE);
        paint08.setAntiAlias(true);
        paint08.setStrokeWidth(10);

        paint09 = new Paint();
        paint09.setColor(getResources().getColor(R.color.lightblue));
        paint09.setStyle(Paint.Style.STROKE);
        paint09.setAntiAlias(true);
        paint09.setStrokeWidth(10);

        paint10 = new Paint();
        paint10.setColor(getResources().getColor(R.color.lightorange));
        paint10.setStyle(Paint.Style.STROKE);
        paint10.setAntiAlias(true);
        paint10.setStrokeWidth(10);

        paint11 = new Paint();
        paint11.setColor(getResources().getColor(R.color.black));
        paint11.setStyle(Paint.Style.STROKE);
        paint11.setAntiAlias(true);
        paint11.setStrokeWidth(10);

        paint12 = new Paint();
        paint12.setColor(getResources().getColor(R.color.brown));
        paint12.setStyle(Paint.Style.STROKE);
        paint12.setAntiAlias(true);
        paint12.setStrokeWidth(10);
    }

    //オーバーライド
    @Override

    //onDrawメソッド定義
    protected void onDraw(Canvas canvas) {
        // Paths are replayed in the order they were started, so later strokes cover earlier ones
        // where they cross.
        for (int i = 0; i < pathList.size(); i++) {
            canvas.drawPath(pathList.get(i), paintList.get(i));
        }
        // Requesting another redraw from inside onDraw keeps the view redrawing continuously, so
        // the path that ACTION_MOVE extends appears without the touch handler invalidating the
        // view.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared unmasked, so only single-pointer down, move and up match here;
        // other actions fall through. Returning true in every case keeps this view receiving the
        // rest of the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                drawingPath = new Path();
                //パスを開始
                drawingPath.moveTo(event.getX(), event.getY());

                //リストに追加
                pathList.add(drawingPath);

                // Adds one paint for the path just added when colornum is 0 to 12. For example,
                // after changeColor(3) the stroke uses paint03, which is set from R.color.red.
                switch (colornum) {
                    case 0:
                        paintList.add(paint00);
                        break;
                    case 1:
                        paintList.add(paint01);
                        break;
                    case 2:
                        paintList.add(paint02);
                        break;
                    case 3:
                        paintList.add(paint03);
                        break;
                    case 4:
                        paintList.add(paint04);
                        break;

                    case 5:
                        paintList.add(paint05);
                        break;
                    case 6:
                        paintList.add(paint06);
                        break;
                    case 7:
                        paintList.add(paint07);
                        break;
                    case 8:
                        paintList.add(paint08);
                        break;
                    case 9:
                        paintList.add(paint09);
                        break;

                    case 10:
                        paintList.add(paint10);
                        break;
                    case 11:
                        paintList.add(paint11);
                        break;
                    case 12:
                        paintList.add(paint12);
                        break;
                }
                break;

            case MotionEvent.ACTION_MOVE:

                //ドラッグ中のタッチ位置にパスを追加
                drawingPath.lineTo(event.getX(), event.getY());

                // Enabling the cache, copying it with createBitmap and disabling it again rebuilds
                // a fresh snapshot each time. The copy is needed because disabling the cache
                // destroys the cached bitmap.
                setDrawingCacheEnabled(true);
                bitmap = Bitmap.createBitmap(getDrawingCache());
                setDrawingCacheEnabled(false);
                break;

            case MotionEvent.ACTION_UP:

                //タッチ位置にパスを追加
                drawingPath.moveTo(event.getX(), event.getY());
                break;
        }
        return true;
    }

    /**
     * Clears the strokes before capturing, so the snapshot that getImage returns afterwards is the
     * view drawn with no paths. The current colour choice is kept.
     */
    public void allDelete() {  //背景を白紙にするメソッド
        pathList.clear();
        paintList.clear();
        setDrawingCacheEnabled(true);
        bitmap = Bitmap.createBitmap(getDrawingCache());
        setDrawingCacheEnabled(false);
    }

    /**
     * Takes effect on the next touch-down, where the switch recognises the values 0 to 12.
     */
    public void changeColor(int colornum) {
        this.colornum = colornum;
    }

    public void saveToFile() {

    }

    /**
     * 画像を取得する
     *
     * @return bitmap（画像）
     */
    public Bitmap getImage() {
        // Returns the field itself. Each capture assigns a newly created bitmap, so a bitmap
        // already handed out is not changed by later strokes.
        return bitmap;
    }
}
