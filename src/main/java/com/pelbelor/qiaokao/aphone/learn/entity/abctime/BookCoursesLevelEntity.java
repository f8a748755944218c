/*
 * Groups the books of one category under its id and name; the list starts empty, not null.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookCoursesLevelEntity implements Serializable {
    public int cat_id;
    public String cat_name;
    public List<BookCoursesEntity> books = new ArrayList<>();
}
