package com.pelbelor.qiaokao.aphone.score.entity.rsp;

import java.util.List;

/**
 * A group of learning resources on the score tab: its title, subtitle and resources.
 */
public class RspDataType {

    public String title;
    public String sub_title;
    public List<SubItem> res_list;

    /**
     * A resource of the group; enable_listen 1 = it can be listened to.
     */
    public static class SubItem {

        public int learning_res_id;
        public int type;
        public String cover_img_url;
        public int enable_listen;
    }
}
