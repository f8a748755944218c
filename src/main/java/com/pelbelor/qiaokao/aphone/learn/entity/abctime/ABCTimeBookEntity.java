/*
 * Describes one book for both a multi-type list and xUtils database storage. It reports customType
 * as its item type, which lets a list adapter lay out header rows and content rows differently.
 * Its annotations make id a key that the caller supplies and keep the three list fields out of the
 * table.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;

public class ABCTimeBookEntity implements MultiItemEntity, Serializable {
    /**
     * These are the values for customType; they must stay distinct, or header and content rows
     * would resolve to the same type.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_CONTENT = 2;
    public int customType = TYPE_CONTENT;

    @Id
    @NoAutoIncrement
    public int id;

    public int sid;
    public int cid; //3分级id

    public int read_time;

    public int spend_time = 0;

    //book's pk results
    public int quiz_score_max; //最大值
    public int read_score_max; //朗读最大值
    public int practice_score_max;
    //pk结果
    public int sentence_pk_score_max;
    public int word_pk_score_max;

    public int expire_time; //到期时间 有无过期

    public String book_name;
    public String author;           //作者
    public String illustrator;      //绘图者
    public String book_pages_json;
    public String quiz_json;   //检测json
    public String topic_quiz_json;   //检测json
    public String grade;
    public String read_age;        //适用年龄
    public String scene;
    public String photo_credit; //图片来源
    public String zip_file; //素材来源
    public String pic;              //封面
    public String cat_name;   //3分级名称

    public int page_num;                 //页数
    public int read_num;              //读次数

    @Transient
    public List<ABCTimeBookPageEntity> book_pages;
    @Transient
    public List<ABCTimeQuizEntity> quiz;  //检测
    @Transient
    public List<ABCTimeQuizEntity> topic_quiz; //主题意义检测

    public int is_read;   //是否阅读
    public int is_new;    //是否新书

    public int lock = 0;         // 0 = 可学，1 = 不可学


    public int zip_version;

    public int orientation;    // 1 横 2 纵
    public int oral_status;    // 0无录音 1可录音
    public int oral_ratio;
    public int words_num;      // 多少单词 0表示不需要检测

    //homeworks params
    public int homework_item_type;
    public int homework_id;
    public int has_arranged;
    public int record_id_sentence;  //语句id
    public int record_id_word; //词语id


    /**
     * Returns customType, which starts as TYPE_CONTENT, so a book is a content row unless it is
     * set to TYPE_HEADER.
     */
    @Override
    public int getItemType() {
        return customType;
    }

    public String visual_style;

}
