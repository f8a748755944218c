/*
 * Persists sentence results for a book and user, always scoped to the current edition id whether
 * or not HYW mode is on. The save, batch save and batch delete overrides wrap the base calls. They
 * print any DbException instead of throwing, so callers get no failure signal from writes. The
 * single instance is created lazily on first use.
 */
package com.pelbelor.qiaokao.aphone.common.dao;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.dao.local.EntityDao;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.SentenceResultEntity;

import java.util.List;

public class SentenceResultDao extends EntityDao<SentenceResultEntity> {
    private static SentenceResultDao instance;

    public static SentenceResultDao getInstance() {
        if (instance == null) {
            instance = new SentenceResultDao();
        }

        return instance;
    }

    private SentenceResultDao() {
        super(SentenceResultEntity.class);
    }

    /**
     * Matches book, user and current edition id; returns null if the query throws.
     */
    public List<SentenceResultEntity> findResults(int bookId, long userId) {
        List<SentenceResultEntity> results = null;
        try {
            results = super.findAll(Selector.from(classT).where(
                    "book_id", "=", bookId
            ).and(
                    "user_id", "=", userId
            ).and(
                    "edition_id", "=", App.getEditionId()
            ));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return results;
    }

    @Override
    public void saveOrUpdate(Object entity) {
        try {
            super.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveOrUpdateAll(List<SentenceResultEntity> entities) {
        try {
            super.saveOrUpdateAll(entities);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteAll(List<SentenceResultEntity> results) {
        try {
            super.deleteAll(results);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
