/*
 * Represents one word item in a preview list, used both as a multi-type list entry and as an
 * xUtils database row keyed by id. New instances default to the TYPE_WORD layout, progress_score
 * -1, oral_coefficient 70, and the edition id current at construction.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.zhltime;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.pelbelor.qiaokao.aphone.App;

import java.io.Serializable;

public class PreviewEntity implements MultiItemEntity, Serializable {
    public static final int TYPE_WORD_BIG = 1;
    public static final int TYPE_WORD = 2;

    /**
     * Returned by getItemType, so setting TYPE_WORD_BIG (1) switches the item to the other layout.
     */
    public int customType = TYPE_WORD;
    /**
     * The key is not generated, so id must be set before the row is saved.
     */
    @Id
    @NoAutoIncrement
    public String id;

    public String english_text;
    public String chinese_text;
    public String image_url;
    public String audio_url;
    public int book_id;
    public long user_id;

    public int progress_score = -1; // 默认为负数
    public int last_audio_span_time;// 停顿时间

    public String record_audio_url;  //录音的本地路径

    public int oral_coefficient = 70;  // 得分系数
    public String result_json;
    /**
     * Captured once when the object is built with new; a later change in App does not reach
     * existing instances.
     */
    public int edition_id = App.getEditionId();

    @Override
    public int getItemType() {
        return customType;
    }
}
