/*
 * Records the published version of one book selection, so it can be compared against a stored row.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.pelbelor.qiaokao.aphone.App;

import java.io.Serializable;

public class BookVersionEntity implements Serializable {

    @Id private int id;

    /**
     * Business line defaults to the fixed value 100007.
     */
    public int business_id = 100007;//业务线id
    public int edition_id = App.getEditionId();//版本id
    public int grade_id;//年级id
    public int book_id;//书id
    public int volume;//册
    public int book_type;
    public int exercise_type;//练习类型
    public int publish_version;
}
