/*
 * Stores one search history entry as an xUtils row keyed by its title, stamped with the creation
 * time in milliseconds.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.zhltime;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

public class SearchHistoryEntity implements Serializable {

    public int type = 1;
    /**
     * Title is the key, so two entries with the same title share a single key.
     */
    @Id
    @NoAutoIncrement
    public String title;
    public String content;
    public long add_time  = System.currentTimeMillis();
}
