// Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): a data-access object for one entity type; subclasses give the schema version and the upgrade step.
package com.lidroid.xutils.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public abstract class DAOImpl<T> {
    protected Class<T> classT;
    protected DbUtils db;
    protected Context mContext;

    public DAOImpl(Context context, Class<T> classT, String dbName) {
        this.classT = classT;
        this.mContext = context;
        this.db = DbUtils.create(context, dbName, getVersion(), (dbUtils, oldVersion, newVersion) -> onUpdate(dbUtils, oldVersion, newVersion));
    }

    public abstract int getVersion();

    public abstract void onUpdate(DbUtils db, int oldVersion, int newVersion);

    public void setConfigAllowTransaction(boolean allowTransaction) {
        db.configAllowTransaction(allowTransaction);
    }

    public void save(Object entity) throws DbException {
        db.save(entity);
    }

    public void saveAll(List<T> entities) throws DbException {
        db.saveAll(entities);
    }

    public void saveOrUpdate(Object entity) throws DbException {
        db.saveOrUpdate(entity);
    }

    public void saveOrUpdateAll(List<T> entities) throws DbException {
        db.saveOrUpdateAll(entities);
    }

    public void update(Object entity) throws DbException {
        db.update(entity);
    }

    public void delete(Object entity) throws DbException {
        db.delete(entity);
    }

    public void delete(WhereBuilder whereBuilder) throws DbException {
        db.delete(classT, whereBuilder);
    }

    public void deleteAll(List<T> entities) throws DbException {
        db.deleteAll(entities);
    }

    public void deleteAll() throws DbException {
        db.deleteAll(classT);
    }

    public T findById(Object id) throws DbException {
        return db.findById(classT, id);
    }

    public T findFirst(Selector selector) throws DbException {
        return db.findFirst(selector);
    }

    public List<T> findAll(Selector selector) throws DbException {
        return db.findAll(selector);
    }

    public List<T> findAll() throws DbException {
        return db.findAll(classT);
    }
}
