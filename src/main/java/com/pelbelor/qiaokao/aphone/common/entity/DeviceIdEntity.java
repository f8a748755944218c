/*
 * A plain holder with error code and message strings, two lists of DevlistBean under the names
 * devices and devlist, and a list of BooksBean. It has no behavior.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import java.util.List;

public class DeviceIdEntity {
    public String errcode;
    public String errmsg;
    public List<DevlistBean> devices;
    public List<DevlistBean> devlist;
    public List<BooksBean> books;

    /**
     * Both device lists use this type, which holds only strings, so create_time is kept as text,
     * not parsed.
     */
    public static class DevlistBean {
        public String dev_id;
        public String dev_name;
        public String create_time;
    }

    public static class BooksBean {
        public String bookid;
        public String powertime;
    }
}
