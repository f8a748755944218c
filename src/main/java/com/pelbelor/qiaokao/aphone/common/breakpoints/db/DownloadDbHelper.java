/*
 * Opens the SQLite database download.db at version 1 and creates its one table, thread_info, which
 * holds a row for each download thread, keyed by url and thread_id, with start, end and finished
 * positions. getInstance hands out one shared helper.
 */
package com.pelbelor.qiaokao.aphone.common.breakpoints.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "download.db";

    private static DownloadDbHelper instance = null;


    /**
     * 建立单例对象
     */
    public static DownloadDbHelper getInstance(Context context) {
        // Built lazily on the first call, using the context of that call.
        if (instance == null) {
            instance = new DownloadDbHelper(context);
        }
        return instance;
    }

    private DownloadDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql = "create table thread_info (_id integer primary key autoincrement,"
                + "thread_id integer,"
                + "url text,"
                + "start integer,"
                + "end integer,"
                + "finished integer)";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }
}
