/*
 * Keeps version records for books. save deletes existing rows with the entity's book_id before
 * inserting, so saving a book again replaces its record rather than adding one. In HYW mode,
 * lookup and deletion match grade, volume, book type, exercise type, business id and edition id.
 * Outside that mode the lookup uses only book_id and business id. deleteAll prints a DbException
 * instead of throwing it.
 */
package com.pelbelor.qiaokao.aphone.common.dao;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.dao.local.EntityDao;
import com.pelbelor.qiaokao.aphone.learn.entity.BookVersionEntity;

public class BookVersionDao extends EntityDao<BookVersionEntity> {

    private static BookVersionDao instance;

    public static BookVersionDao getInstance() {
        if (instance == null) {
            instance = new BookVersionDao();
        }
        return instance;
    }

    private BookVersionDao() {
        super(BookVersionEntity.class);
    }

    /**
     * Null or non-BookVersionEntity arguments skip the delete and go straight to the base save. An
     * exception from the delete propagates, and the insert is then not attempted.
     */
    @Override
    public void save(Object entity) throws DbException {
        if (entity != null && entity instanceof BookVersionEntity) {
            super.delete(WhereBuilder.b("book_id", "=", ((BookVersionEntity) entity).book_id));
        }
        super.save(entity);
    }

    public BookVersionEntity findVersion(int grade_id, int volume, int book_type, int exercise_type,
                                         int business_id) {
        BookVersionEntity bookVersionEntity = null;
        try {
            if (App.isHYW()) {
                bookVersionEntity = super.findFirst(Selector.from(classT)
                        .where("grade_id", "=", grade_id)
                        .and("volume", "=", volume)
                        .and("book_type", "=", book_type)
                        .and("exercise_type", "=", exercise_type)
                        .and("business_id", "=", business_id)
                        .and("edition_id", "=", App.getEditionId()));
            } else {
                // Outside HYW mode the book_type argument is matched against the book_id column
                // together with business id. Grade, volume and exercise type are ignored here.
                bookVersionEntity = super.findFirst(Selector.from(classT).where("book_id", "=", book_type)
                        .and("business_id", "=", business_id));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return bookVersionEntity;
    }

    /**
     * The exerciseId argument is matched against business_id. The delete always filters on grade,
     * volume and exercise type, unlike the non-HYW lookup.
     */
    public void deleteVersions(int grade, int volume, int bookType, int exerciseType, int exerciseId) {
        try {
            if (App.isHYW()) {
                super.delete(WhereBuilder.b("grade_id", "=", grade)
                        .and("volume", "=", volume)
                        .and("book_type", "=", bookType)
                        .and("exercise_type", "=", exerciseType)
                        .and("business_id", "=", exerciseId)
                        .and("edition_id", "=", App.getEditionId()));
            } else {
                super.delete(WhereBuilder.b("grade_id", "=", grade)
                        .and("volume", "=", volume)
                        .and("book_type", "=", bookType)
                        .and("exercise_type", "=", exerciseType)
                        .and("business_id", "=", exerciseId));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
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
