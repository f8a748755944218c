/*
 * Holds a book id and its timed-text pages, one LrcPageEntity per page.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import java.io.Serializable;
import java.util.List;

public class LrcEntity implements Serializable {
    public int book_id; //本书id
    public List<LrcPageEntity> pages;

}
