/*
 * Wraps one BookPageDataEntity reference, set by the constructor and replaceable through the
 * public field.
 */
package com.pelbelor.qiaokao.aphone.learn.data;

import com.pelbelor.qiaokao.aphone.learn.entity.BookPageDataEntity;

public class EntityHolder {

    public BookPageDataEntity entity;

    public EntityHolder(BookPageDataEntity entity) {
        this.entity = entity;
    }
}
