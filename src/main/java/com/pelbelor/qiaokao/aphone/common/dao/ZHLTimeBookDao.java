/*
 * Stores book records whose nested lists (pages, quiz, topic quiz, words) live in JSON text
 * columns. saveBook serializes each non-null list into its matching json field before
 * saveOrUpdate, and the finders parse each non-empty json field back into its list after loading.
 * Lists are filled only on reads that go through findBookById or the findAll overrides here.
 * getInstance builds a new object on every call, and the class itself keeps no instance fields.
 */
package com.pelbelor.qiaokao.aphone.common.dao;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.qiaokao.aphone.common.dao.local.EntityDao;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeQuizEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLTimeBookPageEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLWordListEntity;

import java.lang.reflect.Type;
import java.util.List;

import zhl.common.utils.JsonHp;

public class ZHLTimeBookDao extends EntityDao<ZHLTimeBookEntity> {
    private static final String TAG = "ZHLTimeBookDao";

    private ZHLTimeBookDao() {
        super(ZHLTimeBookEntity.class);
    }

    public static ZHLTimeBookDao getInstance() {
        // No cached instance: each call constructs a fresh DAO for ZHLTimeBookEntity.
        return new ZHLTimeBookDao();
    }

    /**
     * 保存/更新书本，处理嵌套对象的序列化
     */
    public boolean saveBook(ZHLTimeBookEntity book) {
        // A null book is logged and reported as false without touching the database.
        if (book == null) {
            Log.e(TAG, "saveOrUpdate: the object should not be null!");
            return false;
        }

        // 1. 序列化 book_pages
        if (book.book_pages != null) {
            // The TypeToken keeps the generic element type so Gson serializes each element with
            // its declared fields. A null list leaves book_pages_json as it was, so an earlier
            // value is written again rather than cleared. The other three blocks follow the same
            // rule.
            Type listType = new TypeToken<List<ZHLTimeBookPageEntity>>() {
            }.getType();
            book.book_pages_json = JsonHp.getGson().toJson(book.book_pages, listType);
        }

        // 2. 序列化 quiz
        if (book.quiz != null) {
            Type listType = new TypeToken<List<ABCTimeQuizEntity>>() {
            }.getType();
            book.quiz_json = JsonHp.getGson().toJson(book.quiz, listType);
        }

        // 3. 序列化 topic_quiz
        if (book.topic_quiz != null) {
            Type listType = new TypeToken<List<ABCTimeQuizEntity>>() {
            }.getType();
            book.topic_quiz_json = JsonHp.getGson().toJson(book.topic_quiz, listType);
        }

        // 4. 序列化 words
        if (book.words != null) {
            Type listType = new TypeToken<List<ZHLWordListEntity>>() {
            }.getType();
            book.words_json = JsonHp.getGson().toJson(book.words, listType);
        }

        try {
            // The json fields just filled are stored with the row; true means no DbException was
            // raised.
            super.saveOrUpdate(book);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 重写批量保存/更新方法
     */
    @Override
    public void saveOrUpdateAll(List<ZHLTimeBookEntity> books) {
        if (books == null) {
            return;
        }
        // Books are saved one by one, so a failure on one does not stop the rest. The per-book
        // boolean is discarded, and null entries are only logged.
        for (ZHLTimeBookEntity book : books) {
            saveBook(book);
        }
    }

    /**
     * 从JSON解析回List
     */
    private void parseJsonFields(ZHLTimeBookEntity book) {
        // 1. 解析 book_pages
        if (!TextUtils.isEmpty(book.book_pages_json)) {
            // A null or empty json field leaves the list as loaded. Malformed JSON makes Gson
            // throw an unchecked exception, which the DbException handlers in the finders do not
            // catch.
            Type listType = new TypeToken<List<ZHLTimeBookPageEntity>>() {
            }.getType();
            book.book_pages = JsonHp.getGson().fromJson(book.book_pages_json, listType);
        }

        // 2. 解析 quiz
        if (!TextUtils.isEmpty(book.quiz_json)) {
            Type listType = new TypeToken<List<ABCTimeQuizEntity>>() {
            }.getType();
            book.quiz = JsonHp.getGson().fromJson(book.quiz_json, listType);
        }

        // 3. 解析 topic_quiz
        if (!TextUtils.isEmpty(book.topic_quiz_json)) {
            Type listType = new TypeToken<List<ABCTimeQuizEntity>>() {
            }.getType();
            book.topic_quiz = JsonHp.getGson().fromJson(book.topic_quiz_json, listType);
        }

        // 4. 解析 words
        if (!TextUtils.isEmpty(book.words_json)) {
            Type listType = new TypeToken<List<ZHLWordListEntity>>() {
            }.getType();
            book.words = JsonHp.getGson().fromJson(book.words_json, listType);
        }
    }

    /**
     * 根据ID查找时自动解析JSON
     */
    public ZHLTimeBookEntity findBookById(int id) {
        try {
            // findById returns null when no row has this id, and the null check skips parsing in
            // that case.
            ZHLTimeBookEntity book = super.findById(id);
            if (book != null) {
                parseJsonFields(book);
            }
            return book;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 重写查找所有方法
     */
    @Override
    public List<ZHLTimeBookEntity> findAll() {
        try {
            List<ZHLTimeBookEntity> books = super.findAll();
            if (books != null) {
                for (ZHLTimeBookEntity book : books) {
                    // Each loaded book has its four lists rebuilt from its json fields before the
                    // list is returned.
                    if (book != null) {
                        parseJsonFields(book);
                    }
                }
            }
            return books;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 重写查询方法
     */
    @Override
    public List<ZHLTimeBookEntity> findAll(Selector selector) {
        try {
            List<ZHLTimeBookEntity> books = super.findAll(selector);
            if (books != null) {
                for (ZHLTimeBookEntity book : books) {
                    // Every query through a Selector, from any caller, also gets its json fields
                    // turned back into lists.
                    parseJsonFields(book);
                }
            }
            return books;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 重写删除所有方法
     */
    @Override
    public void deleteAll() {
        try {
            // Removes every stored book, and with it all of their serialized lists.
            super.deleteAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
