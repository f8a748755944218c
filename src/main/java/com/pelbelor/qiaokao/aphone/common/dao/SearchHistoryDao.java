/*
 * Keeps search history rows through one lazily created instance. findAll returns every row ordered
 * by add_time, and the save and delete overrides call EntityDao but catch DbException, print it
 * and return normally; findAll then returns null.
 */
package com.pelbelor.qiaokao.aphone.common.dao;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.qiaokao.aphone.common.dao.local.EntityDao;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.SearchHistoryEntity;

import java.util.List;

public class SearchHistoryDao extends EntityDao<SearchHistoryEntity>
{

    private static SearchHistoryDao instance;

    private SearchHistoryDao()
    {
        super(SearchHistoryEntity.class);
    }

    public static SearchHistoryDao getInstance()
    {
        if (instance == null)
        {
            instance = new SearchHistoryDao();
        }
        return instance;
    }

    @Override
    public List<SearchHistoryEntity> findAll()
    {
        try
        {
            // Passing true asks the Selector for descending order, so the most recently added
            // entry comes first.
            return this.findAll(Selector.from(SearchHistoryEntity.class).orderBy("add_time", true));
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
            // Any failure here is printed and dropped, so callers cannot tell whether the entry
            // was stored.
            super.saveOrUpdate(object);
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void saveOrUpdateAll(List<SearchHistoryEntity> list)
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
    public void deleteAll(List<SearchHistoryEntity> list)
    {
        try
        {
            // Removes only the listed entries, unlike a full clear.
            super.deleteAll(list);
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
    }
}
