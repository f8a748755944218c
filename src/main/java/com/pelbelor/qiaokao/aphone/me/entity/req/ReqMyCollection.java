/*
 * A request for the user's collection list that carries a single type, one of the three constants
 * for word, video or course.
 */
package com.pelbelor.qiaokao.aphone.me.entity.req;

import android.annotation.SuppressLint;

import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;

@SuppressLint("ParcelCreator")
public class ReqMyCollection extends BaseReqEntity {
    /**
     * 词典
     */
    public static final int TYPE_WORD = 1;
    /**
     * 名师讲座
     */
    public static final int TYPE_VIDEO = 2;
    /**
     * 课文
     */
    public static final int TYPE_COURSE = 3;

    public int type;

    /**
     * The type is fixed at construction, e.g. new ReqMyCollection(TYPE_VIDEO) sends type 2.
     */
    public ReqMyCollection(int type) {
        this.type = type;
    }
}
