/*
 * Stores download flags per book. A book is keyed by grade, volume, book type, exercise type and
 * business id, plus the current edition id when App.isHYW() is true. markForDownload finds or
 * creates the record, sets if_update and if_download to 1 and saves it. The save and delete
 * overrides print a DbException instead of throwing, so callers need no error handling.
 */
package com.pelbelor.qiaokao.aphone.common.dao;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.dao.local.EntityDao;
import com.pelbelor.qiaokao.aphone.learn.entity.BookDownloadInfoEntity;

public class BookDownloadInfoDao extends EntityDao<BookDownloadInfoEntity> {

    private static BookDownloadInfoDao instance;

    public static BookDownloadInfoDao getInstance() {
        if (instance == null) {
            instance = new BookDownloadInfoDao();
        }
        return instance;
    }

    private BookDownloadInfoDao() {
        super(BookDownloadInfoEntity.class);
    }

    /**
     * Returns the first match or null. It catches Throwable, so any failure during the query, not
     * only a database error, yields null.
     */
    public BookDownloadInfoEntity findDownloadInfo(int grade_id, int volume, int book_type, int exercise_type,
                                                   int business_id) {
        BookDownloadInfoEntity infoEntity = null;

        try {
            // In this mode a row saved under another edition id is not found, even when the other
            // five keys match.
            if (App.isHYW()) {
                infoEntity = super.findFirst(Selector.from(classT)
                        .where("grade_id", "=", grade_id)
                        .and("volume", "=", volume)
                        .and("book_type", "=", book_type)
                        .and("exercise_type", "=", exercise_type)
                        .and("business_id", "=", business_id)
                        .and("edition_id", "=", App.getEditionId()));
            } else {
                infoEntity = super.findFirst(Selector.from(classT)
                        .where("grade_id", "=", grade_id)
                        .and("volume", "=", volume)
                        .and("book_type", "=", book_type)
                        .and("exercise_type", "=", exercise_type)
                        .and("business_id", "=", business_id));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return infoEntity;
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
    public void deleteAll() {
        try {
            super.deleteAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a missing record is built from the arguments. An existing one keeps all its other
     * fields and just has both flags set to 1.
     */
    public void markForDownload(int grade_id, int volume, int book_type, int exercise_type, int business_id) {
        BookDownloadInfoEntity infoEntity = BookDownloadInfoDao.getInstance().findDownloadInfo(grade_id, volume,
                book_type, exercise_type, business_id);
        if (infoEntity == null) {
            infoEntity = new BookDownloadInfoEntity();
            infoEntity.grade_id = grade_id;
            infoEntity.volume = volume;
            infoEntity.book_type = book_type;
            infoEntity.exercise_type = exercise_type;
            infoEntity.business_id = business_id;
        }
        infoEntity.if_update = 1;
        infoEntity.if_download = 1;
        // Uses the override above, so a database error is printed rather than thrown.
        BookDownloadInfoDao.getInstance().saveOrUpdate(infoEntity);
    }
}
