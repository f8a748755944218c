/*
 * Records two list positions: where a shelf title sits and where its first book starts.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

public class ABCBookLevelEntity {

    public int level_title_pos = 0; // 书架标题在集合中的位置
    public int level_books_pos = 0; // 对应当前标题下书籍的第一项在集合中的位置
}
