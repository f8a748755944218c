/*
 * Queries the click-data rows of book pages by a list of pages, a single page id or a lesson id.
 * Every query is ordered by the sort column ascending and is also filtered by edition id when
 * App.isHYW() is true. BookPageDao uses findPageDataByPages to read the data for a whole book in
 * one query and then splits it by page. Batch saves enable transactions first.
 */
package com.pelbelor.qiaokao.aphone.common.dao;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.dao.local.EntityDao;
import com.pelbelor.qiaokao.aphone.learn.entity.BookPageDataEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.BookPageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装 BookPageEntity 与 BookPageDataEntity 的数据库操作
 * <p/>
 */
public class BookPageDataDao extends EntityDao<BookPageDataEntity> {

    private static BookPageDataDao instance;

    public static BookPageDataDao getInstance() {
        if (instance == null) {
            instance = new BookPageDataDao();
        }
        return instance;
    }

    private BookPageDataDao() {
        super(BookPageDataEntity.class);
    }

    /**
     * Collects the page ids into one IN clause, so all pages are covered by a single query.
     * Returns null if the query throws.
     */
    public List<BookPageDataEntity> findPageDataByPages(List<BookPageEntity> pageEntities) {
        List<BookPageDataEntity> list = null;
        List<Object> page_ids = new ArrayList<>();
        try {
            for (int i = 0; i < pageEntities.size(); i++) {
                page_ids.add(pageEntities.get(i).id);
            }
            if (App.isHYW()) {
                list = super.findAll(Selector.from(classT).where("page_id", "in", page_ids)
                        .and("edition_id", "=", App.getEditionId())
                        .orderBy("sort", false));
            } else {
                list = super.findAll(Selector.from(classT).where("page_id", "in", page_ids).orderBy("sort", false));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null on a database error. BookPageDao treats null and an empty result alike and
     * leaves click_data unset in both cases.
     */
    public List<BookPageDataEntity> findPageDataByPageId(int page_id) {
        List<BookPageDataEntity> list = new ArrayList<>();
        try {
            if (App.isHYW()) {
                list = super.findAll(Selector.from(classT).where(WhereBuilder.b("page_id", "=", page_id))
                        .and("edition_id", "=", App.getEditionId())
                        .orderBy("sort", false));
            } else {
                list = super.findAll(Selector.from(classT).where(WhereBuilder.b("page_id", "=", page_id)).orderBy("sort", false));
            }
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }

        return list;
    }

    /**
     * Enables transactions and swallows a DbException, whereas saveAll rethrows it to the caller.
     */
    @Override
    public void saveOrUpdateAll(List<BookPageDataEntity> entities) {
        setConfigAllowTransaction(true);

        try {
            super.saveOrUpdateAll(entities);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveAll(List<BookPageDataEntity> entities) throws DbException {
        setConfigAllowTransaction(true);
        super.saveAll(entities);
    }


    /**
     * Returns a lesson's data rows across all pages in sort order, or null when the query throws.
     */
    public List<BookPageDataEntity> findPageDataByLessonId(int lessonId) {
        List<BookPageDataEntity> list = null;
        try {
            if (App.isHYW()) {
                list = super.findAll(Selector.from(classT).where(WhereBuilder.b("lesson_id", "=", lessonId)).and("edition_id", "=", App.getEditionId()).orderBy("sort", false));
            } else {
                list = super.findAll(Selector.from(classT).where(WhereBuilder.b("lesson_id", "=", lessonId)).orderBy("sort", false));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

}
