package com.pelbelor.qiaokao.aphone.common.entity.question;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A question paper being answered, saved by PaperDao per (paper_type, business_id) so the user
 * comes back to the question last seen.
 */
public class PaperEntity implements Serializable {

    public int id;
    public PaperType paper_type;
    public int business_id;
    public int subject;
    public int source;
    public String source_value;
    public int last_question_index;
    /** Per question index, the guid of the sub question last seen. */
    public HashMap<Integer, String> sub_question_last_index = new HashMap<>();
    /** Per ten thousand. */
    public int score;
    public int take_time;
}
