/*
 * Reads and writes preview records through one lazily created instance. Lookups are scoped to a
 * book, a user and the edition returned by App.getEditionId(). The save and delete overrides pass
 * straight to EntityDao but catch DbException, print it and return normally, so callers get no
 * failure signal.
 */
package com.pelbelor.qiaokao.aphone.common.dao;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.dao.local.EntityDao;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.PreviewEntity;

import java.util.List;

public class PreviewDao extends EntityDao<PreviewEntity>
{

    private static PreviewDao instance;

    private PreviewDao()
    {
        super(PreviewEntity.class);
    }

    public static PreviewDao getInstance()
    {
        if (instance == null)
        {
            instance = new PreviewDao();
        }
        return instance;
    }

    public List<PreviewEntity> findPreviews(int book_id, long user_id)
    {
        try
        {
            // The edition id is read at call time, so the same book and user can match different
            // rows after the app's edition changes; a DbException yields null.
            return findAll(Selector.from(classT).where("book_id", "=", book_id).and("user_id", "=", user_id).and("edition_id", "=", App.getEditionId()));
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void saveOrUpdate(Object object)
    {
        try
        {
            super.saveOrUpdate(object);
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void saveOrUpdateAll(List<PreviewEntity> list)
    {
        try
        {
            super.saveOrUpdateAll(list);
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteAll(List<PreviewEntity> list)
    {
        try
        {
            super.deleteAll(list);
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteAll()
    {
        try
        {
            // The no-argument form removes every preview row, whatever its book, user or edition.
            super.deleteAll();
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
    }
}
