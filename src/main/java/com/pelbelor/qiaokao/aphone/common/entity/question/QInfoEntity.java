/*
 * Holds one question as flat public fields, plus transient sub-questions and two helper objects
 * that are built on demand. getQuestionDetail parses the content JSON with Response's shared Gson
 * on its first call with non-empty content, then caches the result. getUserAnswer builds an answer
 * seeded from question_guid and degree_value, unless setUserAnswer already supplied one. Equality
 * and hashing follow question_guid alone.
 */
package com.pelbelor.qiaokao.aphone.common.entity.question;

import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zhl.common.request.Response;
import zhl.common.utils.DensityUtil;

public class QInfoEntity implements Serializable {

    public String question_guid ; // 题目唯一标示
    public String parent_guid;
    public String user_answer; // 用户答案
    public String content; // 题目详情 json，解析为 QDetailEntity
    public String answer; // 答案
    public int type; // 题目类型
    public int classify; // 分类
    public int sort; // 题目排序
    public String remark; // 备注
    public int degree_value; // 难度值
    public String analysis; // 答案解析信息
    public String source; // 题目出处
    public String tag; // 知识点标签
    public String year; // 题目年份
    public String region; // 题目地区标签
    public int model_id;
    public int learning_res_id;
    public int source_id;
    public int parent_id;
    public int if_collection; // 是否收藏
    public int source_type; // 来源类型
    /**
     * The xUtils Transient annotation keeps this field and the ones below out of the stored table,
     * so they exist only in memory.
     */
    @Transient
    public List<QInfoEntity> subQuestionList = new ArrayList<>(); // 子题列表
    @Transient
    public int oral_coefficient = -1; // 口语批改系数

    @Transient private QDetailEntity questionDetail;
    @Transient private QUserAnswerEntity userAnswer;


    /**
     * 获取问题详情对象
     *
     * @return 问题详情对象
     */
    public QDetailEntity getQuestionDetail() {

        // Parses once and returns the cached object afterwards. Empty content leaves it null, so
        // callers must handle a null result. Changing content after a parse does not refresh the
        // cache.
        if (questionDetail == null && ! DensityUtil.isEmpty(content)) {
            questionDetail = Response.getGson().fromJson(content, QDetailEntity.class);
        }

        return questionDetail;
    }

    /**
     * 获取用户答案对象
     *
     * @return 用户答案对象
     */
    public QUserAnswerEntity getUserAnswer() {
        // Built on the first call and reused after that, so changes to the returned object
        // persist. The guid and degree are copied at creation and are not updated later.
        if (userAnswer == null) {
            userAnswer = new QUserAnswerEntity();
            userAnswer.question_guid = question_guid;
            userAnswer.degree = degree_value;

            // Only classify 3 passes parent_guid into the answer.
            if (classify == 3) {
                userAnswer.parent_guid = parent_guid;
            }
        }

        return userAnswer;
    }

    public void setUserAnswer(QUserAnswerEntity userAnswer) {
        this.userAnswer = userAnswer;
    }

    @Override
    public boolean equals(Object o) {

        if (o instanceof QInfoEntity) {
            // This object's question_guid must be non-null when o is a QInfoEntity; all other
            // fields are ignored.
            return question_guid.equals(((QInfoEntity) o).question_guid);
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // With a null guid it falls back to the identity hash.
        return question_guid != null ? question_guid.hashCode() : super.hashCode();
    }

    /**
     * Maps source type codes 1 to 14 to display labels; any other code, such as 0 or 15, returns
     * an empty string.
     */
    public static String getQuesTypeName(int quesType) {
        switch (quesType) {
            case 1:
                return "单词-考一考";
            case 2:
                return "做作业-做练习";
            case 3:
                return "做作业-背单词";
            case 4:
                return "试卷";
            case 5:
                return "课外提升";
            case 6:
                return "小升初";
            case 7:
                return "早读";
            case 8:
                return "课前预习";
            case 9:
                return "课后巩固";
            case 10:
                return "阅读提升";
            case 11:
                return "语法提升";
            case 12:
                return "听力提升";
            case 13:
                return "乐配音";
            case 14:
                return "欧美拓展";
            default:
                return "";
        }
    }
}
