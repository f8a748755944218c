/*
 * Holds the download and update flags for one book selection (business line, grade, volume and
 * exercise type), kept as a database row through the xUtils annotations.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.pelbelor.qiaokao.aphone.App;

import java.io.Serializable;

public class BookDownloadInfoEntity implements Serializable {
    @Id
    public int id;
    public int business_id;//业务线id
    public int book_type;
    public int grade_id;//年级id
    public int volume;//册
    public int exercise_type;//练习类型
    public int if_download;
    public int if_update;
    /**
     * Read from App.getEditionId() when the object is constructed, so each instance keeps the
     * edition that was current at that moment.
     */
    public int edition_id = App.getEditionId();
}
