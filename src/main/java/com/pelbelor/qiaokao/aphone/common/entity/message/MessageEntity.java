package com.pelbelor.qiaokao.aphone.common.entity.message;

import com.pelbelor.qiaokao.aphone.common.entity.JumpOpEntity;

import java.io.Serializable;

import zhl.common.utils.JsonHp;

/**
 * A message of the message centre or a push notification; jump_op is the JSON of the page it opens.
 */
public class MessageEntity implements Serializable {
    public int id;
    public long user_id;
    public int type;
    public String title;
    public String tip_title;
    public String content;
    public String remark;
    public String image_url;
    public long add_time;
    public String add_time_str;
    public String jump_op;

    public static String toJson(MessageEntity entity) {
        return JsonHp.getGson().toJson(entity);
    }

    /** The page to open, or null when jump_op is empty or not JSON. */
    public JumpOpEntity getJumpOpEntity() {
        try {
            return JsonHp.getGson().fromJson(jump_op, JumpOpEntity.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
