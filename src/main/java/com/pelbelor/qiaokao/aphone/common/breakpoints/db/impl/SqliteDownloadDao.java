/*
 * Stores download-thread progress in the thread_info table through the shared DownloadDbHelper,
 * using bound SQL arguments. insert and updateFinished are synchronized on the dao, so writes
 * through one instance run one at a time. queryByUrl rebuilds ThreadBean objects from rows, and
 * exists tells whether a url and thread id pair already has a row.
 */
package com.pelbelor.qiaokao.aphone.common.breakpoints.db.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.breakpoints.bean.ThreadBean;
import com.pelbelor.qiaokao.aphone.common.breakpoints.db.DownloadDbHelper;
import com.pelbelor.qiaokao.aphone.common.breakpoints.db.dao.DownloadDao;

import java.util.ArrayList;
import java.util.List;

public class SqliteDownloadDao implements DownloadDao {

    private DownloadDbHelper dbHelper;

    public SqliteDownloadDao(Context context) {
        this.dbHelper = DownloadDbHelper.getInstance(context);
    }

    /**
     * getInstance builds a new dao on each call, bound to the application context; all of them
     * share the one DownloadDbHelper.
     */
    private static class InstanceHolder {

        private static SqliteDownloadDao createInstance() {
            return new SqliteDownloadDao(App.getContext());
        }
    }


    public static SqliteDownloadDao getInstance() {
        return InstanceHolder.createInstance();
    }

    @Override
    public synchronized void insert(ThreadBean threadBean) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "insert into thread_info ( thread_id, url, start ,end, finished) values (?,?,?,?,?)";
        // The bean's id goes into the thread_id column; _id is left to autoincrement.
        Object[] bindArgs = {threadBean.getId(), threadBean.getUrl()
                , threadBean.getStart(), threadBean.getEnd(), threadBean.getFinished()};
        db.execSQL(sql, bindArgs);
    }

    @Override
    public synchronized void updateFinished(String url, int threadId, int finished) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "update thread_info set finished = ? where url = ? and thread_id = ?";
        Object[] bindArgs = {finished, url, threadId};

        // Only rows matching both the url and the thread id are changed; with no match nothing
        // happens.
        db.execSQL(sql, bindArgs);
    }

    @Override
    public void deleteByUrl(String url) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from thread_info where url = ?";
        db.execSQL(sql, new Object[]{url});
    }

    /**
     * Returns an empty list when the url has no rows. thread_id is read back into the bean's id,
     * mirroring insert, and the cursor is closed after the loop.
     */
    @Override
    public List<ThreadBean> queryByUrl(String url) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from thread_info where url = ?", new String[]{url});
        ThreadBean threadInfo;
        List<ThreadBean> threadInfoList = new ArrayList<>();
        while (cursor.moveToNext()) {
            threadInfo = new ThreadBean();
            threadInfo.setId(cursor.getInt(cursor.getColumnIndex("thread_id")));
            threadInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            threadInfo.setStart(cursor.getInt(cursor.getColumnIndex("start")));
            threadInfo.setEnd(cursor.getInt(cursor.getColumnIndex("end")));
            threadInfo.setFinished(cursor.getInt(cursor.getColumnIndex("finished")));
            threadInfoList.add(threadInfo);
        }
        cursor.close();
        return threadInfoList;
    }

    @Override
    public boolean exists(String url, int threadId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The thread id is sent as text because rawQuery takes only string arguments; a first row
        // means the pair exists.
        Cursor cursor = db.rawQuery("select * from thread_info where url = ? and thread_id = ?", new String[]{url, threadId + ""});
        boolean isExist = cursor.moveToNext();
        cursor.close();
        return isExist;
    }
}
