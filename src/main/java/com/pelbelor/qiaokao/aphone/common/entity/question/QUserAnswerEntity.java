package com.pelbelor.qiaokao.aphone.common.entity.question;

import java.io.Serializable;

/**
 * The user's answer to one question, saved per paper (group_name) by QUserAnswerDao.
 */
public class QUserAnswerEntity implements Serializable {

    public int id;
    public String question_guid;
    public String parent_guid;
    public String group_name;
    /** The answer as text; a judge question keeps a JSON list of JudgeAnswer. */
    public String answer;
    public boolean can_submit;
    public int degree;
    /** 1 when right. */
    public int if_right;

    /** One arrow of a judge question: its 1-based number and the chosen result. */
    public static class JudgeAnswer implements Serializable {
        public int oid;
        public int result;
    }
}
