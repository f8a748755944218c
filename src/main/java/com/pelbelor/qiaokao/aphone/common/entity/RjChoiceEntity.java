/*
 * Groups the chosen textbooks with the number of choices still remaining. It is Serializable so it
 * can be passed whole.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 人教课本选择记录
 */

public class RjChoiceEntity implements Serializable {

    /** remaining_selection_count, */
    public int remaining_selection_count;

    public List<RjBookChoiceBean> rj_book_choice;
}
