/*
 * Reads and deletes book pages and attaches each page's click data, read through BookPageDataDao,
 * to its click_data field. Pages are selected by grade, volume, book type, exercise type and
 * business id, plus edition id when App.isHYW() is true. They are ordered by natural_code
 * ascending. Deleting a book removes its click-data rows first and then its pages. Batch saves
 * enable transactions in the base DAO before writing.
 */
package com.pelbelor.qiaokao.aphone.common.dao;

import com.lidroid.xutils.db.sqlite.Selector;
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
public class BookPageDao extends EntityDao<BookPageEntity> {

    private static BookPageDao instance;

    private BookPageDao() {
        super(BookPageEntity.class);
    }

    public static BookPageDao getInstance() {
        if (instance == null) {
            instance = new BookPageDao();
        }
        return instance;
    }

    /**
     * The grade argument is matched against the grade_id column. Returns null when the query
     * throws.
     */
    public List<BookPageEntity> findPages(int grade, int volume, int book_type, int exercise_type,
                                          int business_id) {
        List<BookPageEntity> pageEntities = null;
        try {
            if (App.isHYW()) {
                pageEntities = super.findAll(Selector.from(classT)
                        .where("grade_id", "=", grade)
                        .and("volume", "=", volume)
                        .and("book_type", "=", book_type)
                        .and("exercise_type", "=", exercise_type)
                        .and("business_id", "=", business_id)
                        .and("edition_id", "=", App.getEditionId())
                        .orderBy("natural_code", false));
            } else {
                pageEntities = super.findAll(Selector.from(classT)
                        .where("grade_id", "=", grade)
                        .and("volume", "=", volume)
                        .and("book_type", "=", book_type)
                        .and("exercise_type", "=", exercise_type)
                        .and("business_id", "=", business_id)
                        .orderBy("natural_code", false));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return pageEntities;
    }


    /** 查询书本的所有页面，以及每页上的点读点 */
    public List<BookPageEntity> findPagesWithData(int grade, int volume, int bookType, int exerciseType, int business_id) {
        List<BookPageEntity> list = null;
        try {
            list = findPages(grade, volume, bookType, exerciseType, business_id);
            // Loads the data of all pages in one query, then groups it in memory by page_id. For
            // example, with 3 pages and 10 rows, each page takes the rows whose page_id equals its
            // id, and those rows are removed from the pool so later pages scan fewer. Every page
            // receives a list, empty when nothing matches. When the data query returns null,
            // click_data is left untouched.
            List<BookPageDataEntity> book_page_datas = BookPageDataDao.getInstance().findPageDataByPages(list);
            if (book_page_datas != null) {
                for (int i = 0; i < list.size(); i++) {
                    List<BookPageDataEntity> list2 = new ArrayList<>();
                    for (int j = 0; j < book_page_datas.size(); j++) {
                        if (list.get(i).id == book_page_datas.get(j).page_id) {
                            list2.add(book_page_datas.get(j));
                        }
                    }
                    list.get(i).click_data = list2;
                    book_page_datas.removeAll(list2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The data rows are located through the page list, so they are deleted before the pages.
     * Deleting the pages first would leave no ids to find the data by. Nothing is deleted when no
     * page matches.
     */
    public void deletePagesWithData(int grade, int volume, int bookType, int exerciseType, int business_id) {
        try {
            List<BookPageEntity> list = findPages(grade, volume, bookType, exerciseType, business_id);
            if (list != null && list.size() != 0) {
                List<BookPageDataEntity> book_page_datas = BookPageDataDao.getInstance().findPageDataByPages(list);
                if (book_page_datas != null && book_page_datas.size() != 0) {
                    BookPageDataDao.getInstance().deleteAll(book_page_datas);
                }
                super.deleteAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables transactions before the batch and swallows a DbException, unlike saveAll below,
     * which rethrows it.
     */
    @Override
    public void saveOrUpdateAll(List<BookPageEntity> entities) {
        setConfigAllowTransaction(true);

        try {
            super.saveOrUpdateAll(entities);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveAll(List<BookPageEntity> entities) throws DbException {
        setConfigAllowTransaction(true);
        super.saveAll(entities);
    }

    /**
     * Finds one page restricted to business id 100007, and to the edition id in HYW mode, then
     * attaches its click data. click_data stays unset when the page has no data rows or the data
     * query fails. Returns null when no page matches.
     */
    public BookPageEntity findPageById(int pageId) {
        BookPageEntity book_page_data = null;
        try {
            if (App.isHYW()) {
                book_page_data = super.findFirst(Selector.from(classT).where("id", "=", pageId).and("business_id", "=", 100007)
                        .and("edition_id", "=", App.getEditionId()));
            } else {
                book_page_data = super.findFirst(Selector.from(classT).where("id", "=", pageId).and("business_id", "=", 100007));
            }
            if (book_page_data != null) {
                List<BookPageDataEntity> list = BookPageDataDao.getInstance().findPageDataByPageId(pageId);
                if (list != null && list.size() != 0) {
                    book_page_data.click_data = list;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return book_page_data;
    }
}
