package com.pelbelor.qiaokao.aphone.me.entity;

/**
 * An image upload: the file as Base64 text with its suffix and module.
 */
public class SendUploadAvatarEntity {
    public String base64_str;
    public String module_name;
    public String suffix_name;
    public long user_id;
}
