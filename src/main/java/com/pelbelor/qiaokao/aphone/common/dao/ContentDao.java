/*
 * Stores content rows for one book, keyed by grade, volume, book type, exercise type and business
 * id, with edition id added in HYW mode. deleteContents and findContents build the same filter. A
 * lookup after a successful delete with the same arguments therefore returns no rows. The batch
 * save enables transactions, and every database method here prints and swallows a DbException.
 */
package com.pelbelor.qiaokao.aphone.common.dao;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.dao.local.EntityDao;
import com.pelbelor.qiaokao.aphone.learn.entity.ContentEntity;

import java.util.List;

public class ContentDao extends EntityDao<ContentEntity> {

    private static ContentDao instance;

    public static ContentDao getInstance() {
        if (instance == null) {
            instance = new ContentDao();
        }
        return instance;
    }

    private ContentDao() {
        super(ContentEntity.class);
    }


    /**
     * grade is matched against the grade column, not grade_id as in the page and download tables,
     * and exerciseId is matched against business_id.
     */
    public void deleteContents(int grade, int volume, int bookType, int exerciseType, int exerciseId) {
        try {
            if (App.isHYW()) {
                super.delete(WhereBuilder.b("grade", "=", grade)
                        .and("volume", "=", volume)
                        .and("book_type", "=", bookType)
                        .and("exercise_type", "=", exerciseType)
                        .and("business_id", "=", exerciseId)
                        .and("edition_id", "=", App.getEditionId()));
            } else {
                super.delete(WhereBuilder.b("grade", "=", grade)
                        .and("volume", "=", volume)
                        .and("book_type", "=", bookType)
                        .and("exercise_type", "=", exerciseType)
                        .and("business_id", "=", exerciseId));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables transactions before writing the batch. A failure is printed and not reported to the
     * caller.
     */
    @Override
    public void saveOrUpdateAll(List<ContentEntity> entities) {
        setConfigAllowTransaction(true);

        try {
            super.saveOrUpdateAll(entities);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the query throws. ContentEntity.class is the same class the DAO was
     * constructed with.
     */
    public List<ContentEntity> findContents(int grade, int volume, int bookType, int exerciseType, int exerciseId) {
        List<ContentEntity> list = null;
        try {
            if (App.isHYW()) {
                list = super.findAll(Selector.from(ContentEntity.class).where(WhereBuilder.b("grade", "=", grade)
                        .and("volume", "=", volume)
                        .and("book_type", "=", bookType)
                        .and("exercise_type", "=", exerciseType)
                        .and("business_id", "=", exerciseId)
                        .and("edition_id", "=", App.getEditionId())));
            } else {
                list = super.findAll(Selector.from(ContentEntity.class).where(WhereBuilder.b("grade", "=", grade)
                        .and("volume", "=", volume)
                        .and("book_type", "=", bookType)
                        .and("exercise_type", "=", exerciseType)
                        .and("business_id", "=", exerciseId)));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void deleteAll() {
        try {
            super.deleteAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
