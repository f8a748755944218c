package com.pelbelor.qiaokao.aphone.me.entity;

/**
 * Request for the third-party accounts bound to the user; op_path names the endpoint.
 */
public class ReqUserBind {
    public String op_path;
    public int agency_id;
    public int type;
}
