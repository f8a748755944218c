/*
 * Reads and writes timestamped point entities through the xUtils-based TsdBaseDao, sharing one
 * instance per database name. getInstance hands out the shared DAO, saveAll writes a batch, and
 * each query filters on the timePoint column with inclusive bounds, sometimes narrowed further by
 * the doAction, clearScreen or pTag columns. If a query throws DbException, the Vector-returning
 * queries return an empty Vector, findByTimeRange returns null, findAllOrdered returns an empty
 * ArrayList, and findFirstBefore passes the exception on.
 */
package com.pelbelor.qiaokao.aphone.assistant.dao;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.tsdvideo.entity.TsdBezierPointEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 用于获取 清除屏幕 或画线操作
 */
public class BezierPointDao extends TsdBaseDao<TsdBezierPointEntity> {

    /**
     * The one shared DAO. It is replaced rather than reused when a caller asks for a different
     * database name.
     */
    private static BezierPointDao instance;
    /**
     * Name of the database this instance was opened with, compared in getInstance. The constructor
     * does not set it, so getInstance assigns it right after creating the instance.
     */
    private String dbName;

    private BezierPointDao(Context context, String dbName) {
        super(context, TsdBezierPointEntity.class, dbName);
    }

    public static BezierPointDao getInstance(Context mContext, String dbName) {
        // Example: getInstance(ctx, "a") twice returns the same object. A later getInstance(ctx,
        // "b") builds a new one, and going back to "a" builds yet another. References that callers
        // kept still point at the older instance. TextUtils.equals treats two nulls as equal, so a
        // null name is reused like any other.
        if (instance == null || !TextUtils.equals(instance.dbName, dbName)) {
            instance = new BezierPointDao(mContext, dbName);
            // The context goes to the superclass constructor and is also stored on the inherited
            // mContext field.
            instance.mContext = mContext;
            instance.dbName = dbName;
        }
        return instance;
    }

    public void saveAll(Vector<TsdBezierPointEntity> vector) throws DbException {
        // Turns on the transaction setting before the batch write. Nothing here turns it off
        // again, so later calls on the shared instance see it still on.
        setConfigAllowTransaction(true);
        ArrayList<TsdBezierPointEntity> tsdBezierPointEntityArrayList = new ArrayList<TsdBezierPointEntity>();
        // Copies the vector's current elements into a new list, which is what saveOrUpdateAll
        // receives.
        tsdBezierPointEntityArrayList.addAll(vector);
        super.saveOrUpdateAll(tsdBezierPointEntityArrayList);
    }

    /**
     * Returns points with startTime <= timePoint <= endTime in ascending time order (orderBy with
     * desc false), at most maxSize rows. If the query throws, list stays null and null is
     * returned, so callers must check for it.
     */
    public List<TsdBezierPointEntity> findByTimeRange(long startTime, long endTime, int maxSize) {
        List<TsdBezierPointEntity> list = null;
        try {
            list = findAll(Selector.from(TsdBezierPointEntity.class)
                    .where("timePoint", ">=", startTime)
                    .and("timePoint", "<=", endTime)
                    .limit(maxSize)
                    .orderBy("timePoint", false));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Runs the same query as findByTimeRange, but copies the rows into a new Vector. A failed
     * query or a null result becomes an empty Vector, so this method never returns null.
     */
    public Vector<TsdBezierPointEntity> findVectorByTimeRange(long startTime, long endTime, int maxSize) {
        List<TsdBezierPointEntity> list = null;
        try {
            list = findAll(Selector.from(TsdBezierPointEntity.class)
                    .where("timePoint", ">=", startTime)
                    .and("timePoint", "<=", endTime)
                    .limit(maxSize)
                    .orderBy("timePoint", false));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list != null) {
            Vector<TsdBezierPointEntity> tagResult = new Vector<TsdBezierPointEntity>();
            tagResult.addAll(list);
            return tagResult;
        }
        return new Vector<TsdBezierPointEntity>();
    }


    /**
     * Same as findVectorByTimeRange with one more condition: only rows whose doAction is false are
     * returned.
     */
    public Vector<TsdBezierPointEntity> findUndoneByTimeRange(long startTime, long endTime, int maxSize) {
        List<TsdBezierPointEntity> pointList = null;
        try {
            pointList = findAll(Selector.from(TsdBezierPointEntity.class)
                    .where("timePoint", ">=", startTime)
                    .and("timePoint", "<=", endTime)
                    .and("doAction", "=", false)
                    .limit(maxSize)
                    .orderBy("timePoint", false));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (pointList != null) {
            Vector<TsdBezierPointEntity> tagResult = new Vector<TsdBezierPointEntity>();
            tagResult.addAll(pointList);
            return tagResult;
        }
        return new Vector<TsdBezierPointEntity>();
    }

    /**
     * Picks the latest row at or before timeStart whose pTag equals the string "0". Descending
     * order (desc true) puts the greatest matching timePoint first, and findFirst takes that row.
     * Unlike the other queries, this one lets DbException reach the caller.
     */
    public TsdBezierPointEntity findFirstBefore(long timeStart) throws DbException {
        return findFirst(Selector.from(TsdBezierPointEntity.class)
                .where("timePoint", "<=", timeStart)
                .and("pTag", "=", "0")
                .orderBy("timePoint", true));

    }

    /**
     * 获取所有时间序列的点
     */
    public List<TsdBezierPointEntity> findAllOrdered() {
        try {
            // classT is the entity class held by the superclass. orderBy without a flag sorts
            // ascending. Both a null result and a DbException end in the empty ArrayList below.
            List<TsdBezierPointEntity> list = findAll(Selector.from(classT).orderBy("timePoint"));
            if (list != null) {
                return list;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<TsdBezierPointEntity>();
    }

    /**
     * 从指定时间开始，获取后序的 对屏幕的处理
     */

    public Vector<TsdBezierPointEntity> findDoneClearScreenByTimeRange(long startTime, long endTime) {
        List<TsdBezierPointEntity> pointList = null;
        try {
            pointList = findAll(Selector.from(TsdBezierPointEntity.class)
                    .where("timePoint", ">=", startTime)
                    .and("timePoint", "<=", endTime)
                    .and("doAction", "=", true)
                    .and("clearScreen", "=", true)
                    .orderBy("timePoint", false));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (pointList != null) {
            Vector<TsdBezierPointEntity> tagResult = new Vector<TsdBezierPointEntity>();
            tagResult.addAll(pointList);
            return tagResult;
        }
        return new Vector<TsdBezierPointEntity>();
    }

    /**
     * The where clause uses the first argument, named endTime, as the lower bound and the second,
     * named startTime, as the upper bound, so the earlier time must be passed first. No row limit
     * is applied. Rows need doAction true.
     */
    public Vector<TsdBezierPointEntity> findDoneByTimeRange(long endTime, long startTime) {
        List<TsdBezierPointEntity> pointList = null;
        try {
            pointList = findAll(Selector.from(TsdBezierPointEntity.class)
                    .where("timePoint", ">=", endTime)
                    .and("timePoint", "<=", startTime)
                    .and("doAction", "=", true)
                    .orderBy("timePoint", false));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (pointList != null) {
            Vector<TsdBezierPointEntity> tagResult = new Vector<TsdBezierPointEntity>();
            tagResult.addAll(pointList);
            return tagResult;
        }
        return new Vector<TsdBezierPointEntity>();
    }
}
