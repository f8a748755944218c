/*
 * Describes a picture book as an xUtils database row keyed by a caller-supplied id. The row
 * carries metadata, audio and VIP limits, scores, and download info. The four object lists are
 * marked Transient, so they are not columns. Each list has a paired String field ending in _json
 * that is stored instead. After a load, only those JSON strings are filled, and rebuilding the
 * lists from them is left to the calling code.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.zhltime;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Transient;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeQuizEntity;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("SpellCheckingInspection")
public class ZHLTimeBookEntity implements Serializable {

    /**
     * No auto increment, so id must be filled in before saving or every such row shares the
     * default 0.
     */
    @Id
    @NoAutoIncrement
    public int id;     //用户绘本id

    public int sort;      //默认排序
    public String read_time_str;  //格式化后的阅读时间
    public int read_time;         //完成阅读时间
    public String book_name;      //绘本英文名称
    public String book_name_cn;   // 绘本中文名称
    public String author;         // 作者
    public String illustrator;    // 插画师
    public String photo_credit;  //照片信用
    public String synopsis_english;      //英文简介
    public String synopsis_cn;    //中文简介
    public String read_age;       //阅读年龄段
    public String grade;          //阅读年级段
    public String cat_name;       //绘本分类
    public String scene;          //使用场景
    public String visual_style;   //绘本风格
    public String pic;          //绘本封面
    public int synopsis_audio_time;   // 简介试听音频时长
    public int read_num;          //观看人数
    public int read_score_max;    //最高完成评分
    public String full_audio_url;    // 绘本音频地址
    public String synopsis_audio_url;  //简介音频地址
    public int vip_page_number;   //vip试读页码
    public int vip_audio_time;    //vip试读时间
    public String vip_audio_tip;   //<!--vip试读提示文字(例：只能收听前15页，如需收听全文，需开通VIP)-->
    public int page_num;          //总页码
    public int words_num;         //单词个数
    public int spend_time;
    public int homework_id;   //0:直接进来的阅读，其他是作业
    public int sid;
    public int cid;
    public int sentence_pk_score_max;
    public int oral_status;
    /**
     * Per the comment a default score factor for each page; compare PreviewEntity, whose own
     * default factor is 70.
     */
    public int oral_ratio;  //给每一页内容设置的默认得分系数
    public int homework_item_type;
    public String zip_file;     // 绘本zip包下载地址
    public int zip_version;     //绘本数据版本号
    public int enable_repeat_after;
    public int full_audio_time;
    public int lock;
    public int synopsis_audio_id;
    public int quiz_score_max;
    public int word_score_max;   //单词跟读最高得分
    public int word_pk_score_max;
    public int enable_pk;    //是否允许参加单词pk

    public int practice_score_max;  //阅读完成分
    /**
     * Excluded from the table; the words reach storage only through words_json.
     */
    @Transient
    public List<ZHLWordListEntity> words;   //绘本单词

    public String words_json;  // json
    /**
     * Quiz and topic_quiz share the element type ABCTimeQuizEntity but are stored separately
     * through quiz_json and topic_quiz_json.
     */
    @Transient
    public List<ABCTimeQuizEntity> quiz;   //绘本题目集合
    public String quiz_json;  // json

    @Transient
    public List<ABCTimeQuizEntity> topic_quiz;   //专题题目集合

    public String topic_quiz_json;  // json
    /**
     * Not stored; book_pages_json is the persisted form of these pages.
     */
    @Transient
    public List<ZHLTimeBookPageEntity> book_pages;   // 绘本页码

    public String book_pages_json; // json

}
