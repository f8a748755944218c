package com.pelbelor.qiaokao.aphone.me.entity;

/**
 * A third-party account bound to the user: type 1 WeChat, 2 QQ; bind_status 1 when bound.
 */
public class RspUserBindInfo {
    public int type;
    public int bind_status;
    public String open_id;
    public String weixin_union_id;
}
