/*
 * A request for a paper list filtered by subject and sorted by time. order takes ORDER_DESC (0,
 * which is also the int default) or ORDER_ASC (1).
 */
package com.pelbelor.qiaokao.aphone.me.entity.req;

import android.annotation.SuppressLint;

import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;

@SuppressLint("ParcelCreator")
public class ReqPaperList extends BaseReqEntity {

    /**
     * 科目
     */
    public int subject_id;

    /**
     * 0-降序;1-升序
     */
    public int order;

    /**
     * 时间降序
     */
    public static final int ORDER_DESC = 0;

    /**
     * 时间升序
     */
    public static final int ORDER_ASC = 1;

}
