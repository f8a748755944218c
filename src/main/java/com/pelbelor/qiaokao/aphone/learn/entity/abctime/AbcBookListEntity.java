/*
 * One shelf keyed by cat_id, which the caller must supply because @NoAutoIncrement stops the
 * database from generating it.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AbcBookListEntity implements Serializable {
    @Id
    @NoAutoIncrement
    public int cat_id; //书架id

    public String scene = "";
    @Transient
    public List<ABCTimeBookEntity> book = new ArrayList<>();
    public String book_json_string;
}
