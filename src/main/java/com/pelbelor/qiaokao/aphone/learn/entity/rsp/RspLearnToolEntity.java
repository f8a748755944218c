/*
 * One entry in the home response's study tool list, with image, name, target link and a status
 * from 0 (STATUS_HIDE) to 3 (STATUS_ONLINE).
 */
package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

public class RspLearnToolEntity {

    public static final int STATUS_HIDE = 0;

    public static final int STATUS_OPEN_SOON = 1;

    public static final int STATUS_DEVELERP = 2;

    public static final int STATUS_ONLINE = 3;

    /**
     * book_id : 10001
     * high_book_id : 0
     * id : 1
     * img_url : https://images.example/tool_1.png
     * if_web_title : 1
     * name : 直播课
     * status : 3
     * target : https://app.example/order_list.html
     */

    public int book_id;
    public int high_book_id;
    public int id;
    public String img_url;
    public int if_web_title;
    public String name;
    /**
     * Compare this with the STATUS_* constants; a value outside 0 to 3 has no constant.
     */
    public int status;
    public String target;
}
