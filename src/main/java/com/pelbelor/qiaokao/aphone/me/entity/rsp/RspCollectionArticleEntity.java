/*
 * The title, description and source of a collected item, with isCollection starting as false.
 */
package com.pelbelor.qiaokao.aphone.me.entity.rsp;

public class RspCollectionArticleEntity {
    public String videoTitle;
    public String videoDesc;
    public boolean isCollection=false;
    public String article_from;
}
