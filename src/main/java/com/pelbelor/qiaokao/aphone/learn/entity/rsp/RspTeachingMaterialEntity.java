/*
 * Response model for choosing a textbook: each edition, given by id and name, lists its books,
 * each also given by id and name.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

import java.util.List;

/**
 * One textbook edition with its books.
 */
public class RspTeachingMaterialEntity {
    public int edition_id;
    public String edition_name;
    public List<BookEntity> book_list;

    public static class BookEntity {
        public int book_id;
        public String name;
    }
}
