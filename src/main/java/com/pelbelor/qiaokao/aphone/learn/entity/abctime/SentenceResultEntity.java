/*
 * One sentence result, stored by xUtils under a string key that the caller supplies.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.pelbelor.qiaokao.aphone.App;

import java.io.Serializable;

public class SentenceResultEntity implements Serializable {

    @NoAutoIncrement
    @Id
    public String id;

    public long user_id;

    public int book_id;  //本书id
    public int page_no;
    public int score;
    public String result_json;   //返回json
    public String audio_url;
    /**
     * Set from App.getEditionId() when each instance is constructed, so the instance keeps that
     * value even if a later call would return a different one.
     */
    public int edition_id = App.getEditionId();  // 版本

    public int last_audio_span_time; //最后一个音频的时间
}
