/*
 * Serializable holder of a picture id, title, tip, type and a newMessage flag starting false.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

public class NewsHeaderEntity implements Serializable{

    public int pic_id;
    public String title;
    public String tip;
    public String type;
    public boolean newMessage = false;
}
