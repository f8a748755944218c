package com.pelbelor.qiaokao.aphone.subscribe.entity.req;

/**
 * One page of an organization's (id) learning resources of a type.
 */
public class ReqAlbum {

    public int id;
    public int type;
    public int page_no;
    public int page_size;
}
