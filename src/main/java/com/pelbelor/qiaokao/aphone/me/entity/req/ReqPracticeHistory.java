/*
 * A request for practice history, narrowed by subject id and by data source, on top of the shared
 * base request fields.
 */
package com.pelbelor.qiaokao.aphone.me.entity.req;

import android.annotation.SuppressLint;

import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;

@SuppressLint("ParcelCreator")
public class ReqPracticeHistory extends BaseReqEntity {

    /**
     * 科目
     */
    public int subject_id;

    /**
     * 数据来源
     */
    public int source;

}
