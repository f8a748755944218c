package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.File;

/**
 * 上传图片请求对象
 */
public class ReqUploadFile {

    /** file_type, 图片类型 wrong_item=错题秘籍图片 question=提问图片 exercise=练一练*/
    public String file_type;
    /** filePath file不为null */
    public File filePath;

    /** compress_type, [可选]是否要压缩*/
    public int compress_type = 0;
    /** filter_sensitive，[可选]是否过滤敏感词*/
    public int filter_sensitive = 1;
}
