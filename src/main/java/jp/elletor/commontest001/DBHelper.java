/*
 * Prepares a SQLite database by copying a prebuilt file from the app assets into the app's
 * database path, then runs raw queries against it. The constructor fixes the file name, the asset
 * name and the expected version. createEmptyDataBase has to run before the query methods, because
 * each query first calls checkDataBaseExists; that check accepts a file only when its stored
 * version equals the expected one and deletes the file otherwise. After a copy, the file's version
 * is stamped with the expected value so later checks accept it. executeSQL returns rows as string
 * arrays and executeSQLBLOB returns one blob, each opening and closing its own connection.
 */
package jp.elletor.commontest001;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

//データベースの準備用
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Static, like the two names below. Every DBHelper writes them in its constructor, so the most
     * recently constructed instance decides the values that all instances use.
     */
    private static int DATABASE_VERSION = 2;
    private static String DATABASE_NAME;
    private static String DB_NAME_ASSET;
    private final Context mContext;
    private final File mDatabasePath;

    DBHelper(Context context, int DB_Version, String DB_NAME_ASSET, String DATABASE_NAME) {

        // 引数のファイル名を渡す
        super(context, DATABASE_NAME, null, DB_Version);
        DBHelper.DATABASE_VERSION = DB_Version;
        DBHelper.DB_NAME_ASSET = DB_NAME_ASSET;
        DBHelper.DATABASE_NAME = DATABASE_NAME;
        mContext = context;
        // The file that the asset is copied to and that every check and query opens; it is the
        // path the helper manages for DATABASE_NAME.
        mDatabasePath = mContext.getDatabasePath(DATABASE_NAME);
        Log.d(">>>", mDatabasePath + ">>");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //ここに作成時のDDLやinsert文を呼ぶ
        Log.d("debug", "onCreate(SQLiteDatabase db)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //必要に応じて呼ばれるメソッド。ほとんどの場合、
        //drop table 〜; create table 〜;を書く。backup/restoreを書くだけでもいい。
        Log.d("debug", "onUpgrade(SQLiteDatabase db)");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A lower stored version is handled like an upgrade, which here only logs, so a downgrade
        // does not raise the helper's default exception.
        onUpgrade(db, oldVersion, newVersion);
    }

    public void createEmptyDataBase() throws IOException {
        // Example: with expected version 2, a file stamped 1 makes the check delete it and return
        // false, so a fresh copy is made; a file stamped 2 is left untouched.
        boolean dbExist = checkDataBaseExists();
        Log.d(">>>", "createEmptyDataBase start");
        if (dbExist) {
            // 何も行わない
            Log.d("データベース", "：既に作成済み");
        } else {
            Log.d("データベース", "：今から作成する");
            // デフォルトのDBを生成する。
            this.getReadableDatabase();
            try {

                copyDataBaseFromAsset();

                // DBバージョン変更
                String path = mDatabasePath.getAbsolutePath();
                SQLiteDatabase checkDb = null;
                try {
                    // Opened directly so the version can be set on the copied file. Without this
                    // stamp the next check would read the asset's own version and, if it differs,
                    // delete the copy.
                    checkDb = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
                } catch (SQLiteException e) {
                    // データベースはまだ存在していない
                }
                if (checkDb != null) {
                    checkDb.setVersion(DATABASE_VERSION);
                    Log.d("DATABASE_VERSION(新規設定)", "" + checkDb.getVersion());
                    checkDb.close();
                }
            } catch (IOException e) {
                // Recovery path: deleteDataBase and a second getReadableDatabase run before a
                // second copy, which also creates the parent folder. A second IOException ends in
                // an Error instead.
                deleteDataBase();
                this.getReadableDatabase();
                try {
                    Log.d(">>>>", "IOException");
                    copyDataBaseFromAsset2();

                    // DBバージョン変更
                    String path = mDatabasePath.getAbsolutePath();
                    SQLiteDatabase checkDb = null;
                    try {
                        checkDb = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
                    } catch (SQLiteException b) {
                        // データベースはまだ存在していない
                    }
                    if (checkDb != null) {
                        checkDb.setVersion(DATABASE_VERSION);
                        Log.d("DATABASE_VERSION(新規設定)", "" + checkDb.getVersion());
                        checkDb.close();
                    }
                } catch (IOException c) {
                    // Error is unchecked, so callers that catch IOException from this method do
                    // not catch it.
                    throw new Error("Error copying database");
                }
            }
        }
        Log.d(">>>", "createEmptyDataBase end");
    }

    private boolean checkDataBaseExists() {
        String path = mDatabasePath.getAbsolutePath();
        SQLiteDatabase checkDb = null;
        try {
            checkDb = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            // データベースはまだ存在していない
        }

        // A missing or unopenable file yields false without deleting anything.
        if (checkDb == null) return false;
        if (checkDb.getVersion() == DATABASE_VERSION) {
            checkDb.close();
            return true;
        }
        // On a version mismatch the file is removed so createEmptyDataBase copies the asset again.
        // Because the query methods call this check too, they also delete an outdated file.
        checkDb.close();
        File file = new File(path);
        file.delete();
        return false;
    }

    /**
     * Deletes only a file that currently passes the version check. A file with another version has
     * already been removed by that check, and an unopenable one is left in place.
     */
    public void deleteDataBase() {
        boolean dbExist = checkDataBaseExists();
        Log.d(">>>", "deleteDataBase start:" + dbExist);
        if (dbExist) {
            String path = mDatabasePath.getAbsolutePath();
            Log.d(">>>", "deleteDataBase start" + path);
            File file = new File(path);
            file.delete();
            Log.d(">>>", "deleteDataBase end");
        }
    }

    private void copyDataBaseFromAsset() throws IOException {
        Log.d(">>>", "copyDataBaseFromAsset start");
        try (InputStream mInput = mContext.getAssets().open(DB_NAME_ASSET);
             OutputStream mOutput = new FileOutputStream(mDatabasePath)) {
            byte[] mBuffer = new byte[1024];
            int mLength;
            // Copies in 1024-byte chunks; read returns -1 at the end of the asset, which ends the
            // loop.
            while ((mLength = mInput.read(mBuffer))>0)
            {
                mOutput.write(mBuffer, 0, mLength);
            }

            mOutput.flush();
        }
        Log.d(">>>", "copyDataBaseFromAsset end");
    }

    private void copyDataBaseFromAsset2() throws IOException {
        Log.d(">>>", "copyDataBaseFromAsset2 start");
        File file = mContext.getDatabasePath(DATABASE_NAME);
        // フォルダ作成
        File folder = new File( file.getParent() );
        folder.mkdirs();
        // ストリームはtryを抜けると閉じる
        try (InputStream is = mContext.getAssets().open( DB_NAME_ASSET );
             OutputStream os = new FileOutputStream( file )) {
            byte[] buffer = new byte[ 1024 ];
            int read;
            while( (read = is.read( buffer )) >=0 ) {
                os.write( buffer, 0, read );
            }
            os.flush();
        }
        Log.d(">>>", "copyDataBaseFromAsset2 end");
    }

    public ArrayList<String[]> executeSQL(String arg1) {
        ArrayList<String[]> values = new ArrayList<String[]>();
        String myPath = "";
        SQLiteDatabase db = null;

        boolean dbExist = checkDataBaseExists();

        if (dbExist) {
            myPath = mDatabasePath.getAbsolutePath();
        } else {
            return values;
        }

        try {
            db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
            // The SQL string runs as given, with no bound arguments. The cursor is placed on the
            // first row before the loop, and each pass reads one row and then advances.
            Cursor mCursor = db.rawQuery(arg1, null);
            mCursor.moveToFirst();

            for (int i = 0; i < mCursor.getCount(); i++) {
                String[] str = new String[mCursor.getColumnCount()];
                //---make Array---
                for (int j = 0; j < mCursor.getColumnCount(); j++) {
                    // SQL NULL becomes an empty string, so callers cannot tell NULL from empty
                    // text.
                    if (mCursor.getString(j) != null) {
                        str[j] = mCursor.getString(j);
                    } else {
                        str[j] = "";
                    }
                }
                mCursor.moveToNext();
                values.add(str.clone());
            }
            mCursor.close();

        } catch (SQLiteException e) {
            // On failure the list built so far is returned, which is empty when the query itself
            // fails.
            Log.d("executeSQL", "SQLiteException:" + e);
        }
        if (db != null) {
            db.close();
        }

        return values;
    }

    /**
     * Returns the first column of the first row. When the query returns no rows, the database is
     * missing or the query fails, a one-byte array is returned.
     */
    public byte[] executeSQLBLOB(String arg1) {
        byte[] str = new byte[1];
        String myPath = "";
        SQLiteDatabase db = null;
        // A missing or stale file skips the query entirely, and the check deletes a file that has
        // the wrong version.
        boolean dbExist = checkDataBaseExists();

        if (dbExist) {
            myPath = mDatabasePath.getAbsolutePath();

            try {
                db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

                Cursor mCursor = db.rawQuery(arg1, null);
                if (mCursor.moveToFirst()) {
                    str = mCursor.getBlob(0);
                }
                mCursor.close();

            } catch (SQLiteException e) {
                Log.d("executeSQL", "SQLiteException:" + e);
            }
            if (db != null) {
                db.close();
            }
        }

        return str;
    }

}
