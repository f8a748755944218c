/*
 * Describes a jump target as a Serializable holder with a webview type, op name, redirect URL, ids
 * and remark. The three constants give the values used for webviewType.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

//课本练习的op
public class JumpOpEntity implements Serializable {

    public static final  int WEBVIEW_TYPE_PRACTIVE = 1; // 练习
    public static final  int WEBVIEW_TYPE_COMMON= 2; // 通用
    public static final  int WEBVIEW_TYPE_PROGRESS = 3; // 进度

    /**
     * Compared with the constants above, values 1, 2 and 3. A new instance starts at 0, which
     * matches none of them.
     */
    public int webviewType;

    public String op_name;
    public String redirect_url;//跳转url
    /**
     * Starts at -1, so an instance whose source_id is never set can be told apart from one set to
     * 0.
     */
    public int source_id = -1;
    public String guid;
    public String videoUrl;
    public long book_id;
    public long book_type;
    public int op_type;
    public int edition_id;
    public int subject_id;
    public String remark;

}
